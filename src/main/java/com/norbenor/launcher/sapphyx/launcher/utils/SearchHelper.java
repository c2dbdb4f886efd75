/*
 * Opens the system search UI and closes itself at once, so no screen of its own is left behind.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class SearchHelper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startSearch(null, false, null, true);
        } catch (Exception e) {
            Log.e("Fetchin Global Search", "Searching...");
        }
        // Runs even when startSearch throws.
        finish();
    }
}
