/*
 * Builds the general preferences screen. It shows an easter egg counter and the current home app,
 * and a click on the default-launcher entry asks the user to change the default when this launcher
 * is not already it. SettingsUtils.sspInstalled decides whether the support entry is enabled and
 * whether the service pack version is shown; otherwise both get placeholder text.
 * onPreferenceStartFragment opens a preference's fragment either as a dialog or by replacing
 * android.R.id.content with a back-stack entry. onPreferenceChange returns false for every key.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

import java.util.Objects;

public class GeneralFragmentPreferences extends PreferenceFragmentCompat
        implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        Preference.OnPreferenceChangeListener {

    Preference services_version;
    Preference defaultHome;
    Preference easterEggPref;
    Preference ssp_sb;
    Preference restart_launcher;
    /**
     * Toast text used when this launcher is already the default home app.
     */
    private String launcherSet = "Sapphyx is already your default launcher, go you!";

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment preferenceFragment,
                                             Preference preference) {
        // Instantiates the class named by the preference's fragment attribute, passing the
        // preference's extras. Both paths use the preference key, once as the dialog tag and once
        // as the back-stack name. Returning true marks the request as handled.
        final Fragment fragment = Fragment.instantiate(getContext()
                , preference.getFragment(), preference.getExtras());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getFragmentManager(), preference.getKey());
        } else {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(preference.getKey())
                    .commit();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.general_preferences);

        services_version = findPreference("sp_version");
        ssp_sb = findPreference("ssp_sb");
        restart_launcher = findPreference("restart_launcher");
        defaultHome = findPreference("default_launcher");

        final SharedPreferences settings =
                SettingsProvider.get(getContext());
        // The stored count is shown against a fixed 2. For example, a stored 1 reads "1 out of 2",
        // and nothing stored reads "0 out of 2".
        final int eggcount = settings.getInt("easter_egg", 0);
        easterEggPref = findPreference("easter_egg");
        easterEggPref.setSummary(eggcount + " out of 2");
        defaultHome.setSummary(SettingsUtils.nameOfHomeApp(getContext()));
        // Both outcomes set R.mipmap.ic_launcher as the icon.
        if (SettingsUtils.isMyLauncherDefault(getContext())) {
            defaultHome.setIcon(R.mipmap.ic_launcher);
        } else {
            defaultHome.setIcon(R.mipmap.ic_launcher);
        }

        defaultHome.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // requireNonNull throws NullPointerException if the fragment is detached when the
                // click arrives.
                if (!SettingsUtils.isMyLauncherDefault(Objects.requireNonNull(getContext()))) {
                    final AlertDialog alertDialog = new AlertDialog.Builder
                            (getActivity()).create();

                    alertDialog.setTitle(getResources().getString(R.string.launcher));
                    alertDialog.setMessage(getResources().getString(R.string.ask_default));
                    // Because the dialog cannot be cancelled, only OK, which calls
                    // SettingsUtils.changeDefaultLauncher, or Cancel can close it.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    SettingsUtils.changeDefaultLauncher(getContext());
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                            getResources().getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            });

                    alertDialog.show();
                } else {
                    Toast.makeText(getContext(), launcherSet, Toast.LENGTH_SHORT).show();
                }
                // Both the dialog path and the toast path report the click as not consumed.
                return false;
            }
        });

        restart_launcher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The click hands off to SettingsProvider.restart and reports itself as not
                // consumed.
                SettingsProvider.restart();

                return false;
            }
        });

        if (SettingsUtils.sspInstalled(getContext())) {
            ssp_sb.setEnabled(true);
            ssp_sb.setTitle("Supportive Backing");
            ssp_sb.setSummary("Pledge to support development");
            ssp_sb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The entry is enabled only in this branch, which adds a click listener that
                    // opens the support activity of the services package.
                    Intent sppIntent = new Intent(Intent.ACTION_MAIN);
                    // Explicit component in the com.norbenor.sapphyx.services package. startActivity
                    // throws ActivityNotFoundException if that activity cannot be found.
                    sppIntent.setComponent(new ComponentName("com.norbenor.sapphyx.services",
                            "com.norbenor.sapphyx.services" + ".activity.SupportiveBacking"
                    ));
                    startActivity(sppIntent);
                    return false;
                }
            });
        } else {
            // Without the service pack, the entry stays visible but disabled, and no click
            // listener is attached.
            ssp_sb.setEnabled(false);
            ssp_sb.setTitle("Supportive Backing");
            ssp_sb.setSummary("Sapphyx Services Required");
        }

        // This re-checks the same condition as the block above, this time for the version
        // preference.
        if (SettingsUtils.sspInstalled(getContext())) {
            services_version.setTitle("Sapphyx Service Pack Installed");
            try {
                // If getSpVersion throws NameNotFoundException, the stack trace is printed and the
                // summary keeps whatever value it had from the XML.
                services_version.setSummary("Version " + getSpVersion());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            services_version.setTitle("Sapphyx Service Pack Not Installed");
            services_version.setSummary("Information Unavailable");
        }

    }

    private String getSapphyxVersion() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo
                ("com.norbenor.launcher.sapphyx", 0);
        return packageInfo.versionName;
    }

    /**
     * Reads the versionName of com.norbenor.sapphyx.services. Throws NameNotFoundException when that
     * package is not installed.
     */
    private String getSpVersion() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo
                ("com.norbenor.sapphyx.services", 0);
        return packageInfo.versionName;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Only the default branch exists, so every key returns false, which tells the framework
        // not to store the new value.
        switch (preference.getKey()) {
            default:
                return false;
        }
    }
}
