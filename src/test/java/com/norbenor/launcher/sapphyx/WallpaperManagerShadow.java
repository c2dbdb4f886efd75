/*
 * Keeps the wallpaper in static memory for Robolectric. setBitmap records the bitmap together with
 * the application running at that moment. getDrawable returns it only while that same application
 * is current, and otherwise returns a freshly filled 16×16 bitmap.
 */
package com.norbenor.launcher.sapphyx;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so it can't load; this one stands in for it
 * (registered in robolectric.properties): no live wallpaper is set, the wallpaper the program sets
 * is the one drawn, and until one is set a plain default wallpaper is, as on a device. Each test
 * starts a new application, and with it the default again (a custom shadow's @Resetter is not run).
 * While readNeedsPermission names the running application, reading the wallpaper without the storage
 * read permission throws, as from Android 8.1 to 12; the built-in wallpaper needs no permission.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * Static, so it outlives a test; the application stored beside it keeps a later test from
     * seeing it.
     */
    static Bitmap bitmap;
    private static Application setIn;
    /**
     * Package-private so tests can set it; it is compared by identity, so it lapses when the next
     * test starts a new application.
     */
    static Application readNeedsPermission;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }

    @Implementation
    protected Drawable getDrawable() {
        Application app = RuntimeEnvironment.getApplication();
        // The check runs before the fallback, so a denied read throws even when only the default
        // would have been returned.
        if (readNeedsPermission == app && app.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission denial: reading the wallpaper needs READ_EXTERNAL_STORAGE");
        }
        Bitmap shown = bitmap;
        // A bitmap set during an earlier test's application is ignored here, and the default is
        // returned instead.
        if (shown == null || setIn != app) {
            return getBuiltInDrawable();
        }
        return new BitmapDrawable(app.getResources(), shown);
    }

    @Implementation
    protected Drawable getBuiltInDrawable() {
        // A new bitmap is made on every call, so each call returns a separate drawable.
        Bitmap shown = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.rgb(0x26, 0x32, 0x38));
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), shown);
    }

    @Implementation
    protected void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        setIn = RuntimeEnvironment.getApplication();
    }
}
