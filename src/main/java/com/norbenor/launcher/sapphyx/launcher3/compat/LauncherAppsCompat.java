/*
 * Wraps the system LauncherApps service so callers can open an app's details screen for a given
 * user profile.
 */
package com.norbenor.launcher.sapphyx.launcher3.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

/**
 * The launcher's access to the apps of every user profile.
 */
public class LauncherAppsCompat {

    private final LauncherApps mLauncherApps;

    private LauncherAppsCompat(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * Builds a new wrapper on every call; nothing is cached.
     */
    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context);
    }

    /**
     * Null source bounds and options leave the look of the launch to the system.
     */
    public void showAppDetailsForProfile(ComponentName component, UserHandle user) {
        mLauncherApps.startAppDetailsActivity(component, user, null, null);
    }
}
