/*
 * Lets a closed side pane be dragged open only by a touch that starts near the left edge, and
 * leaves other touches to the content so its own horizontal swipes still work. Once the pane is
 * open, the default interception applies everywhere.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SlidingPaneLayout whose closed pane is dragged open only from the left edge, so swipes inside
 * the page keep working.
 */
public class EdgeSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * Width of the grabbing strip in dp. It is scaled by the display density at each check, so at
     * density 2.0 the strip is 48 px wide.
     */
    private static final int EDGE_DP = 24;

    public EdgeSlidingPaneLayout(Context context) {
        super(context);
    }

    public EdgeSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture is tested. While the pane is closed, a press at x = 60
        // px on a density-2.0 screen lies beyond 48 px, so it is not intercepted and the gesture
        // goes to the child views.
        if (!isOpen() && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() > EDGE_DP * getResources().getDisplayMetrics().density) {
            return false;
        }
        // Presses inside the strip, all later events and every event while the pane is open get
        // the default sliding behaviour.
        return super.onInterceptTouchEvent(ev);
    }
}
