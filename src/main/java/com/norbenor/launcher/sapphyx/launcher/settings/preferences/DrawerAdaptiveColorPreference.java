/*
 * Shows a settings row with a round colour swatch and a summary for the drawer background colour,
 * and opens DrawerAdaptiveColorDialog when tapped. Each constructor sets the colour key
 * drawer_color_bkg and its label key, then initAttrs copies the colour into the class-wide value
 * and the label into the summary. A write to either key reruns initAttrs and notifyChanged, and
 * the resulting rebind paints the swatch through onBindView.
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
import com.norbenor.launcher.sapphyx.launcher.settings.themes.DrawerAdaptiveColorDialog;

public class DrawerAdaptiveColorPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static, so every row of this class and updateColorValue share one colour, and the last write
     * wins at the next bind.
     */
    private static int value;
    private int itemLayoutId;
    private String modifier;
    private String modifierValue;
    public DrawerAdaptiveColorPreference(Context context) {
        super(context);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_color_bkg";
        this.modifierValue = "drawer_bkg_value";
        initAttrs(null, 0, context);
    }

    public DrawerAdaptiveColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_color_bkg";
        this.modifierValue = "drawer_bkg_value";
        initAttrs(attrs, 0, context);
    }

    public DrawerAdaptiveColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_color_bkg";
        this.modifierValue = "drawer_bkg_value";
        initAttrs(attrs, defStyle, context);
    }

    /**
     * Reads only from settings, never from attrs or defStyle, which lets the change listener reuse
     * it with null and 0.
     */
    private void initAttrs(AttributeSet attrs, int defStyle, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);

        // Without a stored colour the swatch shows the transparent_white resource.
        value = SettingsProvider.get(context)
                .getInt(modifier, ContextCompat.getColor(context, R.color.transparent_white));

        String name = context.getString(R.string.drawer_adaptive_preference_title);
        setSummary(SettingsProvider.get(context).getString(modifierValue, "Default"));
        setTitle(name);
    }


    public static void updateColorValue(int value) {
        DrawerAdaptiveColorPreference.value = value;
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

        // The view's current GradientDrawable is reused if present; otherwise a new oval one is
        // built.
        if (currentDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) currentDrawable;
        } else {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
        }

        // Ring colour is three quarters of each channel with alpha forced opaque: channels 255,
        // 128, 64 become 191, 96 and 48.
        int strokeColor = Color.rgb(192 * Color.red(color) / 256, 192 * Color.green(color) / 256, 192 * Color.blue(color) / 256);
        // 2 dp in pixels, truncated, for example 6 at density 3.0.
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
        // Reacts only to its own two keys, leaving other settings changes alone.
        if (modifier.equals(key) || modifierValue.equals(key)) {
            initAttrs(null, 0, getContext());
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        // Only works when hosted in a support-library FragmentActivity; any other context fails
        // the cast.
        FragmentActivity activity = (FragmentActivity) getContext();

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        // An earlier dialog under the same tag is removed in the same transaction so taps do not
        // stack copies, and the back-stack entry lets Back dismiss it.
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("drawer_theme");
        if (previous != null) transaction.remove(previous);
        transaction.addToBackStack(null);

        new DrawerAdaptiveColorDialog().show(transaction, "drawer_theme");
    }
}
