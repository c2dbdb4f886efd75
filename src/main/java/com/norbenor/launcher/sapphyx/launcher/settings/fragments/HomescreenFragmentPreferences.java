/*
 * Homescreen preference screen that loads R.xml.homescreen_preferences and enables or disables
 * entries depending on which packages SettingsUtils reports as installed. It also opens a custom
 * dialog for picking the homescreen grid, whose two pickers write "desktop_rows" and
 * "desktop_columns" to the SettingsProvider preferences on every change. The grid summary is
 * rebuilt from those same values when Done is pressed and on resume and pause. Defaults of 4 rows
 * and 5 columns are used wherever a value is missing.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.shawnlin.numberpicker.NumberPicker;

public class HomescreenFragmentPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    Preference homescreenGrid;
    Preference actionDashOptions;
    Preference homescreenScrim;
    Preference nativeTransition;
    Preference customTransition;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.homescreen_preferences);
        Context context = getContext();
        homescreenGrid = findPreference("homescreen_grid_preference");
        homescreenScrim = findPreference("show_scrim");
        nativeTransition = findPreference("native_transition");
        customTransition = findPreference("activity_transition");

        // This entry is usable only when SettingsUtils.actionDashInstalled is true; otherwise it
        // is disabled and its summary is set to R.string.requires_action_companion.
        actionDashOptions = findPreference("pref_shortcuts_actiondash");


        if (SettingsUtils.actionDashInstalled(context)) {
            actionDashOptions.setEnabled(true);
        } else {
            actionDashOptions.setEnabled(false);
            actionDashOptions.setSummary(R.string.requires_action_companion);
        }


        // Premium and onyx installs get identical treatment; with neither, the scrim and both
        // transition entries are disabled and show R.string.requires_license.
        if (SettingsUtils.premiumInstalled(context)) {
            homescreenScrim.setEnabled(true);
            nativeTransition.setEnabled(true);
            customTransition.setEnabled(true);
        } else if (SettingsUtils.onyxInstalled(getContext())) {
            homescreenScrim.setEnabled(true);
            nativeTransition.setEnabled(true);
            customTransition.setEnabled(true);
        } else {
            homescreenScrim.setSummary(R.string.requires_license);
            homescreenScrim.setEnabled(false);

            nativeTransition.setSummary(R.string.requires_license);
            nativeTransition.setEnabled(false);

            customTransition.setSummary(R.string.requires_license);
            customTransition.setEnabled(false);

        }

        homescreenGrid.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final SharedPreferences prefs = SettingsProvider.get(getContext());

                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background means only the dialog_grid_homescreen layout's
                // own views are drawn, without the default dialog window background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_grid_homescreen);

                TextView title = dialog.findViewById(R.id.text_title_dialog);
                title.setText("Homescreen Grid");


                NumberPicker rowPicker = dialog.findViewById(R.id.homescreen_row_picker);
                // Seeded with the stored row count, 4 if unset; the allowed range is 2 to 7.
                rowPicker.setValue(prefs.getInt("desktop_rows", 4));
                rowPicker.setMinValue(2);
                rowPicker.setMaxValue(7);
                rowPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Each change is saved at once with apply(), so cancelling the dialog (it
                        // is cancelable) keeps the new value. Only the summary stays stale until
                        // the next resume.
                        prefs.edit().putInt("desktop_rows", newVal).apply();
                    }
                });


                NumberPicker columnPicker = dialog.findViewById(R.id.homescreen_column_picker);
                // Columns default to 5 and share the 2 to 7 range with rows.
                columnPicker.setValue(prefs.getInt("desktop_columns", 5));
                columnPicker.setMinValue(2);
                columnPicker.setMaxValue(7);
                columnPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        prefs.edit().putInt("desktop_columns", newVal).apply();
                    }
                });

                Button done = dialog.findViewById(R.id.btn_done);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The summary puts columns first: 6 columns and 4 rows give "6X4".
                        homescreenGrid.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_columns", 5))+ "X" + String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_rows", 4)));
                        dialog.dismiss();
                    }
                });

                dialog.show();

                // Returning false leaves the click unconsumed for the preference framework.
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the summary so grid values saved while the screen was away are shown.
        homescreenGrid.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_columns", 5))
                + "X" + String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_rows", 4)));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Same summary with a space before the X, so 5 columns and 4 rows read "5 X4".
        homescreenGrid.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_columns", 5)) + " X" + String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_rows", 4)));

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only "homescreen_grid_preference" is handled; newValue is cast to Boolean, so any other
        // value type throws ClassCastException.
        switch (preference.getKey()) {
            case "homescreen_grid_preference":
                Boolean grid = (Boolean) newValue;
                if (grid) {
                    homescreenGrid.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_columns", 5))
                            + "X" + String.valueOf(SettingsProvider.get(getContext()).getInt("desktop_rows", 4)));
                }
                break;
        }
        // Returning false for every key tells the framework not to store the new value.
        return false;
    }
}
