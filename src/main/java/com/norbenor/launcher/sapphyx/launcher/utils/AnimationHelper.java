/*
 * Static helpers that run short view animations: a staggered fade-and-rise for a group of views, a
 * scale pulse returned for the caller to start, and a fade-and-grow reveal. Each helper sets the
 * view's starting state itself, so nothing needs to be prepared beforehand.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Entrance and attention animations used by the settings screens.
 */
public class AnimationHelper {

    /**
     * Fades the views in while they rise into place, one after another.
     */
    public static void animateGroup(View... views) {
        // The starting values are set before animating so the views never appear in place first.
        // View i waits i*80 ms, so the third view starts at 160 ms and is in place at 460 ms.
        for (int i = 0; i < views.length; i++) {
            views[i].setAlpha(0f);
            views[i].setTranslationY(60f);
            views[i].animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(i * 80L)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * A short pulse that draws the eye to the view.
     */
    public static Animator buyMe(View view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f, 1f);
        // Returned unstarted; the caller starts it or chains it. The scale goes from 1 to 1.12 and
        // back to 1 over 600 ms.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        pulse.setDuration(600);
        return pulse;
    }

    /**
     * Fades the view in and scales it up from slightly smaller over the given time.
     */
    public static void quickViewReveal(View view, long duration) {
        // Starting at 0.95 scale, the view grows by about five percent while it fades in.
        view.setAlpha(0f);
        view.setScaleX(0.95f);
        view.setScaleY(0.95f);
        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
