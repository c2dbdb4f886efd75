/*
 * Builds the dock settings list from XML and gates six options on a license check. It opens the
 * actionbar settings activity on click and refreshes the dock count and adaptive color summaries
 * from SettingsProvider on resume and pause. In two cases one preference object is reached through
 * two fields, so enabling or disabling one affects the other. onPreferenceChange updates the count
 * and color summaries, with the count case falling into the color case.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.ActionbarSettings;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.DockAdaptiveColorPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.DockCountPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

public class DockFragmentPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    DockAdaptiveColorPreference dockAdaptivePicker;
    Preference actionbarPreferences;
    Preference hideCarrot;
    Preference hideSwift;
    Preference iconCount;
    Preference swiftBar;
    Preference dockTrans;
    Preference dockDir;
    DockCountPreference itemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dock_preferences);

        // The cast requires the XML entry with this key to be a DockAdaptiveColorPreference;
        // otherwise a ClassCastException is thrown.
        dockAdaptivePicker = (DockAdaptiveColorPreference) findPreference("dock_adaptive_picker");

        hideCarrot = findPreference("hide_caret");
        hideSwift = findPreference("hide_swift_ind");
        // iconCount and itemCount both look up "dock_count", and swiftBar and actionbarPreferences
        // both look up "actionbar_settings", so each pair is one preference.
        iconCount = findPreference("dock_count");
        swiftBar = findPreference("actionbar_settings");
        dockTrans = findPreference("dock_alpha_gradient");
        dockDir = findPreference("alpha_direction");


        // A premium or an onyx install unlocks the same six options. With neither, each option is
        // disabled and its summary is replaced by the license notice.
        if (SettingsUtils.premiumInstalled(getContext())) {
            // Enable
            hideCarrot.setEnabled(true);
            hideSwift.setEnabled(true);
            iconCount.setEnabled(true);
            swiftBar.setEnabled(true);
            dockTrans.setEnabled(true);
            dockDir.setEnabled(true);
        } else if (SettingsUtils.onyxInstalled(getContext())) {
            // Enable
            hideCarrot.setEnabled(true);
            hideSwift.setEnabled(true);
            iconCount.setEnabled(true);
            swiftBar.setEnabled(true);
            dockTrans.setEnabled(true);
            dockDir.setEnabled(true);
        } else {
            hideCarrot.setEnabled(false);
            hideCarrot.setSummary(R.string.requires_license);
            hideSwift.setEnabled(false);
            iconCount.setEnabled(false);
            hideSwift.setSummary(R.string.requires_license);
            iconCount.setSummary(R.string.requires_license);
            swiftBar.setEnabled(false);
            swiftBar.setSummary(R.string.requires_license);
            dockTrans.setEnabled(false);
            dockTrans.setSummary(R.string.requires_license);
            dockDir.setEnabled(false);
            dockDir.setSummary(R.string.requires_license);
        }

        itemCount = (DockCountPreference) findPreference("dock_count");
        actionbarPreferences = findPreference("actionbar_settings");

        // actionbarPreferences is the same object as swiftBar, so without a license this handler
        // is set but the disabled preference does not receive clicks.
        actionbarPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                final Intent intent = new Intent(getContext(), ActionbarSettings.class);
                startActivity(intent);
                // Returning false leaves the click unconsumed for any further default handling.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count defaults to 4 and the adaptive label to "Default". The color falls back to
        // transparent_white when no hotseat color is stored.
        itemCount.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("dock_count", 4)));
        dockAdaptivePicker.setSummary(SettingsProvider.get(getContext()).getString("dock_adaptive_value", "Default"));
        DockAdaptiveColorPreference.updateColorValue(SettingsProvider.get(getContext()).getInt("hotseat_background_color", ContextCompat.getColor(getContext(), R.color.transparent_white)));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Repeats the onResume refresh, so the summaries match the stored values on both
        // transitions.
        itemCount.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("dock_count", 4)));
        dockAdaptivePicker.setSummary(SettingsProvider.get(getContext()).getString("dock_adaptive_value", "Default"));
        DockAdaptiveColorPreference.updateColorValue(SettingsProvider.get(getContext()).getInt("hotseat_background_color", ContextCompat.getColor(getContext(), R.color.transparent_white)));
    }


    @Override
    public boolean onPreferenceChange(final Preference p, final Object newValue) {
        // Dispatches on the key. newValue is cast to boolean in both cases, so it must be a
        // Boolean or the cast throws.
        switch (p.getKey()) {
            case "dock_count":
                // A true value for "dock_count" refreshes its summary, with 5 as the default here.
                // It then falls through and refreshes the color summary too.
                if ((boolean) newValue) {
                    itemCount.setSummary(String.valueOf(SettingsProvider.get(getContext()).getInt("dock_count", 5)));
                }
                // falls through
            case "dock_adaptive_picker":
                if ((boolean) newValue) {
                    dockAdaptivePicker.setSummary(SettingsProvider.get(getContext()).getString("dock_adaptive_value", "Default"));
                    DockAdaptiveColorPreference.updateColorValue(SettingsProvider.get(getContext()).getInt("hotseat_background_color", ContextCompat.getColor(getContext(), R.color.transparent_white)));
                }
                break;
        }
        // Returning false tells the framework not to store newValue; the summaries show what
        // SettingsProvider already holds.
        return false;
    }
}
