/*
 * Drives the settings row for the hotseat search background colour: the swatch follows
 * hotseat_search_background_color, and the summary follows the label in
 * hotseat_search_adaptive_value. Tapping the row opens SwiftActionBarColorDialog. initAttrs loads
 * both values, with the colour going into a class-wide static, and onBindView draws it. When
 * either key changes, onSharedPreferenceChanged reloads them and calls notifyChanged to refresh
 * the row.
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
import com.norbenor.launcher.sapphyx.launcher.settings.themes.SwiftActionBarColorDialog;

public class SwiftActionbarAdaptiveColorPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared by all instances and by updateColorValue; the most recent writer wins.
     */
    private static int value;

    /**
     * Supplies the color_view ImageView that onBindView fills.
     */
    private int itemLayoutId = R.layout.pref_color_layout;

    /**
     * Both keys must match what initAttrs reads and what onSharedPreferenceChanged compares.
     */
    private String modifier = "hotseat_search_background_color";

    private String modifierValue = "hotseat_search_adaptive_value";

    public SwiftActionbarAdaptiveColorPreference(Context context) {
        super(context);

        initAttrs(null, 0, context);

    }

    public SwiftActionbarAdaptiveColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0, context);
    }

    public SwiftActionbarAdaptiveColorPreference (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr, context);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);

        // Uses the colorPrimary resource when the colour key is absent.
        value = SettingsProvider.get(context).getInt(modifier, ContextCompat.getColor(context, R.color.colorPrimary));

        String title = context.getString(R.string.search_adaptive_preference_title);

        // Shows "Default" when no label has been saved.
        setSummary(SettingsProvider.get(context).getString(modifierValue, "Default"));
        setTitle(title);
    }

    /**
     * Writes the shared colour without notifyChanged, so the row shows it only after it next
     * binds.
     */
    public static void updateColorValue(int newColor) {
        value = newColor;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ImageView colorView = view.findViewById(R.id.color_view);

        setColorViewValue(colorView, value);
    }

    public static void setColorViewValue(ImageView view, int color) {
        Resources r = view.getContext().getResources();

        // A GradientDrawable already on the view is recoloured in place; any other drawable, or
        // none, is replaced by a new oval.
        Drawable shapeDrawable = view.getDrawable();
        GradientDrawable gradientDrawable;
        if(shapeDrawable != null && shapeDrawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) shapeDrawable;
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
        }

        // 75% brightness
        int defaultStrokeColor = Color.rgb(Color.red(color) * 192 / 256,
                Color.green(color) * 192 / 256,
                Color.blue(color) * 192 / 256);

        gradientDrawable.setColor(color);
        // Stroke width is 2dp in pixels, for example 4px at density 2. The ring colour keeps
        // 192/256 of each channel, so blue 128 becomes 96 and the ring is fully opaque.
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics()), defaultStrokeColor);
        view.setImageDrawable(gradientDrawable);
    }

    /**
     * The colour dialogs write the colour and its label straight to settings; the row reads both
     * again, so its swatch and summary show them once the dialog closes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A null key cannot throw here, because the non-null field is the receiver of equals.
        if (modifier.equals(key) || modifierValue.equals(key)) {
            initAttrs(null, 0, getContext());
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        // Throws ClassCastException unless the row lives in a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Looks for an earlier dialog under the same tag so it can be removed before a new one is
        // shown.
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("search_theme");

        if (previous != null) ft.remove(previous);
        // Adds the transaction to the back stack, so popping the stack takes the dialog away
        // again.
        ft.addToBackStack(null);

        // Create and show the dialog.
        SwiftActionBarColorDialog newFragment = new SwiftActionBarColorDialog();

        // Commits the transaction and shows the dialog under the tag looked up above.
        newFragment.show(ft, "search_theme");
    }

}
