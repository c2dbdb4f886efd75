/*
 * Builds an explicit search intent aimed at one package, carrying the bar's bounds and the
 * positions of its logo and, when it is shown, its mic relative to those bounds.
 */
package com.norbenor.launcher.sapphyx.launcher3.qsb;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Builds the search request that the bar sends out as an ordered broadcast: the bar's bounds on
 * screen and the centres of its logo and mic inside them, so a search app that answers can open
 * its screen out of the bar.
 */
public class ConfigBuilder {

    private static final String SEARCH_ACTION = "com.norbenor.launcher.sapphyx.action.SEARCH";
    private static final String SEARCH_PACKAGE = "com.google.android.googlequicksearchbox";

    public ConfigBuilder(HotseatQsbWidget qsbLayout, boolean isAllApps) {
    }

    public static Intent getSearchIntent(Rect sourceBounds, View logoView, View micView) {
        Intent intent = new Intent(SEARCH_ACTION)
                .setPackage(SEARCH_PACKAGE)
                .putExtra("logo_center", centerIn(logoView, sourceBounds));
        intent.setSourceBounds(sourceBounds);
        // A hidden or absent mic adds no mic_center extra, so a receiver must treat that extra as
        // optional.
        if (micView != null && micView.getVisibility() == View.VISIBLE) {
            intent.putExtra("mic_center", centerIn(micView, sourceBounds));
        }
        return intent;
    }

    private static Point centerIn(View view, Rect bounds) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Both points are relative to sourceBounds, which must be in the same window coordinates;
        // a 48 by 48 logo at (300, 100) inside bounds starting at (200, 80) gives (124, 44).
        return new Point(loc[0] - bounds.left + view.getWidth() / 2, loc[1] - bounds.top + view.getHeight() / 2);
    }
}
