/*
 * Builds the package list shown in category two and offers small package lookups.
 * getInstalledPackages reads the hidden-apps setting, reduces each stored component to its package
 * and queries launchable activities. It optionally sorts them by label and returns the package
 * names that are neither hidden nor the launcher's own. The hidden set is a static list rebuilt on
 * each call. The other methods test application flags or resolve an icon or label for a package
 * name, falling back to defaults when the package cannot be found.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_two;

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

public class CategoryTwoManager {

    private String packageToHide = "com.norbenor.launcher.sapphyx";
    private Context mContext;
    /**
     * Shared by all instances; each getInstalledPackages call clears and refills it.
     */
    private static ArrayList<String> hiddenPackages = new ArrayList<>();

    public CategoryTwoManager(Context context) {
        mContext = context;
    }

    public List<String> getInstalledPackages() {
        PackageManager packageManager = mContext.getPackageManager();

        String unparsedHiddenApps = SettingsProvider.get(mContext).getString("qa_cat_two_hidden_apps", "");

        // Rebuild from the current setting so apps that are no longer hidden show up again
        hiddenPackages.clear();
        // Hiding works per package: storing "a/.Main" hides every launcher entry of package a.
        // Entries that do not parse to a component are skipped.
        for (String component : unparsedHiddenApps.split("\\|")) {
            ComponentName componentName = ComponentName.unflattenFromString(component);
            if (componentName != null) {
                hiddenPackages.add(componentName.getPackageName());
            }
        }

        // We need to remove ourselves from this list
        ComponentName componentName = ComponentName.unflattenFromString("com.norbenor.launcher.sapphyx");
        if (componentName != null) {
            hiddenPackages.add(componentName.getPackageName());
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> installedApps = packageManager.queryIntentActivities(intent, 0);
        // Defaults to sorting by label; when false, the package manager's order is kept.
        if (SettingsProvider.get(mContext).getBoolean("swift_apps_sorting", true)) {
            Collections.sort(installedApps, new ResolveInfo.DisplayNameComparator(packageManager));
        }

        List<String> pacs = new ArrayList<>();

        for (ResolveInfo resolveInfo : installedApps) {

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (!packageToHide.equals(resolveInfo.activityInfo.packageName)) {
                if (!hiddenPackages.contains(resolveInfo.activityInfo.packageName)) {
                    // Adds one name per launcher activity, so an app with two launcher activities
                    // appears twice in the result.
                    pacs.add(activityInfo.applicationInfo.packageName);
                }
            }

        }

        return pacs;
    }

    public boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public boolean isSystemUpdatedPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public boolean isUserPackage(ResolveInfo resolveInfo) {
        // The exact negation of isSystemPackage.
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }


    public Drawable getAppIconByPackageName(String packageName) {
        Drawable appIcon;
        try {
            appIcon = mContext.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to the launcher's own icon resource when the package is not found.
            appIcon = ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher_home);
        }
        return appIcon;
    }

    public String getApplicationLabelByPackageName(String packageName) {
        // Returned unchanged when the package cannot be found.
        String applicationLabel = "Unknown";
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                applicationLabel = pm.getApplicationLabel(applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationLabel;
    }

}
