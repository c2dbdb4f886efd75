/*
 * Hosts one preference fragment, loaded from swiftfeed_preferences, that shows each stored value
 * as its row's summary. The two text rows ("keywords", "custom_newsfeed") rely on the preference
 * framework to store edits and only update their summary on change. The "swift_gradient" row opens
 * its own list dialog and writes the chosen colour int straight into SettingsProvider. The names
 * and colour arrays are paired by index throughout.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pagesettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

/**
 * Swiftfeed's choices: the news channel, the search keywords, a custom feed address and the
 * colour of the feed's scrim.
 */
public class SwiftfeedSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and replacing it here would throw away the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SwiftfeedPreferences())
                    .commit();
        }
    }

    public static class SwiftfeedPreferences extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.swiftfeed_preferences);

            // Each summary starts as the stored text, or empty when none is stored; the listener
            // keeps it in step with later edits.
            for (String key : new String[]{"keywords", "custom_newsfeed"}) {
                Preference pref = findPreference(key);
                pref.setSummary(SettingsProvider.get(getContext()).getString(key, ""));
                pref.setOnPreferenceChangeListener(this);
            }

            final Preference gradient = findPreference("swift_gradient");
            final String[] names = getResources().getStringArray(R.array.swift_gradient_names);
            final int[] colors = getResources().getIntArray(R.array.swift_gradient_colors);
            // With nothing stored, the app's primary colour counts as the current choice, so the
            // summary names it if that colour is in the array.
            int stored = SettingsProvider.get(getContext()).getInt("swift_gradient",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The loop matches by colour value, so names must be at least as long as colors. If no
            // colour matches, the summary stays as the XML gives it; if several match, the last
            // match wins.
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == stored) gradient.setSummary(names[i]);
            }
            gradient.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(gradient.getTitle())
                            .setItems(names, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The pick is saved here directly, not through the preference
                                    // framework, so onPreferenceChange is never called for this
                                    // row.
                                    SettingsProvider.get(getContext()).edit()
                                            .putInt("swift_gradient", colors[which]).apply();
                                    gradient.setSummary(names[which]);
                                }
                            }).show();
                    return true;
                }
            });
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning true lets the framework store the value; the summary shows the new text as
            // entered.
            preference.setSummary(newValue.toString());
            return true;
        }
    }
}
