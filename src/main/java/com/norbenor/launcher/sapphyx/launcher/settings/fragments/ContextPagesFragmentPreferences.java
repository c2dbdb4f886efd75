/*
 * Shows the context pages settings: whether pages are on, which page is set, how many pages exist,
 * and links to the page picker and to Swiftfeed's settings. Each value is read from
 * SettingsProvider, with defaults of enabled, "Swiftfeed" and "1". onCreate loads the XML and
 * looks up the preferences. onResume and onPause reread the settings and rebuild summaries and
 * click handlers on those same objects, so changes made in the launched activities show when the
 * user returns.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pagesettings.SwiftfeedSettings;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.ContextPagePickerActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class ContextPagesFragmentPreferences extends PreferenceFragmentCompat {

    Preference contextPages;
    Preference pageSettings;
    Preference availablePages;
    String currentPage;
    boolean pagesEnabled;
    String pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call, which would otherwise find nothing for these
        // keys.
        addPreferencesFromResource(R.xml.context_pages_preferences);
        pagesEnabled = SettingsProvider.get(getContext()).getBoolean("pref_enable_context_pages", true);
        currentPage = SettingsProvider.get(getContext()).getString("page_set", "Swiftfeed");
        pageCount= SettingsProvider.get(getContext()).getString("page_count_total", "1");
        availablePages = findPreference("pages");
        // The stored count string is shown unchanged, or "1" when unset.
        availablePages.setSummary(pageCount);
        contextPages = findPreference("set_page");
        if (pagesEnabled) {
            // With pages on, the summary is the page_set label, a space, and the page name,
            // "Swiftfeed" by default.
            contextPages.setSummary(getResources().getString(R.string.page_set) + " " + currentPage);
        } else {
            contextPages.setSummary(getResources().getString(R.string.pages_off));
        }
        contextPages.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), ContextPagePickerActivity.class);
                getContext().startActivity(intent);
                // Returning false leaves the click unconsumed, so any default handling for the
                // preference still runs after the picker starts.
                return false;
            }
        });
        pageSettings = findPreference("page_settings");
        if (!pagesEnabled) {
            pageSettings.setSummary(getResources().getString(R.string.pages_off));
        } else if (currentPage.matches("Swiftfeed")) {
            // In onCreate only this branch adds a click handler, and its summary keeps whatever
            // the XML defines.
            pageSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getContext(), SwiftfeedSettings.class);
                    getContext().startActivity(intent);
                    return false;
                }
            });
        } else {
            // Any page other than Swiftfeed has no settings screen here, so only a summary is set.
            pageSettings.setSummary(getResources().getString(R.string.page_settings_unavailable));
        }
    }

    @Override
    public void onResume() {
        // Rereads all three settings because the activities started from this screen may have
        // changed them while it was paused.
        super.onResume();
        currentPage = SettingsProvider.get(getContext()).getString("page_set", "Swiftfeed");
        pageCount= SettingsProvider.get(getContext()).getString("page_count_total", "1");
        pagesEnabled = SettingsProvider.get(getContext()).getBoolean("pref_enable_context_pages", true);
        // availablePages and contextPages were found in onCreate, so onCreate must have run before
        // this.
        availablePages.setSummary(pageCount);
        if (pagesEnabled) {
            contextPages.setSummary(getResources().getString(R.string.page_set) + " " + currentPage);
        } else {
            contextPages.setSummary(getResources().getString(R.string.pages_off));
        }
        contextPages.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), ContextPagePickerActivity.class);
                getContext().startActivity(intent);
                return false;
            }
        });
        // Each branch sets the summary and the click listener, so a page change made in the
        // picker replaces what a previous pass set.
        pageSettings = findPreference("page_settings");
        if (!pagesEnabled) {
            pageSettings.setSummary(getResources().getString(R.string.pages_off));
            pageSettings.setOnPreferenceClickListener(null);
        } else if (currentPage.matches("Swiftfeed")) {
            // The Swiftfeed summary is reset from a resource here, replacing a pages-off or
            // unavailable text left by an earlier pass.
            pageSettings.setSummary(R.string.page_settings_summary);
            pageSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getContext(), SwiftfeedSettings.class);
                    getContext().startActivity(intent);
                    return false;
                }
            });
        } else {
            pageSettings.setSummary(getResources().getString(R.string.page_settings_unavailable));
            pageSettings.setOnPreferenceClickListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause rereads the same settings and redoes both summaries. It leaves the page count
        // summary as it was and does not clear the page settings listener in the other branches.
        currentPage = SettingsProvider.get(getContext()).getString("page_set", "Swiftfeed");
        pageCount= SettingsProvider.get(getContext()).getString("page_count_total", "1");
        pagesEnabled = SettingsProvider.get(getContext()).getBoolean("pref_enable_context_pages", true);
        if (pagesEnabled) {
            contextPages.setSummary(getResources().getString(R.string.page_set) + " " + currentPage);
        } else {
            contextPages.setSummary(getResources().getString(R.string.pages_off));
        }
        contextPages.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), ContextPagePickerActivity.class);
                getContext().startActivity(intent);
                return false;
            }
        });
        pageSettings = findPreference("page_settings");
        if (!pagesEnabled) {
            pageSettings.setSummary(getResources().getString(R.string.pages_off));
        } else if (currentPage.matches("Swiftfeed")) {
            pageSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getContext(), SwiftfeedSettings.class);
                    getContext().startActivity(intent);
                    return false;
                }
            });
        } else {
            pageSettings.setSummary(getResources().getString(R.string.page_settings_unavailable));
        }
    }
}
