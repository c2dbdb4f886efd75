/*
 * All settings screens share one static flag. The first screen destroyed while the flag is set
 * rebuilds the SettingsProvider snapshot and clears the flag, so a batch of changes costs one
 * rebuild.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

/**
 * Base of the settings screens. prefChanged records that a screen changed a preference the
 * launcher reads from its SettingsProvider snapshot; applySettings rebuilds that snapshot.
 */
public class BaseSettingsRegistryActivity extends AppCompatActivity {

    /**
     * Static and shared by every screen; other screens, such as the font variant list, set it
     * after storing a value.
     */
    public static boolean prefChanged;

    public static void applySettings(Context context) {
        SettingsProvider.invalidate(context);
        prefChanged = false;
    }

    @Override
    protected void onDestroy() {
        // The rebuild runs before super.onDestroy, while this activity is still usable as a
        // Context.
        if (prefChanged) {
            applySettings(this);
        }
        super.onDestroy();
    }
}
