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
import com.norbenor.launcher.sapphyx.launcher.settings.themes.LauncherMenuColorDialog;

/**
 * Color swatch preference for the launcher menu color; a tap opens LauncherMenuColorDialog.
 */
public class LauncherMenuAdaptiveColorPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The value of this preference (A packed color int).
     */
    private static int value;

    /**
     * The layout to use for this preference.
     */
    private int itemLayoutId = R.layout.pref_color_layout;

    /**
     * The settings provider modifier for this preference.
     */
    private String modifier = "menu_color";
    private String modifierValue = "menu_color_value";

    public LauncherMenuAdaptiveColorPreference(Context context) {
        super(context);
        initAttrs(null, 0, context);
    }

    public LauncherMenuAdaptiveColorPreference(Context context,
                                            AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0, context);
    }

    public LauncherMenuAdaptiveColorPreference(Context context, AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr, context);
    }

    /**
     * This runs after the superclass has read the XML attributes, so the title and summary set
     * here replace any given in XML.
     */
    private void initAttrs(AttributeSet attrs, int defStyleAttr, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);
        // value is static and shared by every instance. Each new instance reloads it and falls
        // back to colorPrimary when nothing is stored.
        value = SettingsProvider.get(context).getInt(modifier, ContextCompat.getColor(context, R.color.colorPrimary));

        String titleString = context.getString(R.string.menu_adaptive_preference_title);
        String summaryText = SettingsProvider.get(context).getString(modifierValue, "Default");

        setSummary(summaryText); // Sets Summary to TextView
        setTitle(titleString);   // Sets Title to Preference
    }

    /**
     * This changes the shared color for all instances. Rows already on screen update only when
     * they are bound again.
     */
    public static void updateColorValue(int value) {
        LauncherMenuAdaptiveColorPreference.value = value;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ImageView colorView = view.findViewById(R.id.color_view);
        setColorViewValue(colorView, value);
    }

    /**
     * Outline channels are 192/256 of the fill, truncated, so 200 gives 150 and 255 gives 191.
     * Color.rgb makes the outline opaque.
     */
    public static void setColorViewValue(ImageView colorImageView, int color) {
        Context context = colorImageView.getContext();
        Resources resources = context.getResources();

        // Get or create the circle drawable to display the color.
        Drawable colorDrawable = colorImageView.getDrawable();
        GradientDrawable colorCircleDrawable;
        // A reused GradientDrawable keeps its shape; only a new one is set to OVAL.
        if (colorDrawable instanceof GradientDrawable) {
            // Use the existing GradientDrawable to change the color.
            colorCircleDrawable = (GradientDrawable) colorDrawable;
        } else {
            // Create a new GradientDrawable since one does not already exist.
            // Create a new circle to use as the drawable.
            colorCircleDrawable = new GradientDrawable();
            colorCircleDrawable.setShape(GradientDrawable.OVAL);
        }

        // Compute the outline color slightly darker than the color just set.
        int outlineColor =
                Color.rgb(
                        192 * Color.red(color) / 256,
                        192 * Color.green(color) / 256,
                        192 * Color.blue(color) / 256);

        // Set the new color and outline to the circle drawable and use it for the preview.
        colorCircleDrawable.setColor(color);
        // This is 2dp in pixels, truncated by the cast: 3px at density 1.5, 5px at 2.625.
        int strokeWidth =
                (int)
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics());
        colorCircleDrawable.setStroke(strokeWidth, outlineColor);

        colorImageView.setImageDrawable(colorCircleDrawable);

    }

    /**
     * The colour dialogs write the colour and its label straight to settings; the row reads both
     * again, so its swatch and summary show them once the dialog closes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (modifier.equals(key) || modifierValue.equals(key)) {
            initAttrs(null, 0, getContext());
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The host context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity)getContext();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("menu_theme");
        // Removing a dialog still registered under the same tag keeps at most one shown.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        LauncherMenuColorDialog newFragment = new LauncherMenuColorDialog();
        newFragment.show(ft, "menu_theme");
    }
}
