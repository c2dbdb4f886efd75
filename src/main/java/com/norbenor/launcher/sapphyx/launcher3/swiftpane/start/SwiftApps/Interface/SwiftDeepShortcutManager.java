/*
 * Builds one shortcut query for a single activity of the calling user and returns the system's
 * answer, turning a null result or a refused query into an empty list.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Asks the system for the app shortcuts (dynamic, manifest and pinned) of an activity. Only the default
 * home app may read them: otherwise the list is empty.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class SwiftDeepShortcutManager {

    private static final String TAG = "SwiftDeepShortcuts";

    private final LauncherApps mLauncherApps;

    public SwiftDeepShortcutManager(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /** The shortcuts of the activity, only those named in ids unless ids is null. */
    public List<ShortcutInfo> queryForShortcutsContainer(ComponentName activity, List<String> ids) {
        LauncherApps.ShortcutQuery q = new LauncherApps.ShortcutQuery();
        // Dynamic, manifest and pinned shortcuts are all asked for, so one call covers every kind
        // the activity publishes.
        q.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        q.setPackage(activity.getPackageName());
        q.setActivity(activity);
        // A null id list places no filter on ids.
        q.setShortcutIds(ids);
        try {
            // Only the calling process's own user is queried, so shortcuts of other profiles are
            // not returned.
            List<ShortcutInfo> shortcuts = mLauncherApps.getShortcuts(q, Process.myUserHandle());
            return shortcuts == null ? Collections.<ShortcutInfo>emptyList() : shortcuts;
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "Failed to query for shortcuts", e);
            return Collections.emptyList();
        }
    }
}
