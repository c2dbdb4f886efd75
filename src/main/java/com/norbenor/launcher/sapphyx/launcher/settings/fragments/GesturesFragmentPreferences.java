/*
 * Preference screen built from R.xml.gesture_preferences whose two entries, keyed "sketch_draw"
 * and "sketch_manage", start the DrawSketch and ManageSketches activities when clicked.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.sketches.DrawSketch;
import com.norbenor.launcher.sapphyx.launcher.sketches.ManageSketches;

public class GesturesFragmentPreferences extends PreferenceFragmentCompat {

    Preference drawSketch;
    Preference manageSketch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.gesture_preferences);

        // Both keys must exist in the XML; if either lookup returns null, the listener setup below
        // throws a NullPointerException.
        drawSketch = findPreference("sketch_draw");
        manageSketch = findPreference("sketch_manage");

        drawSketch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), DrawSketch.class);
                startActivity(intent);
                // Returning false tells the preference framework the click was not consumed, so
                // default click handling still runs after the activity starts.
                return false;
            }
        });


        manageSketch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), ManageSketches.class);
                startActivity(intent);
                return false;
            }
        });

    }


    /**
     * These lifecycle hooks only call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
