/*
 * Dialog preference that lets the user choose which quick-action entries are enabled, with one
 * SmoothCheckBox per entry. When the dialog view is built, each box is loaded from its own boolean
 * key in SettingsProvider's preferences, and each box then gets a listener that writes its key
 * back as soon as it is toggled. Saving does not depend on the dialog's buttons, so toggles
 * already made are kept however the dialog closes.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.views.SmoothCheckBox;

public class QaPickerPreference extends DialogPreference {

    /**
     * One box per quick action; they are reassigned each time the dialog view is inflated, so they
     * refer to the most recent dialog only.
     */
    private SmoothCheckBox qa_overview, qa_widgets, qa_wallpaper, qa_settings,
            qa_changelog, qa_setScreen, qa_addScreen, qa_subScreen,
            qa_lockScreen, qa_unlockScreen, qa_restart, qa_icons, qa_backup,
            qa_account, qa_security;

    /**
     * Only the XML-inflation constructor exists, so the preference can only be created from a
     * preference layout.
     */
    public QaPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateDialogView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops any layout params on the layout's root view; the
        // dialog supplies its own container.
        View view = layoutInflater.inflate(R.layout.qa_pref_picker_dialog, null);

        // Each id must exist in qa_pref_picker_dialog; a missing one leaves its field null and the
        // setChecked call below throws a NullPointerException.
        qa_overview = view.findViewById(R.id.qa_checker_overview);
        qa_widgets = view.findViewById(R.id.qa_checker_widgets);
        qa_wallpaper = view.findViewById(R.id.qa_checker_wallpaper);
        qa_settings = view.findViewById(R.id.qa_checker_settings);
        qa_changelog = view.findViewById(R.id.qa_checker_changelog);
        qa_setScreen = view.findViewById(R.id.qa_checker_setscreen);
        qa_addScreen = view.findViewById(R.id.qa_checker_addscreen);
        qa_subScreen = view.findViewById(R.id.qa_checker_subscreen);
        qa_lockScreen = view.findViewById(R.id.qa_checker_lockscreen);
        qa_unlockScreen = view.findViewById(R.id.qa_checker_unlockscreen);
        qa_restart = view.findViewById(R.id.qa_checker_restart);
        qa_icons = view.findViewById(R.id.qa_checker_icons);
        qa_backup = view.findViewById(R.id.qa_checker_backup);
        qa_account = view.findViewById(R.id.qa_checker_account);
        qa_security = view.findViewById(R.id.qa_checker_security);


        // Final so the anonymous listeners below can capture it.
        final SharedPreferences prefs = SettingsProvider.get(getContext());
        // Defaults differ per key: widgets, wallpaper, settings, screen, restart and icons start
        // checked when nothing is stored, and the other nine start unchecked. This first box is
        // set through the one-argument setChecked, the rest through the two-argument form.
        qa_overview.setChecked(prefs.getBoolean("qa_overview", false));
        qa_widgets.setChecked(prefs.getBoolean("qa_widgets", true), true);
        qa_wallpaper.setChecked(prefs.getBoolean("qa_wallpaper", true), true);
        qa_settings.setChecked(prefs.getBoolean("qa_settings", true),true);
        qa_changelog.setChecked(prefs.getBoolean("qa_changelog", false), true);
        // The set-screen box reads and writes "qa_screen", not a key built from its field name, so
        // a rename must change both places together.
        qa_setScreen.setChecked(prefs.getBoolean("qa_screen", true), true);
        qa_addScreen.setChecked(prefs.getBoolean("qa_addscreen", false), true);
        qa_subScreen.setChecked(prefs.getBoolean("qa_subscreen", false), true);
        qa_lockScreen.setChecked(prefs.getBoolean("qa_lockscreen", false), true);
        qa_unlockScreen.setChecked(prefs.getBoolean("qa_unlockscreen", false), true);
        qa_restart.setChecked(prefs.getBoolean("qa_restart", true), true);
        qa_icons.setChecked(prefs.getBoolean("qa_icons", true), true);
        qa_backup.setChecked(prefs.getBoolean("qa_backup", false), true);
        qa_account.setChecked(prefs.getBoolean("qa_account", false), true);
        qa_security.setChecked(prefs.getBoolean("qa_security", false), true);

        // Listeners are attached only after every box has been restored, so loading the stored
        // state cannot be written back through them as if the user had toggled it.
        qa_security.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                // Stores the new checked state directly; apply() updates the in-memory preferences
                // at once and writes to disk in the background, so the toggle is kept even if the
                // dialog is dismissed right after.
                if(ischecked){
                    prefs.edit().putBoolean("qa_security", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_security", false).apply();
                }
            }
        });

        // Same pattern for every box below: the key written is the same one read above, which
        // keeps each box and its stored value in step.
        qa_overview.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_overview", true).apply();
                }else{
                    prefs.edit().putBoolean("qa_overview", false).apply();
                }
            }
        });
        qa_widgets.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_widgets", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_widgets", false).apply();
                }
            }
        });
        qa_wallpaper.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_wallpaper", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_wallpaper", false).apply();
                }
            }
        });
        qa_settings.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_settings", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_settings", false).apply();
                }
            }
        });
        qa_changelog.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_changelog", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_changelog", false).apply();
                }
            }
        });
        // Writes "qa_screen", matching the read for this box above.
        qa_setScreen.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_screen", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_screen", false).apply();
                }
            }
        });
        // The add-screen and remove-screen entries have separate keys, "qa_addscreen" and
        // "qa_subscreen", and both default to unchecked.
        qa_addScreen.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_addscreen", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_addscreen", false).apply();
                }
            }
        });
        qa_subScreen.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_subscreen", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_subscreen", false).apply();
                }
            }
        });
        // Lock and unlock are two independent keys; checking one does not change the other.
        qa_lockScreen.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_lockscreen", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_lockscreen", false).apply();
                }
            }
        });
        qa_unlockScreen.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_unlockscreen", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_unlockscreen", false).apply();
                }
            }
        });
        qa_restart.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_restart", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_restart", false).apply();
                }
            }
        });
        // The icons entry is one of the six that default to checked.
        qa_icons.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_icons", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_icons", false).apply();
                }
            }
        });
        // The backup entry defaults to unchecked and is stored under "qa_backup".
        qa_backup.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_backup", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_backup", false).apply();
                }
            }
        });
        qa_account.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean ischecked) {
                if(ischecked){
                    prefs.edit().putBoolean("qa_account", true).apply();
                } else {
                    prefs.edit().putBoolean("qa_account", false).apply();
                }
            }
        });

        // The listeners stay attached to this view; with no save step on close, the stored values
        // are whatever the boxes held when last toggled.
        return view;
    }
}
