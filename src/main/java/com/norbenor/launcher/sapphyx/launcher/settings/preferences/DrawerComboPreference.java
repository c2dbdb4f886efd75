/*
 * Dialog preference that edits two drawer settings at once, column count and icon spacing, each
 * with its own NumberPicker from the preference_drawer_combo layout. onCreateDialogView loads both
 * current values from SettingsProvider, and onDialogClosed writes both back together only on a
 * positive result. The row's title and summary are tinted from the drawer_menu_tint colour.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class DrawerComboPreference extends DialogPreference {
    private NumberPicker heightPicker;
    private NumberPicker widthPicker;
    public DrawerComboPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The title gets a darker shade and the summary a lighter shade of the stored tint, which
        // falls back to colorAccent when none is saved.
        SharedPreferences prefs = SettingsProvider.get(getContext());
        int accentColor = prefs.getInt("drawer_menu_tint",
                ContextCompat.getColor(getContext(), R.color.colorAccent));

        int secondary = ColorProvider.getDarkerShadeColor(accentColor);
        int textColor = ColorProvider.getLighterShadeColor(accentColor);

        // The font is loaded from assets again on every bind.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/GoogleSans-Regular.ttf");

        TextView title = view.findViewById(android.R.id.title);
        title.setTextColor(secondary);
        title.setTypeface(tf);

        TextView summary = view.findViewById(android.R.id.summary);
        summary.setTextColor(textColor);
        summary.setTypeface(tf);


    }

    @Override
    public View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.preference_drawer_combo, null);
        widthPicker = layout.findViewById(R.id.width_picker);
        heightPicker = layout.findViewById(R.id.height_picker);

        SharedPreferences prefs = SettingsProvider.get(getContext());

        // Bounds go in before setValue because the picker fits a value to its current range;
        // columns span 2 to 7 and default to 4.
        widthPicker.setMaxValue(7);
        widthPicker.setMinValue(2);
        widthPicker.setValue(prefs.getInt("drawer_coloumn_count",
                4));

        widthPicker.setWrapSelectorWheel(false);

        // Spacing spans 1 to 72 and defaults to 1.
        heightPicker.setMaxValue(72);
        heightPicker.setMinValue(1);
        heightPicker.setValue(prefs.getInt(
                "icon_spacing", 1));

        heightPicker.setWrapSelectorWheel(false);
        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            SharedPreferences prefs = SettingsProvider.get(getContext());

            // Both values go into one edit so they change together; apply writes to disk in the
            // background.
            prefs.edit().putInt("drawer_coloumn_count",
                    widthPicker.getValue())
                    .putInt("icon_spacing",
                    heightPicker.getValue()).apply();
        }
        // Runs on cancel as well, and the listener receives the dialog's Boolean result rather
        // than a picked number.
        callChangeListener(positiveResult);
    }
}
