/*
 * Builds a filtered list of package names for launchable apps and looks up icons and labels by
 * package name. On each call, getInstalledPackages rereads the "qa_cat_one_hidden_apps"
 * preference, a "|"-separated list of flattened component names, into the static hiddenPackages
 * list. It then queries the launcher activities, optionally sorts them by label, and keeps only
 * those whose package is neither hidden nor this app's own. The icon and label lookups take a name
 * from that list and fall back to a default when the package is not installed.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryOneManager {
    private Context mContext;

    public CategoryOneManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Package of this app itself, the same package that holds R. The equals check in the loop
     * below always drops its launcher entries.
     */
    private String packageToHide = "com.norbenor.launcher.sapphyx";
    /**
     * Static, so every instance shares one list. getInstalledPackages clears and refills it on
     * each call, and it holds package names only, not whole components.
     */
    private static ArrayList<String> hiddenPackages = new ArrayList<>();

    public List<String> getInstalledPackages() {
        final PackageManager packageManager = mContext.getPackageManager();
        // Rebuild from the current preference so apps that were un-hidden show up again
        hiddenPackages.clear();
        String[] hiddenApps = SettingsProvider.get(mContext).getString("qa_cat_one_hidden_apps", "").split("\\|");
        for (String hiddenPackageUri : hiddenApps) {
            ComponentName hiddenApp = ComponentName.unflattenFromString(hiddenPackageUri);
            // Pieces that don't parse as a component name are skipped rather than added as null.
            if (hiddenApp != null) hiddenPackages.add(hiddenApp.getPackageName());
        }
        ComponentName sapphyx = ComponentName.unflattenFromString(packageToHide);
        if (sapphyx != null) hiddenPackages.add(sapphyx.getPackageName());
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(mainIntent, 0);
        // Sorting defaults to on. When "swift_apps_sorting" is false, the order is whatever
        // queryIntentActivities returns.
        if (SettingsProvider.get(mContext).getBoolean("swift_apps_sorting", true)) {
            Collections.sort(availableActivities, new ResolveInfo.DisplayNameComparator(packageManager));
        }
        List<String> packages = new ArrayList<>();
        for (ResolveInfo app : availableActivities) {
            ActivityInfo appActivity = app.activityInfo;
            // Matching is by package, so storing "a/a.Main" hides every launcher entry of package
            // a. A visible package with two launcher activities is added twice.
            if (!packageToHide.equals(app.activityInfo.packageName) && !hiddenPackages.contains(app.activityInfo.packageName)) {
                packages.add(appActivity.applicationInfo.packageName);
            }
        }
        return packages;
    }

    public boolean isSystemPackage(ResolveInfo resolveInfo) {
        // True when the application carries FLAG_SYSTEM. isUserPackage below is its exact
        // negation.
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public boolean isSystemUpdatedPackage(ResolveInfo resolveInfo) {
        // Tests only FLAG_UPDATED_SYSTEM_APP, which the platform sets on a system app that has
        // received an update.
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public boolean isUserPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }

    public Drawable getAppIconByPackageName(String packageName) {
        Drawable drawable;
        PackageManager pm = mContext.getPackageManager();
        try {
            drawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher_home);
        }
        return drawable;
    }

    public String getApplicationLabelByPackageName(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        // Returned as is when getApplicationInfo throws because the package is not installed.
        String name = "Unknown";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                name = pm.getApplicationLabel(ai).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

}
