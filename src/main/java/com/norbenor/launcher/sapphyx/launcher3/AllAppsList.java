/*
 * Fills a shared static list with one entry per activity that answers the launcher intent, each
 * with its label, its icon as a bitmap and its component. load clears the list first, so calling
 * it again rebuilds the list instead of appending to it.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

import java.util.ArrayList;

/**
 * The launchable apps, as the package manager lists them.
 */
public class AllAppsList {

    /**
     * Kept in the package manager's order, unsorted. A package with two launcher activities gives
     * two entries.
     */
    public static final ArrayList<AppInfo> data = new ArrayList<>();

    public static void load(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        data.clear();
        for (ResolveInfo ri : pm.queryIntentActivities(mainIntent, 0)) {
            AppInfo info = new AppInfo();
            info.title = ri.loadLabel(pm);
            // Every app's icon is drawn into a bitmap now, on the calling thread.
            info.iconBitmap = SettingsUtils.convertDrawableToBitmap(ri.loadIcon(pm));
            info.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            data.add(info);
        }
    }
}
