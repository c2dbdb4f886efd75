package com.norbenor.launcher.sapphyx;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so it can't load; this one stands in for it
 * (registered in robolectric.properties): no live wallpaper is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
