/*
 * Settings row for the fast-scroll handle colour: it shows the stored colour as an outlined round
 * swatch, uses the stored colour label as the summary, and opens FastscrollColorDialog when
 * tapped. Row text and the static colour are loaded from SettingsProvider in initAttrs, which runs
 * at construction and again whenever either of the two keys changes, after which notifyChanged
 * makes the row rebind. The colour is static, so every instance and updateColorValue share one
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
import android.support.v4.app.DialogFragment;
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
import com.norbenor.launcher.sapphyx.launcher.settings.themes.FastscrollColorDialog;

public class FastHandleColorPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared by every instance; whichever instance last ran initAttrs, or the last
     * updateColorValue call, decides what onBindView draws.
     */
    private static int value;

    private int itemLayoutId = R.layout.pref_color_layout;

    private String modifier = "fast_handler_color";
    private String modifierValue = "fast_handler_color_value";

    public FastHandleColorPreference(Context context) {
        super(context);
        initAttrs(null, 0, context);
    }

    public FastHandleColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0, context);
    }

    public FastHandleColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr, context);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);

        // Falls back to the primary colour resource when no colour is stored, and the summary
        // falls back to "Default".
        value = SettingsProvider.get(context).getInt(modifier, ContextCompat.getColor(context, R.color.colorPrimary));
        String title = context.getString(R.string.fastscroll_adaptive_preference_title);
        String summaryText = SettingsProvider.get(context).getString(modifierValue, "Default");

        setSummary(summaryText);
        setTitle(title);
    }

    /**
     * Only changes what the next bind draws; the row is not redrawn here.
     */
    public static void updateColorValue(int newValue) {
        value = newValue;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView colorView = view.findViewById(R.id.color_view);
        setColorViewValue(colorView, value);
    }

    public static void setColorViewValue(ImageView view, int color) {
        Resources res = view.getContext().getResources();
        Drawable currentDrawable = view.getDrawable();
        GradientDrawable drawable;
        // Reuses the view's existing GradientDrawable so a rebind keeps its shape; otherwise a new
        // oval is made.
        if (currentDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) currentDrawable;
        } else {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
        }
        // Darkens each channel to 192/256, three quarters of its value: red 200 becomes 150,
        // giving a 2dp border a shade darker than the fill.
        int strokeColor = Color.rgb(Color.red(color) * 192 / 256, Color.green(color) * 192 / 256, Color.blue(color) * 192 / 256);
        drawable.setColor(color);
        drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics()), strokeColor);
        view.setImageDrawable(drawable);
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

        // The host must be a FragmentActivity; any other context makes this cast throw.
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("fast_theme");
        // Removing an earlier dialog under the same tag keeps a second tap from stacking two
        // copies; the back-stack entry lets Back close the dialog.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new FastscrollColorDialog();
        dialogFragment.show(ft, "fast_theme");
    }
}
