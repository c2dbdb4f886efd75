/*
 * Turns a broadcast whose data URI names an app into a drag onto the launcher workspace. It
 * resolves the URI to a component and user, looks up the launchable activity, puts an
 * ItemDragListener on the drag layer and returns a ClipData carrying the listener's MIME type. The
 * launcher activity is held statically through a weak reference set by setLauncherActivity, so
 * nothing happens if none was set or it has been collected.
 */
package com.norbenor.launcher.sapphyx.launcher3.qsb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.norbenor.launcher.sapphyx.launcher.SapphyxLauncherActivity;
import com.norbenor.launcher.sapphyx.launcher.search.AppSearchProvider;
import com.norbenor.launcher.sapphyx.launcher3.compat.LauncherAppsCompat;
import com.norbenor.launcher.sapphyx.launcher3.util.ComponentKey;

import java.lang.ref.WeakReference;

public class LongClickReceiver extends BroadcastReceiver {

    private static WeakReference<SapphyxLauncherActivity> activityRef = new WeakReference<>(null);

    public static void setLauncherActivity(SapphyxLauncherActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SapphyxLauncherActivity activity = activityRef.get();
        if (activity != null) {
            Uri data = intent.getData();
            ComponentKey key = AppSearchProvider.uriToComponent(data, context);

            Intent queryIntent = new Intent(Intent.ACTION_MAIN).setComponent(key.componentName);
            LauncherActivityInfo info = LauncherAppsCompat.getInstance(context).resolveActivity(queryIntent, key.user);
            // An app that no longer resolves ends the receiver early, leaving the broadcast result
            // untouched.
            if (info == null) {
                return;
            }

            ItemDragListener listener = new ItemDragListener(info, intent.getSourceBounds());
            listener.setLauncher(activity);

            activity.showWorkspace(false);
            activity.getDragLayer().setOnDragListener(listener);

            ClipData clipData = new ClipData(
                    new ClipDescription("", new String[]{listener.getMimeType()}), new ClipData.Item(""));
            Bundle opts = new Bundle();
            opts.putParcelable("clip_data", clipData);

            // RESULT_OK with the clip under "clip_data" goes back to the sender as the ordered
            // broadcast's result.
            setResult(Activity.RESULT_OK, null, opts);
        }
    }
}
