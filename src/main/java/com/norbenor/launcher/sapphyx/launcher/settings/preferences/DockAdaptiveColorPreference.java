/*
 * Shows a settings row with a round colour swatch and a text summary for the hotseat background
 * colour, and opens DockAdaptiveColorDialog when tapped. Each constructor fixes the two settings
 * keys, then calls initAttrs, which reads the stored colour into the class-wide value and the
 * stored label into the summary. When either key changes in SettingsProvider's preferences, the
 * listener reruns initAttrs and calls notifyChanged, and the rebind repaints the swatch from
 * value.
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
import com.norbenor.launcher.sapphyx.launcher.settings.themes.DockAdaptiveColorDialog;

public class DockAdaptiveColorPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * One colour for the whole class, not per row: updateColorValue and every instance's initAttrs
     * overwrite the same field that onBindView draws.
     */
    private static int value;
    private int itemLayoutId;
    private String modifier;
    private String modifierValue;

    public DockAdaptiveColorPreference(Context context) {
        super(context);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "hotseat_background_color";
        this.modifierValue = "dock_adaptive_value";
        initAttrs(null, 0, context);
    }

    public DockAdaptiveColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "hotseat_background_color";
        this.modifierValue = "dock_adaptive_value";
        initAttrs(attrs, 0, context);
    }

    public DockAdaptiveColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "hotseat_background_color";
        this.modifierValue = "dock_adaptive_value";
        initAttrs(attrs, defStyle, context);
    }

    /**
     * attrs and defStyle are not read; the method only pulls current values from settings, which
     * is why the change listener can call it again with null and 0.
     */
    private void initAttrs(AttributeSet attrs, int defStyle, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);

        // With no colour stored, the swatch falls back to the transparent_white resource.
        value = SettingsProvider.get(context)
                .getInt(modifier, ContextCompat.getColor(context, R.color.transparent_white));

        String name = context.getString(R.string.dock_adaptive_preference_title);
        setSummary(SettingsProvider.get(context).getString(modifierValue, "Default"));
        setTitle(name);
    }


    public static void updateColorValue(int value) {
        DockAdaptiveColorPreference.value = value;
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

        // A drawable already on the view is reused with its shape as is; only a freshly made one
        // is set to an oval.
        if (currentDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) currentDrawable;
        } else {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
        }

        // The ring is each channel scaled to three quarters, with alpha dropped because Color.rgb
        // is opaque: channels 255, 128, 64 become 192*255/256=191, 96 and 48.
        int strokeColor = Color.rgb(192 * Color.red(color) / 256, 192 * Color.green(color) / 256, 192 * Color.blue(color) / 256);
        // Two dp in pixels, for example 6 at density 3.0; the cast truncates any fraction.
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
        // Only this row's two keys trigger a refresh; writes to other settings are ignored.
        if (modifier.equals(key) || modifierValue.equals(key)) {
            initAttrs(null, 0, getContext());
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        // The cast only succeeds when the hosting context is a support-library FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getContext();

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        // Removing an earlier dialog with the same tag in this transaction keeps a second tap from
        // stacking two copies, and the back-stack entry lets Back dismiss it.
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("dock_theme");
        if (previous != null) transaction.remove(previous);
        transaction.addToBackStack(null);

        new DockAdaptiveColorDialog().show(transaction, "dock_theme");
    }
}
