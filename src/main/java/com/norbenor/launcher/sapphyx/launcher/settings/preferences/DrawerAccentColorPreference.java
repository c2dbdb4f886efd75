/*
 * Shows a settings row with a round colour swatch and a summary for the drawer_menu_tint colour,
 * and opens DrawerSecAdaptiveColorDialog when tapped. The constructors set the colour key and its
 * label key, and then initAttrs loads the colour into the class-wide value and the label into the
 * summary. A change to either key reruns initAttrs and calls notifyChanged, so onBindView redraws
 * the swatch from value on the next bind.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.themes.DrawerSecAdaptiveColorDialog;

public class DrawerAccentColorPreference  extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Shared by every instance of the class; updateColorValue and each initAttrs call overwrite
     * the colour that onBindView paints.
     */
    private static int value;
    private int itemLayoutId;
    private String modifier;
    private String modifierValue;
    public DrawerAccentColorPreference(Context context) {
        super(context);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_menu_tint";
        this.modifierValue = "drawer_search_tint_value";
        initAttrs(null, 0, context);
    }

    public DrawerAccentColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_menu_tint";
        this.modifierValue = "drawer_search_tint_value";
        initAttrs(attrs, 0, context);
    }

    public DrawerAccentColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_menu_tint";
        this.modifierValue = "drawer_search_tint_value";
        initAttrs(attrs, defStyle, context);
    }
    /**
     * The attributes are ignored; only settings are read, so the listener can call this again with
     * null and 0.
     */
    private void initAttrs(AttributeSet attrs, int defStyle, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);

        // Falls back to the transparent_white resource colour when nothing is stored.
        value = SettingsProvider.get(context)
                .getInt(modifier, ContextCompat.getColor(context, R.color.transparent_white));

        String name = context.getString(R.string.drawer_search_adaptive_preference_title);
        setSummary(SettingsProvider.get(context).getString(modifierValue, "Default"));
        setTitle(name);
    }


    public static void updateColorValue(int value) {
        DrawerAccentColorPreference.value = value;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView colorView = view.findViewById(R.id.color_view);
        setColorViewValue(colorView, value);
    }


    public static void setColorViewValue(ImageView view, int color) {
        Resources res = view.getContext().getResources();
        GradientDrawable drawable;

        Drawable currentDrawable = view.getDrawable();

        // An existing GradientDrawable on the view is reused unchanged in shape; a new one is made
        // oval.
        if (currentDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) currentDrawable;
        } else {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
        }

        // The stroke keeps three quarters of each channel and is fully opaque: channels 255, 128,
        // 64 give 191, 96 and 48.
        int strokeColor = Color.rgb(192 * Color.red(color) / 256, 192 * Color.green(color) / 256, 192 * Color.blue(color) / 256);
        // Converts 2 dp to whole pixels, so at density 3.0 the ring is 6 pixels wide.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);

        view.setImageDrawable(drawable);
    }

    /**
     * The colour dialogs write the colour and its label straight to settings; the row reads both
     * again, so its swatch and summary show them once the dialog closes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Ignores every key except the colour and its label.
        if (modifier.equals(key) || modifierValue.equals(key)) {
            initAttrs(null, 0, getContext());
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        // Requires the preference to live in a support-library FragmentActivity, or the cast
        // fails.
        FragmentActivity activity = (FragmentActivity) getContext();

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        // Dropping any dialog already shown under this tag in the same transaction prevents
        // duplicates, and adding to the back stack lets Back close it.
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("drawer_search_theme");
        if (previous != null) transaction.remove(previous);
        transaction.addToBackStack(null);

        new DrawerSecAdaptiveColorDialog().show(transaction, "drawer_search_theme");
    }
}
