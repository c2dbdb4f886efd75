/*
 * Keeps a per-package count of posted notifications in the launcher's settings store so the Swift
 * Apps list can show badges. A posted notification with a tag, from a package that has a launcher
 * activity, raises its package's stored count, but only while the "swift_apps_badge" setting is
 * on. A removed notification with a tag lowers the count, whatever that setting says. Both paths
 * then ask the shared SwiftAppsMaster adapter to redraw. The static getter and setter are the
 * shared access path: the key is "NOTIFICATION" plus the package name, and -1 means no entry.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Notifications;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.MasterTab.SwiftAppsMaster;

import java.util.List;

/**
 * Tracks posted notifications per launchable app to drive the Swift Apps badges.
 */
public class SwiftNotificationListener extends NotificationListenerService {

    static String TAG = "Symphlyx Dots";
    PackageManager pm;
    public static Integer noCount = -1;
    public static Integer resetCount = 0;

    public SwiftNotificationListener() {

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        try {
            Log.e("GROUP KEY", " " + sbn.getPostTime());
            // A notification without a contentIntent has no creator to log, and is counted all the
            // same.
            if (sbn.getNotification().contentIntent != null) {
                Log.e("FROM", sbn.getNotification().contentIntent.getCreatorPackage());
            }

            // Untagged notifications are ignored here, just as removals of them are ignored below,
            // so the two sides stay balanced.
            if (sbn.getTag() == null || sbn.getTag() == null) {
                return;
            } else if (SettingsProvider.getBoolean(getApplicationContext(),
                    "swift_apps_badge", true)) {

                pm = getPackageManager();
                // Lists every launcher entry so that only packages the user can launch get a
                // count.
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // A package with several launcher activities matches once per activity; its count
                // changes at the first of them only.
                List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
                for (ResolveInfo ri : availableActivities) {

                    if (sbn.getPackageName().equals(ri.activityInfo.packageName)) {

                        // Worked example: with no stored key the getter gives -1, so the first
                        // post stores 0 and a second post stores 1.
                        if (getNotificationCount(this, ri.activityInfo.packageName) != noCount) {
                            int ncount = getNotificationCount(this, ri.activityInfo.packageName);
                            ncount = ncount + 1;
                            setNotificationCount(this, ri.activityInfo.packageName, ncount);
                        } else {
                            setNotificationCount(this, ri.activityInfo.packageName, resetCount);
                        }

                        SwiftAppsMaster.mAdapter.notifyDataSetChanged();
                        break;

                    } else if (SwiftAppsMaster.mAdapter != null) {
                        SwiftAppsMaster.mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "Notification Bubble exception: " + e.getMessage());
        }

    }

    /**
     * All counting happens in the two-argument overload; this one does nothing.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    /**
     * A removal takes one off the package's count; the last one brings it back to -1 (none).
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        int ncount = getNotificationCount(this, sbn.getPackageName());
        // At -1 nothing is stored, so extra removals cannot push the count below -1. For example,
        // stored 1 becomes 0, then -1, then stays.
        if (sbn.getTag() != null && ncount != noCount) {
            setNotificationCount(this, sbn.getPackageName(), ncount - 1);
            if (SwiftAppsMaster.mAdapter != null) {
                SwiftAppsMaster.mAdapter.notifyDataSetChanged();
            }
        }
    }

    public static void setNotificationCount(final Context context, final String packageName, final int count) {
        try {

            // Save the Notification count for packageName
            SettingsProvider.get(context).edit().putInt("NOTIFICATION" + packageName, count).apply();

        } catch (NullPointerException e) {
            Log.e(TAG, "Notification exception: " + e.getMessage());
        }

    }

    public static int getNotificationCount(final Context context, final String packageName) {
        // A package with no stored key reads as noCount (-1).
        return SettingsProvider.get(context).getInt("NOTIFICATION" + packageName, noCount);
    }
}
