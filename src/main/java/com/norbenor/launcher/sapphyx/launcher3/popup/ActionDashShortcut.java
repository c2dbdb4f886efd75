/*
 * Adds a popup system shortcut that opens, for an app item, a view link named after that app's
 * package, limited to the package in actionDashPackage. getOnClickListener returns null unless
 * three checks pass: the preference is on, the item supports deep shortcuts, and SettingsUtils
 * reports the app installed. When they pass, it returns a listener that closes open floating views
 * and then starts the activity.
 */
package com.norbenor.launcher.sapphyx.launcher3.popup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher3.AbstractFloatingView;
import com.norbenor.launcher.sapphyx.launcher3.ItemInfo;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.shortcuts.DeepShortcutManager;

public class ActionDashShortcut extends SystemShortcut {
    /**
     * Rebuilt on every click, so it only ever holds the intent most recently started.
     */
    private Intent intent;
    private String actionDashPackage = "com.actiondash.playstore";

    public ActionDashShortcut() {
        super(R.drawable.apple_keyboard_command, R.string.action_actionDash);
    }

    @Override
    public View.OnClickListener getOnClickListener(final Launcher launcher, final ItemInfo info) {
        // The preference defaults to false, so no listener is returned until it is turned on.
        if (!SettingsProvider.getBoolean(launcher, "pref_shortcuts_actiondash", false)) {
            return null;
        }
        
        if (!DeepShortcutManager.supportsShortcuts(info)){
             return null;
        }
         
        if(!SettingsUtils.actionDashInstalled(launcher)){
            return null;
        }
       

        return view -> {
            AbstractFloatingView.closeAllOpenViews(launcher);

            // The target's package name goes after the prefix's final slash, so package a.b ends
            // the path in /app/a.b.
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                    .parse("http://actiondash.com/app/" + info.getTargetComponent().getPackageName()))
                    .setPackage(actionDashPackage);

            launcher.startActivity(intent);
        };
    }
}
