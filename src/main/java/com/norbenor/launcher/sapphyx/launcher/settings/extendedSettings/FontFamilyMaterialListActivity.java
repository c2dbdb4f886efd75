/*
 * Sets up the font list screen: it loads the font list layout, opens the shared settings store and
 * an editor on it, and takes the FontList passed in the starting intent under the "FontList" key.
 * Apart from that setup, none of the fields declared here are given values or used in the code
 * shown.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.ExtendedEditText;
import com.koolio.library.FontList;

/**
 * Activity class to show the list of available fonts
 */
public class FontFamilyMaterialListActivity extends AppCompatActivity {

    /**
     * Menu.FIRST is the lowest menu item ID that Android sets aside for app-defined items.
     */
    private static final int MENU_RESET = Menu.FIRST;
    // search related {
    private ExtendedEditText searchQuery;
    private FrameLayout searchResultsHolder;
    private TextView searchResults;
    // }
    private ImageButton menu;
    private PopupMenu popup;

    private FontList fontList;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_font_list_material);


        prefs = SettingsProvider.get(this);
        prefsEdit = prefs.edit();

        // The cast succeeds only if the sender put a FontList (or null) under this key; a missing
        // extra leaves fontList null.
        fontList = (FontList) getIntent().getSerializableExtra("FontList");


    }

}
