/*
 * Static helpers for the home screen: version flags, battery and alarm readings, and launchers for
 * an app's system screens (details, uninstall, share, store page, notification settings) and its
 * app shortcuts. Every screen launch goes through startSafely, which adds NEW_TASK and turns a
 * missing activity into a short message instead of a crash.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.SwiftDeepShortcutManager;
import com.norbenor.mpm.materialpopupmenu.ActionItem;
import com.norbenor.mpm.materialpopupmenu.PopUpMenu;

import java.util.Date;
import java.util.List;

/**
 * Helpers of the home screen.
 */
public final class Utilities {

    /**
     * These flags are read once when the class loads; the running SDK level cannot change while
     * the process lives.
     */
    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static final boolean ATLEAST_NOUGAT_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;

    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** The battery charge in percent, or -1 when the battery state is unknown. */
    public static int getBatteryLevel(Context context) {
        // A null receiver registers nothing and just returns the last sticky battery broadcast, or
        // null if there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing or non-positive scale gives -1 instead of dividing by zero. Otherwise a level
        // of 45 out of a scale of 50 gives 45 * 100 / 50 = 90, with integer division truncating.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** The time of the next alarm clock, in the user's time format. */
    public static String nextAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        // Only alarms set as alarm clocks count; when there are none, the no-alarm text is
        // returned.
        if (next == null) {
            return context.getString(R.string.no_alarm);
        }
        // Formats in 12- or 24-hour style, following the device setting.
        return DateFormat.getTimeFormat(context).format(new Date(next.getTriggerTime()));
    }

    public static void getDetails(Context context, String packageName) {
        startSafely(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    public static void getUninstallInfo(Context context, String packageName, String title) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        startSafely(context, intent);
    }

    public static void getShareInfo(Context context, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        // The chooser wraps the share intent, and startSafely adds NEW_TASK to the chooser itself.
        startSafely(context, Intent.createChooser(share, context.getString(R.string.share)));
    }

    /** The app's store page in the Play Store app, else on the web. */
    public static void getMarketInfo(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity is null when no installed app handles the market scheme; the same intent
        // is then pointed at the web page instead.
        if (market.resolveActivity(context.getPackageManager()) == null) {
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        startSafely(context, market);
    }

    public static void getActionDashInfo(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://actiondash.com/app/" + packageName));
        // Limited to that one package, so when it is not installed, startSafely shows the
        // not-found message instead of opening a browser.
        intent.setPackage("com.actiondash.playstore");
        startSafely(context, intent);
    }

    /** A menu of the activity's app shortcuts under the anchor; a tap starts the shortcut. */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static void getShortcuts(final Context context, ComponentName activity, View anchor) {
        final LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        final List<ShortcutInfo> shortcuts = new SwiftDeepShortcutManager(context).queryForShortcutsContainer(activity, null);
        PopUpMenu menu = new PopUpMenu(context);
        // getShortcutIconDrawable takes densityDpi, not the scale factor, so icons match the
        // screen's dpi.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        for (int i = 0; i < shortcuts.size(); i++) {
            ShortcutInfo shortcut = shortcuts.get(i);
            // Each item's action id is its list index, so a tap on the third item gives actionId
            // 2, which maps back to shortcuts.get(2).
            menu.addActionItem(new ActionItem(i, String.valueOf(shortcut.getShortLabel()),
                    launcherApps.getShortcutIconDrawable(shortcut, density)));
        }
        menu.setOnActionItemClickListener(new PopUpMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopUpMenu source, int pos, int actionId) {
                ShortcutInfo shortcut = shortcuts.get(actionId);
                try {
                    // The shortcut is started for the user it belongs to; any of the caught
                    // failures shows the not-found message.
                    launcherApps.startShortcut(shortcut.getPackage(), shortcut.getId(), null, null, shortcut.getUserHandle());
                } catch (SecurityException | IllegalStateException | ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });
        menu.show(anchor);
    }

    /** The app's notification settings (its channels). */
    public static void getNotificationInfo(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        // The package is sent under both the platform extra and a plain "app_package" key, so a
        // settings screen that reads either one finds it.
        intent.putExtra("app_package", packageName);
        startSafely(context, intent);
    }

    private static void startSafely(Context context, Intent intent) {
        // NEW_TASK is needed when the context is not an activity; otherwise the platform refuses
        // the start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
