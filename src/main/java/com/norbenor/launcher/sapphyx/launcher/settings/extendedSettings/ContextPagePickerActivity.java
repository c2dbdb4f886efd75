/*
 * Lets the user turn context pages on or off and choose which page is shown. The switch bar writes
 * pref_enable_context_pages and context_keep_memory together, so both follow the switch. Radio
 * buttons are built from the context_pages_entries array with ids equal to their index. The group
 * listener maps that id to a stored page index, a page_set name, a preview image and a
 * description, and raises SettingsInterfaceActivity.prefChanged. At the end the stored page is
 * checked, which runs the listener once so the preview for the current choice is filled in.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.gocalsd.switchbar.SwitchBar;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class ContextPagePickerActivity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_context_picker);

        // Loaded once here and shared by every radio label built in the loop below.
        Typeface smallLabelTypeface = Typeface
                .createFromAsset(getAssets(), "fonts/GoogleSans-Regular.ttf");

        final RadioGroup radioGrp = findViewById(R.id.context_pages_list);
        SwitchBar switchBar = findViewById(R.id.switch_bar);
        final TextView pageDesc = findViewById(R.id.page_desc);
        final ImageView pagePreview = findViewById(R.id.page_preview);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.minibar_title_three));

        switchBar.show();
        switchBar.setOffMessage("Pages Off");
        switchBar.setOnMessage("Pages On");
        switchBar.setSwitchbarOffBackground(R.color.transparent_white);
        switchBar.setSwitchbarOnBackground(R.color.colorPrimaryDark);
        // The label and the checked state both read pref_enable_context_pages with a default of
        // true, so with no stored value the bar shows as on.
        switchBar.setTextViewLabel(
                SettingsProvider.get(this).getBoolean("pref_enable_context_pages", true));
        switchBar.setChecked(SettingsProvider.get(this).getBoolean("pref_enable_context_pages", true));
        switchBar.addOnSwitchChangeListener(new SwitchBar.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(Switch switchView, boolean isChecked) {
                // Both keys always get the switch's value; context_keep_memory has no separate
                // control on this screen.
                if (isChecked) {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putBoolean("pref_enable_context_pages", true)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putBoolean("context_keep_memory", true)
                            .apply();

                } else {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putBoolean("pref_enable_context_pages", false)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putBoolean("context_keep_memory", false)
                            .apply();

                }
            }
        });

        // The order of entries matters: a button's id is its array index, and the listener below
        // maps ids 0 to 4 to fixed page_set names, previews and descriptions.
        final String[] pageEntries = getResources().getStringArray(R.array.context_pages_entries);

        for (int i = 0; i < pageEntries.length; i++) {

            RadioButton radioButton = new RadioButton(this);
            // Right to left puts the radio circle at the end of the row.
            ViewCompat.setLayoutDirection(radioButton, ViewCompat.LAYOUT_DIRECTION_RTL);

            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(lp);
            lp.gravity = Gravity.END;
            radioButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(pageEntries[i]);
            radioButton.setTypeface(smallLabelTypeface);
            // Because the id is the array index, checked ids 0, 1, 2 and so on line up with
            // context_page values; an entry past index 4 still gets a button, but selecting it
            // stores nothing.
            radioButton.setId(i);
            radioGrp.addView(radioButton);

            // Rewritten on every pass; after the loop it holds the group's child count as a
            // string, for example "5" when five buttons were added to an empty group.
            SettingsProvider.get(ContextPagePickerActivity.this).edit()
                    .putString("page_count_total", String.valueOf(radioGrp.getChildCount()))
                    .apply();

            radioGrp.getChildCount();
        }
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is the entry index set in the loop; for example, picking the
                // third button gives 2, which stores context_page 2 and page_set "Calendar".
                int selectedId = radioGrp.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);

                if (selectedId == 0) {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putInt("context_page", 0)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putString("page_set", "Swiftfeed")
                            .apply();
                    // prefChanged is a static flag on the settings activity; it is raised on every
                    // page change, including the first check at the end of onCreate, because that
                    // check also fires this listener.
                    SettingsInterfaceActivity.prefChanged = true;
                    pagePreview.setImageDrawable(ContextCompat.getDrawable(ContextPagePickerActivity.this,
                                    R.drawable.preview_swiftfeed));
                    pageDesc.setText("Sapphyx Launcher's customizeable rss newsfeed and search companion.");
                } else if (selectedId == 1) {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putInt("context_page", 1)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putString("page_set", "Search")
                            .apply();
                    SettingsInterfaceActivity.prefChanged = true;
                    pagePreview.setImageDrawable(ContextCompat.getDrawable(ContextPagePickerActivity.this,
                                    R.drawable.preview_search));
                    pageDesc.setText("A basic google search widget companion.");
                } else if (selectedId == 2) {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putInt("context_page", 2)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putString("page_set", "Calendar")
                            .apply();
                    SettingsInterfaceActivity.prefChanged = true;
                    pagePreview.setImageDrawable(ContextCompat.getDrawable(ContextPagePickerActivity.this,
                                    R.drawable.preview_calendar));
                    pageDesc.setText("A basic calendar widget to display the curent date.");
                } else if (selectedId == 3) {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putInt("context_page", 3)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putString("page_set", "SwiftSnap")
                            .apply();
                    SettingsInterfaceActivity.prefChanged = true;
                    pagePreview.setImageDrawable(ContextCompat.getDrawable(ContextPagePickerActivity.this,
                                    R.drawable.preview_swiftsnap));
                    pageDesc.setText("A lite weight camera companion for selfies and quick captures.");
                } else if (selectedId == 4) {
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putInt("context_page", 4)
                            .apply();
                    SettingsProvider.get(ContextPagePickerActivity.this).edit()
                            .putString("page_set", "Thoughts")
                            .apply();
                    SettingsInterfaceActivity.prefChanged = true;
                    pagePreview.setImageDrawable(ContextCompat.getDrawable(ContextPagePickerActivity.this,
                                    R.drawable.preview_thoughts));
                    pageDesc.setText("Share what's on your mind to supported actions (ex:Twitter, Facebook, Gmail).");
                }
            }
        });
        // The stored page is checked once the listener is set, so its preview and description show.
        radioGrp.check(SettingsProvider.get(this).getInt("context_page", 0));
    }
}
