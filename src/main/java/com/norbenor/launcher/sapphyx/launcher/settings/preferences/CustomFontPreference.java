/*
 * The font row. It takes its summary from the stored family name once, at construction, so it is
 * not refreshed until the row is built again. A tap scans /system/fonts into a FontList and passes
 * it through the intent to FontFamilyListActivity.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.koolio.library.FontList;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.FontFamilyListActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import java.io.File;

/**
 * The font row: shows the chosen font family and opens the list of the device's font families.
 */
public class CustomFontPreference extends Preference {

    public CustomFontPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        String family = SettingsProvider.get(context).getString("icon_font_family", null);
        // With no family stored, the summary given in XML stays.
        if (family != null) {
            setSummary(family);
        }
    }

    @Override
    protected void onClick() {
        Intent intent = new Intent(getContext(), FontFamilyListActivity.class);
        // The FontList travels as an intent extra, which the variant screen later reads back as a
        // Serializable.
        intent.putExtra("FontList", new FontList(new File("/system/fonts")));
        getContext().startActivity(intent);
    }
}
