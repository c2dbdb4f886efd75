/*
 * Adds a popup system shortcut that opens the system notification settings for the tapped app.
 * getOnClickListener returns null unless the notifications preference is on, the item supports
 * deep shortcuts, and the device runs Nougat MR1 or newer. The listener it returns closes floating
 * views and passes the target package to goToNotificationSettings, which shapes the intent by SDK
 * level.
 */
package com.norbenor.launcher.sapphyx.launcher3.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.AbstractFloatingView;
import com.norbenor.launcher.sapphyx.launcher3.ItemInfo;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.Utilities;
import com.norbenor.launcher.sapphyx.launcher3.shortcuts.DeepShortcutManager;

public class NotificationsShortcut extends SystemShortcut {

    public NotificationsShortcut() {
        super(R.drawable.ic_notifications, R.string.notifications);
    }

    @Override
    public View.OnClickListener getOnClickListener(final Launcher launcher, final ItemInfo info) {
        if (!SettingsProvider.getBoolean(launcher, "pref_shortcuts_notifications", false)) {
            return null;
        }
        

        // Both checks must pass, so on releases before Nougat MR1 no listener is made.
        if (!(DeepShortcutManager.supportsShortcuts(info) && Utilities.ATLEAST_NOUGAT_MR1)) {
            return null;
        }

        return view -> {
            AbstractFloatingView.closeAllOpenViews(launcher);
            goToNotificationSettings(launcher, info.getTargetComponent().getPackageName());
        };
    }

    /**
     * Opens the system notification settings for pkg. Releases before O also take pkg's uid.
     */
    public void goToNotificationSettings(Context ctx, String pkg) {
        try {
            Intent intent = new Intent();

            // Above O the intent also gets FLAG_ACTIVITY_NEW_TASK, while exactly O uses the same
            // action and package extra without that flag.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Below O the package goes in a plain "app_package" extra rather than the Settings
                // constant.
                intent.putExtra("app_package", pkg);
                // getApplicationInfo throws NameNotFoundException for a package that isn't
                // installed; that and any failure from startActivity reach the empty catch, so the
                // tap does nothing.
                intent.putExtra("app_uid", ctx.getPackageManager().getApplicationInfo(pkg, 0).uid);
            }

            ctx.startActivity(intent);
        } catch (Exception e) {
        }

    }
}
