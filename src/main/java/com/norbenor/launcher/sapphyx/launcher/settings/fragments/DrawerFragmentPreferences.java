/*
 * Builds the drawer settings screen from R.xml.drawer_preferences and enables three options only
 * when one of two SettingsUtils license checks passes. Clicking the row preference opens a custom
 * dialog whose picker and checkbox write each change straight into the shared settings. The Done
 * button, onResume and onPause all rebuild the row summary from the stored "drawer_coloumn_count"
 * value, which defaults to 4. The predictions toggle is wired to onPreferenceChange, where turning
 * it off opens a SuggestionConfirmationFragment that targets this fragment.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.shawnlin.numberpicker.NumberPicker;

public class DrawerFragmentPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    /**
     * Filled by findPreference in onCreate; later, onResume, onPause and the dialog's Done button
     * call setSummary on drawerRowSettings without a null check, so onCreate must run first.
     */
    Preference drawerRowSettings;
    Preference show_prediction;
    Preference animatedDrawer;
    Preference drawerType;
    Preference searchHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.drawer_preferences);

        drawerRowSettings = findPreference("drawer_row_preference");
        show_prediction = findPreference("pref_show_predictions");
        animatedDrawer = findPreference("animate_drawer");
        drawerType = findPreference("drawer_type");
        searchHolder = findPreference("show_search_holder");

        // Both license checks have the same effect: each enables all three gated options. When
        // neither passes, the options stay visible but disabled, and each shows the
        // requires_license summary.
        if (SettingsUtils.premiumInstalled(getContext())) {
            drawerType.setEnabled(true);
            searchHolder.setEnabled(true);
            animatedDrawer.setEnabled(true);
        } else if (SettingsUtils.onyxInstalled(getContext())) {
            drawerType.setEnabled(true);
            searchHolder.setEnabled(true);
            animatedDrawer.setEnabled(true);
        } else {
            drawerType.setEnabled(false);
            drawerType.setSummary(R.string.requires_license);
            searchHolder.setEnabled(false);
            searchHolder.setSummary(R.string.requires_license);
            animatedDrawer.setEnabled(false);
            animatedDrawer.setSummary(R.string.requires_license);
        }

        final SharedPreferences settings = SettingsProvider.get(getContext());
        // "predOn" defaults to true, so the toggle stays enabled until something stores false.
        // When it is false, the toggle is disabled and its summary is replaced with a fixed
        // explanation.
        final boolean predictionsOn = settings.getBoolean("predOn", true);

        show_prediction.setOnPreferenceChangeListener(this);

        if (predictionsOn) {
            show_prediction.setEnabled(true);
        } else {
            show_prediction.setEnabled(false);
            show_prediction.setSummary("Predictions cannot be used while custom fonts are " +
                    "used");
        }

        // Each click builds a new Dialog. Because prefs is captured, the listeners write with
        // apply() as soon as a value changes. Closing the dialog with back, which
        // setCancelable(true) allows, therefore keeps any change already made.
        drawerRowSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final SharedPreferences prefs = SettingsProvider.get(getContext());
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With a transparent window background, only the content of dialog_grid_drawer is
                // drawn, without the default dialog frame colour.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_grid_drawer);

                TextView text = dialog.findViewById(R.id.text_title_dialog);
                text.setText("Drawer Rows");

                NumberPicker picker = dialog.findViewById(R.id.drawer_picker);
                // The picker's range is 2 to 7, and it starts from the stored count, which is 4
                // when nothing is stored. This key spelling must match the reads in onResume,
                // onPause, the Done button and onPreferenceChange.
                picker.setValue(prefs.getInt("drawer_coloumn_count", 4));
                picker.setMinValue(2);
                picker.setMaxValue(7);
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        prefs.edit().putInt("drawer_coloumn_count", newVal).apply();
                    }
                });

                ImageButton infoButton = dialog.findViewById(R.id.info_button);
                infoButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "Enabling Paginated Scrolling makes your App"
                                        + " Drawer scrolling behave like a pager view.",
                                Toast.LENGTH_SHORT).show();
                    }
                });

                CheckBox checker = dialog.findViewById(R.id.paginated_checker);
                // "scroll_bahavior" defaults to false, so paginated scrolling starts unchecked.
                // The listener stores whatever state the box is checked to.
                checker.setChecked(prefs.getBoolean("scroll_bahavior", false));
                checker.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            prefs.edit().putBoolean("scroll_bahavior", true).apply();
                        } else {
                            prefs.edit().putBoolean("scroll_bahavior", false).apply();
                        }
                    }
                });

                Button done = dialog.findViewById(R.id.btn_done);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The summary reads the stored value back, not the picker's current value.
                        // For example, a stored 5 gives "5 Row".
                        drawerRowSettings.setSummary(String.valueOf(SettingsProvider.get
                                (getContext())
                                .getInt("drawer_coloumn_count", 4)) + " Row");
                        dialog.dismiss();
                    }
                });

                dialog.show();

                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes the summary reflect a count that was stored while the screen was
        // not visible.
        drawerRowSettings.setSummary(String.valueOf(SettingsProvider.get(getContext())
                .getInt("drawer_coloumn_count", 4)) + " Row");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the same summary as onResume, from the same stored key.
        drawerRowSettings.setSummary(String.valueOf(SettingsProvider.get(getContext())
                .getInt("drawer_coloumn_count", 4)) + " Row");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // For "pref_show_predictions", true returns true, so the framework stores the new value.
        // False opens the confirmation dialog and then reaches default, which returns false, so
        // the toggle keeps its old value for now. Every other key returns false.
        switch (preference.getKey()) {
            case "drawer_coloumn_count":
                boolean confirmed = (Boolean) o;

                if (confirmed) {
                    drawerRowSettings.setSummary(String.valueOf(SettingsProvider.get(getContext())
                            .getInt("drawer_coloumn_count", 4)) + " Row");
                }
            case "pref_show_predictions":
                boolean showPredictions = (Boolean) o;

                if (showPredictions) {
                    return true;
                } else {
                    SuggestionConfirmationFragment fragment = new SuggestionConfirmationFragment();
                    // The confirmation fragment gets this fragment as its target with request code
                    // 0. It is shown under the preference key as its tag.
                    fragment.setTargetFragment(this, 0);
                    fragment.show(getFragmentManager(), preference.getKey());
                }
            default:
                return false;
        }
    }
}
