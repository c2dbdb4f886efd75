/*
 * Plain data holder for one launchable app. Its public fields start null until AllAppsList.load
 * fills them.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * A launchable app: its label, icon and the activity that starts it.
 */
public class AppInfo {

    public CharSequence title;
    public Bitmap iconBitmap;
    public ComponentName componentName;
}
