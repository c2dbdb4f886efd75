/*
 * Lists the font families from a FontList passed in the intent under "FontList" and forwards the
 * chosen family's position, together with the list, to FontVariantListActivity. A popup menu
 * offers a single reset entry, which removes the stored icon font keys, sets predOn, raises
 * SettingsInterfaceActivity.prefChanged and closes the screen. The intent must carry that extra,
 * since the list is used without a null check.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.koolio.library.FontList;

public class FontFamilyListActivity extends AppCompatActivity {
    /**
     * Menu.FIRST is 1; the reset entry is the only item added, so it is the only id the click
     * listener acts on.
     */
    private static final int MENU_RESET = Menu.FIRST;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEdit;
    private FontList fontList;
    private PopupMenu popup;
    private ImageButton menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_font_list);

        prefs = SettingsProvider.get(this);
        // A single editor is kept for the activity's life; only the reset action uses it.
        prefsEdit = prefs.edit();

        fontList = (FontList) getIntent().getSerializableExtra("FontList");

        final ListView listView = findViewById(R.id.listview);

        menu = findViewById(R.id.menu_button);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(FontFamilyListActivity.this,
                        R.style.LauncherPopupMenuLight);
                // A new popup is built on each tap and styled through the light launcher popup
                // wrapper, so items never pile up across taps.
                popup = new PopupMenu(wrapper, menu);

                // Clear existing items
                popup.getMenu().clear();

                // Add menu Reset item
                popup.getMenu().add(0, MENU_RESET, 0,
                        R.string.font_menu_title);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == MENU_RESET) {
                                // Removing the keys instead of writing values makes later reads of
                                // them return whatever default the reader passes.
                                prefsEdit.remove("icon_font").remove("icon_font_variant")
                                        .remove("icon_font_family").apply();

                            SettingsProvider.get(FontFamilyListActivity.this).edit()
                                    .putBoolean("predOn", true)
                                    .apply();

                            Toast.makeText(FontFamilyListActivity.this, "Font Reset", Toast.LENGTH_SHORT)
                                    .show();
                            SettingsInterfaceActivity.prefChanged = true;
                            finish();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Rows follow getFontFamilyList() order, so a row's position is also its index in that
        // list, which is what gets passed on.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_item, R.id.textView,
                fontList.getFontFamilyList().toArray(new String[0])));
        Toast.makeText(this, getString(R.string.select_font_family), Toast.LENGTH_LONG).show();

        // Listener for listView item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FontFamilyListActivity.this, FontVariantListActivity.class);
                intent.putExtra("FontList", fontList);
                intent.putExtra("position", position);
                // Finishing before starting the next screen takes this list off the back stack, so
                // Back from the variant list skips it.
                finish();
                startActivity(intent);
            }
        });
    }
}
