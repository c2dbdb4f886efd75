/*
 * Reads a FontList and a family index from the intent and lists that family's variant names. A tap
 * stores the variant's font file, the variant name and the family name in one edit. It then sets
 * the shared prefChanged flag, so the settings snapshot is rebuilt when a settings screen is
 * destroyed, and closes.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.koolio.library.FontList;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.BaseSettingsRegistryActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

/**
 * Lists the variants of the font family at "position" of the FontList passed in the intent;
 * picking one stores the font file, its variant and family.
 */
public class FontVariantListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_font_list);
        // The shared list layout has a menu button that this screen does not use.
        findViewById(R.id.menu_button).setVisibility(View.GONE);

        // The caller must pass "FontList", because the adapter below needs it. A missing
        // "position" falls back to family 0.
        final FontList fontList = (FontList) getIntent().getSerializableExtra("FontList");
        final int family = getIntent().getIntExtra("position", 0);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_item, R.id.textView,
                fontList.getFontVariantList(family).toArray(new String[0])));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes getFontVariantList(family) directly, because the
                // adapter was filled from that list in the same order.
                SettingsProvider.get(FontVariantListActivity.this).edit()
                        .putString("icon_font", fontList.getFontFile(family, position))
                        .putString("icon_font_variant", fontList.getFontVariantList(family).get(position))
                        .putString("icon_font_family", fontList.getFontFamilyList().get(family))
                        .apply();
                // Nothing is applied yet. The stored font takes effect when a
                // BaseSettingsRegistryActivity is destroyed and sees this flag.
                BaseSettingsRegistryActivity.prefChanged = true;
                Toast.makeText(FontVariantListActivity.this, "Font Applied", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
