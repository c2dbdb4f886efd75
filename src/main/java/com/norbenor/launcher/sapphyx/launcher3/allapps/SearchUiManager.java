/*
 * Defines what the all-apps search UI must provide: setup with the app list and its recycler view,
 * early key events, reset and result refresh, scroll-range change callbacks, and a spring
 * animation for flings.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps;

import android.support.animation.SpringAnimation;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

public interface SearchUiManager {

    void initialize(AlphabeticalAppsList mApps,
            AllAppsRecyclerView rv);

    void addOnScrollRangeChangeListener(OnScrollRangeChangeListener listener);

    void preDispatchKeyEvent(KeyEvent event);

    void reset();

    void refreshSearchResult();

    /** Returns a spring animation to be used for flinging the view */
    @NonNull
    SpringAnimation getSpringForFling();

    interface OnScrollRangeChangeListener {
        void onScrollRangeChanged(int scrollRange);
    }
}
