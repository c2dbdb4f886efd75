/*
 * Reports whether the icon shape setting can apply on this device, and marks the settings as
 * changed whenever the user picks another shape.
 */
package com.norbenor.launcher.sapphyx.launcher3.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.preference.Preference;

import com.norbenor.launcher.sapphyx.launcher.settings.BaseSettingsRegistryActivity;
import com.norbenor.launcher.sapphyx.launcher3.Utilities;

/**
 * The icon shape chosen in the settings, an icon mask path stored under the list's key. It needs
 * adaptive icons (Oreo and later) with a system icon mask to override.
 */
public class IconShapeOverride {

    public static boolean isSupported(Context context) {
        // getIdentifier returns 0 when the system has no such string resource, so both checks must
        // pass.
        return Utilities.ATLEAST_OREO
                && Resources.getSystem().getIdentifier("config_icon_mask", "string", "android") != 0;
    }

    public static void handlePreferenceUi(ListPreference preference) {
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Sets the shared static flag held by BaseSettingsRegistryActivity; returning true
                // lets the list store the new value.
                BaseSettingsRegistryActivity.prefChanged = true;
                return true;
            }
        });
    }
}
