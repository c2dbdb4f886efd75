/*
 * Turns a fling over a view into a left or right swipe callback for subclasses to override. Each
 * touch event goes to a GestureDetector, whose fling test decides the direction. Events that form
 * no qualifying fling make onTouch return false, so the view's own handling, such as clicks, still
 * runs.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal fling over the view as a swipe to the right or to the left. Taps are left
 * to the view, so its click still works.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Both limits are raw pixels and pixels per second, not scaled by density.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector mGestureDetector;

    public OnSwipeTouchListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when it is mostly horizontal and past both limits. Moving
                // 150 px right and 40 px down at 800 px/s calls onSwipeRight, while 150 px right
                // and 200 px down is treated as vertical and ignored.
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(e2.getY() - e1.getY())
                        && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for a fling handled above, since the plain gesture listener reports
        // false for down and tap events.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Empty hooks; a subclass overrides the ones it needs.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
