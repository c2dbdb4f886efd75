/*
 * Answers one kind of request from other apps: a delete whose URI ends in the segment reset5secs
 * starts AutoFinishTransparentActivity and reports one row affected. Every delete first checks the
 * caller's package against two fixed names and throws if it matches neither. Query, insert and
 * update always throw, and getType returns null.
 */
package com.norbenor.launcher.sapphyx.launcher.KustomSupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class KustomDelayProvider extends ContentProvider {

    /**
     * Only the last path segment is compared, so any authority or earlier segments match as long
     * as the URI ends with this value.
     */
    private static final String PATH_RESET_5SEC_DELAY = "reset5secs";

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        throw new UnsupportedOperationException("Unsupported");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Unsupported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // The check runs before the path match, so an unlisted caller gets a SecurityException
        // even for a URI that would have returned 0.
        checkCallingPackage();
        if (PATH_RESET_5SEC_DELAY.equals(uri.getLastPathSegment())) {
            AutoFinishTransparentActivity.start(getContext());
            return 1;
        }

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported");
    }

    private void checkCallingPackage() throws SecurityException {
        String callingPackage = getCallingPackage();
        // Calling equals on the literal means a null calling package does not throw here; it falls
        // through to the SecurityException.
        if ("org.kustom.wallpaper".equals(callingPackage)) return;
        if ("org.kustom.widget".equals(callingPackage)) return;
        throw new SecurityException("Unauthorized");
    }

}
