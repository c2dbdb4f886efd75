/*
 * Shows a quick-settings drop-down screen. The activity inflates its layout, lets a tap outside
 * the content dismiss it, and places a preference fragment into the content container. The
 * fragment loads its preferences from XML. It wires three entries to open the launcher settings
 * screen, apply settings, or open the system settings, and it shows the chosen icon pack's app
 * label as a summary. A confirmed drawer-columns dialog sets a flag and refreshes the "Columns
 * n/m" summary, and onDestroy applies the settings only when that flag is set.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.DrawerComboPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class DropDownSettings extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_menu);
        // The touch-outside area acts as the dismiss control: it runs back handling and then
        // finishes the activity.
        findViewById(R.id.quick_settings_touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // Replace removes any fragment already in the container, so after the activity is
        // recreated the container still holds a single fragment.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.quick_settings_content, new DropDownFragment())
                .commit();

    }

    public static class DropDownFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener{

        private Preference iconPackPref;
        /**
         * Set only when the columns dialog is confirmed, and read in onDestroy to decide whether
         * settings must be applied.
         */
        private boolean prefChanged;
        private SharedPreferences sharedPrefs;
        private Preference restart;
        private Preference device;
        private Preference settings;
        private DrawerComboPreference drawerColumns;

        public DropDownFragment() {
            // This copy of the static flag is overwritten with false in onCreate, so each created
            // fragment starts unchanged.
            prefChanged = SettingsInterfaceActivity.prefChanged;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // The preferences must be inflated before the findPreference calls below, which would
            // otherwise return null.
            addPreferencesFromResource(R.xml.drop_down_settings);

            sharedPrefs = SettingsProvider.get(getContext());
            prefChanged = false;
            // The cast requires the XML entry with this key to be a DrawerComboPreference; any
            // other type throws ClassCastException here.
            drawerColumns = (DrawerComboPreference) findPreference("drawer_columns");
            drawerColumns.setOnPreferenceChangeListener(this);
            settings = findPreference("launcher_settings");
            restart = findPreference("restart");
            device = findPreference("device_settings");

            reloadIconPack();

            settings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent i = new Intent(getActivity(),SettingsInterfaceActivity.class);
                    getActivity().startActivity(i);
                    // Returning false reports the click as not handled by this listener, leaving
                    // the preference's default click handling in place.
                    return false;
                }
            });
            restart.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SettingsInterfaceActivity.applySettings(getContext());
                    return false;
                }
            });
            device.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    return false;
                }
            });
        }

        /**
         * Builds the icon pack summary by treating the stored value as a package name: if it is
         * installed, its app label is shown, and otherwise the default string itself is shown.
         */
        private void reloadIconPack() {
            iconPackPref=findPreference("pref_icon_pack");
            // When the XML has no icon pack entry, there is nothing to update.
            if (iconPackPref==null)
                return;

            String defaultVal=getString(R.string.default_iconpack);
            // This reads the default shared preferences, not the SettingsProvider store used for
            // the column values.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String selected = sharedPrefs.getString("pref_icon_pack", defaultVal);

            try
            {
                ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(selected, 0);
                iconPackPref.setSummary(getActivity().getPackageManager().getApplicationLabel(info));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                iconPackPref.setSummary(defaultVal);
            }
        }



        @Override
        public void onDestroy() {
            Log.w("Main Settings", "Applying user preferences");
            // Settings are only reapplied when a columns change was confirmed while this fragment
            // was alive.
            if (prefChanged)
                SettingsInterfaceActivity.applySettings(getContext());


            super.onDestroy();
        }

        @Override
        public void onResume()
        {
            super.onResume();
            reloadIconPack();
            // This is refreshed on every resume, so returning from another screen shows current
            // values. For example, a column count of 4 and an icon spacing of 1 give "Columns
            // 4/1". The defaults are used when a key is absent.
            String colSum = "Columns " + String.valueOf(SettingsProvider.get(getContext()).getInt("drawer_coloumn_count", 4)) + "/" + String.valueOf(SettingsProvider.get(getContext()).getInt("icon_spacing", 1));
            drawerColumns.setSummary(colSum);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            // Only "drawer_columns" is handled. Returning false for any other key rejects the
            // change.
            switch (preference.getKey()) {
                case "drawer_columns":
                    // The new value is whether the columns dialog was confirmed.
                    if((boolean) o) {
                        prefChanged = true;

                        String colSum = "Columns " + String.valueOf(SettingsProvider.get(getContext()).getInt("drawer_coloumn_count", 4)) + "/" + String.valueOf(SettingsProvider.get(getContext()).getInt("icon_spacing", 1));
                        drawerColumns.setSummary(colSum);
                    }
                    // The change is accepted even when the dialog was not confirmed; in that case
                    // neither the flag nor the summary changes.
                    return true;
                default:
                    return false;

            }
        }
    }

}
