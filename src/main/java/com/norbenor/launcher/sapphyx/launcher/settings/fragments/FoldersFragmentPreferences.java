/*
 * Loads R.xml.folder_preferences and hands eight folder-style drawables to the ImageListPreference
 * stored under "folder_icon_preview", so it can draw an icon beside each entry. The same key is
 * looked up twice: first as a plain Preference for the license handling, then cast to
 * ImageListPreference. The cast throws ClassCastException if the XML declares any other preference
 * type under that key.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.ImageListPreference;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

public class FoldersFragmentPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    private Preference iconType;
    private ImageListPreference iconPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.folder_preferences);

        iconType = findPreference("folder_icon_preview");

        // All three branches enable the preference. Only the branch where neither check passes
        // also sets the requires_license summary.
        if (SettingsUtils.premiumInstalled(getContext())) {
            iconType.setEnabled(true);
        } else if (SettingsUtils.onyxInstalled(getContext())) {
            iconType.setEnabled(true);
        } else {
            iconType.setEnabled(true);
            iconType.setSummary(R.string.requires_license);
        }

        iconPreview = (ImageListPreference) findPreference("folder_icon_preview");

        // The order of this array carries through unchanged to iconArray, index for index, before
        // it reaches setEntryIcons.
        int[] iconIds = new int[]{R.drawable.ic_folder_stacked, R.drawable.ic_folder_generic,
                R.drawable.ic_folder_miui, R.drawable.ic_folder_fan, R.drawable.ic_folder_diamond,
                R.drawable.ic_folder_single, R.drawable.ic_folder_courasel,
                R.drawable.ic_folder_tilted};

        Drawable[] iconArray = new Drawable[iconIds.length];
        // Each resource id becomes a Drawable in the matching slot. An id that cannot be found
        // makes getDrawable throw, which ends onCreate.
        for (int i = 0; i < iconIds.length; ++i) {
            iconArray[i] = getContext().getResources().getDrawable(iconIds[i]);
        }
        iconPreview.setEntryIcons(iconArray);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Every key, "folder_icon_preview" included, reaches default and returns false. From this
        // listener, false tells the framework not to store the new value.
        switch (preference.getKey()) {
            case "folder_icon_preview":

            default:
                return false;
        }
    }
}
