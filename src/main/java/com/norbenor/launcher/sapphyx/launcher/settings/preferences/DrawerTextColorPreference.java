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
import com.norbenor.launcher.sapphyx.launcher.settings.themes.DrawerTextAdaptiveColorDialog;

public class DrawerTextColorPreference  extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static int value;
    private int itemLayoutId;
    private String modifier;
    private String modifierValue;
    public DrawerTextColorPreference(Context context) {
        super(context);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_text_color";
        this.modifierValue = "drawer_text_color_value";
        initAttrs(null, 0, context);
    }

    public DrawerTextColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_text_color";
        this.modifierValue = "drawer_text_color_value";
        initAttrs(attrs, 0, context);
    }

    public DrawerTextColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemLayoutId = R.layout.pref_color_layout;
        this.modifier = "drawer_text_color";
        this.modifierValue = "drawer_text_color_value";
        initAttrs(attrs, defStyle, context);
    }
    private void initAttrs(AttributeSet attrs, int defStyle, Context context) {
        SettingsProvider.get(context).registerOnSharedPreferenceChangeListener(this);
        setWidgetLayoutResource(itemLayoutId);

        value = SettingsProvider.get(context)
                .getInt(modifier, ContextCompat.getColor(context, R.color.textColorPrimaryInverse));

        String name = context.getString(R.string.drawer_text_adaptive_preference_title);
        setSummary(SettingsProvider.get(context).getString(modifierValue, "Default"));
        setTitle(name);
    }


    public static void updateColorValue(int value) {
        DrawerTextColorPreference.value = value;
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

        if (currentDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) currentDrawable;
        } else {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
        }

        int strokeColor = Color.rgb(192 * Color.red(color) / 256, 192 * Color.green(color) / 256, 192 * Color.blue(color) / 256);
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
        if (modifier.equals(key) || modifierValue.equals(key)) {
            initAttrs(null, 0, getContext());
            notifyChanged();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        FragmentActivity activity = (FragmentActivity) getContext();

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("drawer_text_theme");
        if (previous != null) transaction.remove(previous);
        transaction.addToBackStack(null);

        new DrawerTextAdaptiveColorDialog().show(transaction, "drawer_text_theme");
    }
}
