/*
 * Icon-related preference screen that loads R.xml.iconics_preferences and removes or gates entries
 * by device support, Android version, a resource flag and installed license packages. It then
 * shows the current icon pack's label and icon. While the screen exists, an IconBadgingObserver
 * watches two system settings and updates the badging entry; onDestroy unregisters it. The icon
 * pack summary is recomputed in onCreate and on every resume.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.PeopleLockActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.notifications.IconBadgingObserver;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.CustomFontPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.NxColorPickerPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.NxSwitchPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher3.Utilities;
import com.norbenor.launcher.sapphyx.launcher3.graphics.IconShapeOverride;
import com.norbenor.launcher.sapphyx.launcher3.views.ButtonPreference;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

public class IconicsFragmentPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    String fontFamily;
    String fontVariant;
    Preference iconShapeOverride;
    Preference iconPackPreference;
    Preference iconShapeEnabled;

    Preference peopleLock;

    NxSwitchPreference enableShadow;
    SeekBarPreference shadowStrength;
    NxColorPickerPreference shadowColor;

    CustomFontPreference fontPack;
    private IconBadgingObserver mIconBadgingObserver;
    ButtonPreference iconBadgingPref;
    private String API_KEY = "YOUR_API_KEY";
    /**
     * Never assigned here, so it stays null and serves as the default when "iconPack_icon" is
     * absent.
     */
    private String bitmap;
    private BitmapDrawable iconPackDrawable;
    private Bitmap iconPackBitmap;
    /**
     * Set from getActivity() in onCreate; reloadIconPackSummary depends on it being set first.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.iconics_preferences);

        mContext = getActivity();
        ContentResolver resolver = mContext.getContentResolver();

        // The shape list is handed to IconShapeOverride when supported, or else removed from the
        // screen. The field keeps the removed preference either way.
        iconShapeOverride = findPreference("pref_override_icon_shape");
        if (iconShapeOverride != null) {
            if (IconShapeOverride.isSupported(getActivity())) {
                IconShapeOverride.handlePreferenceUi((ListPreference) iconShapeOverride);
            } else {
                getPreferenceScreen().removePreference(iconShapeOverride);
            }
        }

        iconShapeEnabled = findPreference("pref_enable_shapes");
        // The XML must declare this key as a CustomFontPreference, or the cast throws
        // ClassCastException.
        fontPack = (CustomFontPreference) findPreference("fontPack");
        peopleLock = findPreference("people_lock_pref");


        // Premium and onyx installs enable the same four entries; without either, they are
        // disabled with R.string.requires_license. Every lookup used here must be non-null.
        if (SettingsUtils.premiumInstalled(getContext())) {
            iconShapeOverride.setEnabled(true);
            iconShapeEnabled.setEnabled(true);
            fontPack.setEnabled(true);
            peopleLock.setEnabled(true);
        } else if (SettingsUtils.onyxInstalled(getContext())) {
            iconShapeOverride.setEnabled(true);
            iconShapeEnabled.setEnabled(true);
            fontPack.setEnabled(true);
            peopleLock.setEnabled(true);
        } else {
            iconShapeOverride.setEnabled(false);
            iconShapeOverride.setSummary(R.string.requires_license);
            iconShapeEnabled.setEnabled(false);
            iconShapeEnabled.setSummary(R.string.requires_license);

            fontPack.setEnabled(false);
            fontPack.setSummary(R.string.requires_license);
            peopleLock.setEnabled(false);
            peopleLock.setSummary(R.string.requires_license);

        }

        peopleLock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), PeopleLockActivity.class);
                startActivity(intent);
                return false;
            }
        });

        enableShadow = (NxSwitchPreference) findPreference("enable_shadow_text");
        shadowStrength = (SeekBarPreference) findPreference("shadow_strength");
        shadowColor = (NxColorPickerPreference) findPreference("shadow_color");

        // On Oreo and later the three shadow entries and the shape toggle are added to the screen.
        // On earlier releases they are removed, which hides the shape toggle regardless of the
        // license gating above.
        if (Utilities.ATLEAST_OREO) {
            getPreferenceScreen().addPreference(enableShadow);
            getPreferenceScreen().addPreference(shadowStrength);
            getPreferenceScreen().addPreference(shadowColor);
            getPreferenceScreen().addPreference(iconShapeEnabled);
        } else {
            getPreferenceScreen().removePreference(enableShadow);
            getPreferenceScreen().removePreference(shadowStrength);
            getPreferenceScreen().removePreference(shadowColor);
            getPreferenceScreen().removePreference(iconShapeEnabled);
        }

        iconBadgingPref = (ButtonPreference) findPreference("pref_icon_badging");

        // R.bool.notification_badging_enabled decides whether the badging entry stays. When it
        // does, the observer is built with the content resolver and registered on the
        // "notification_badging" and "enabled_notification_listeners" settings.
        if (!getResources().getBoolean(R.bool.notification_badging_enabled)) {
            getPreferenceScreen().removePreference(iconBadgingPref);
        } else {
            // Listen to system notification badge settings while this UI is active.
            mIconBadgingObserver = new IconBadgingObserver(
                    iconBadgingPref, resolver, getFragmentManager());
            mIconBadgingObserver
                    .register("notification_badging",
                            "enabled_notification_listeners");
        }

        reloadIconPackSummary();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rerunning here shows an icon pack chosen while this screen was paused.
        reloadIconPackSummary();
    }

    /**
     * Looks the preference up afresh each time and does nothing if the key is absent. The stored
     * pack value is treated as a package name: its application label becomes the summary, and if
     * no such package is installed the R.string.default_iconpack text is shown instead.
     */
    private void reloadIconPackSummary() {
        iconPackPreference = findPreference("pref_icon_pack");
        if (iconPackPreference == null) {
            return;
        }
        final String defaultPack = mContext.getString(R.string.default_iconpack);
        // The pack name comes from the default SharedPreferences, while the icon below comes from
        // SettingsProvider.get.
        final String curIconPack = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getString("pref_icon_pack", defaultPack);

        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(curIconPack, 0);
            iconPackPreference.setSummary(mContext.getPackageManager().getApplicationLabel(appInfo));
        } catch (final PackageManager.NameNotFoundException e) {
            iconPackPreference.setSummary(defaultPack);
        }


        // ICON PACK drawable
        try {
            // The icon is decoded from the Base64 string stored under "iconPack_icon"; a
            // NullPointerException in these three steps falls back to R.mipmap.ic_launcher.
            iconPackBitmap = AccountUtils.decodeBase64(SettingsProvider.get(getContext()).getString("iconPack_icon", bitmap));
            iconPackDrawable = new BitmapDrawable(getResources(), iconPackBitmap);
            iconPackPreference.setIcon(iconPackDrawable);
        } catch (NullPointerException e) {
            iconPackPreference.setIcon(R.mipmap.ic_launcher);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clearing the field after unregistering makes a second call a no-op and stops settings
        // callbacks once the fragment is gone.
        if (mIconBadgingObserver != null) {
            mIconBadgingObserver.unregister();
            mIconBadgingObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // No key has a case, so every change takes the default branch and returns false, which
        // tells the framework not to store the value.
        switch (preference.getKey()) {
            default:
                break;
        }
        return false;
    }
}
