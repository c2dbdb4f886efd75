package com.norbenor.launcher.sapphyx.launcher3.qsb;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Builds the search request for the Google app: where the bar is on screen and where its logo and
 * mic sit inside it, so the search screen can open out of the bar.
 */
public class ConfigBuilder {

    public ConfigBuilder(HotseatQsbWidget qsbLayout, boolean isAllApps) {
    }

    public static Intent getSearchIntent(Rect sourceBounds, View logoView, View micView) {
        Intent intent = new Intent("com.google.nexuslauncher.FAST_TEXT_SEARCH")
                .setPackage("com.google.android.googlequicksearchbox")
                .putExtra("source_logo_offset", centerIn(logoView, sourceBounds))
                .putExtra("use_fade_animation", true);
        intent.setSourceBounds(sourceBounds);
        if (micView != null && micView.getVisibility() == View.VISIBLE) {
            intent.putExtra("source_mic_offset", centerIn(micView, sourceBounds));
        } else {
            intent.putExtra("source_mic_alpha", 0f);
        }
        return intent;
    }

    private static Point centerIn(View view, Rect bounds) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new Point(loc[0] - bounds.left + view.getWidth() / 2, loc[1] - bounds.top + view.getHeight() / 2);
    }
}
