/*
 * Attaching to a window posts a runnable on the main thread. The runnable scrolls one card on and
 * posts itself again after each delay, and detaching removes it. PagerSnapHelper makes every
 * scroll settle on one whole card.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Lays the cards out one page at a time and moves on to the next card every time delay, starting
 * over after the last one.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    private final RecyclerView mRecyclerView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds; a new value set through setTimeDelayed applies from the next time the
     * runnable posts itself.
     */
    private int mTimeDelayed = 1000;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (getItemCount() > 1) {
                // The modulo wraps the last card back to the first: with 5 cards and card 4
                // showing, (4 + 1) % 5 = 0. With 0 or 1 cards nothing scrolls, but the loop keeps
                // running.
                mRecyclerView.smoothScrollToPosition((findFirstVisibleItemPosition() + 1) % getItemCount());
            }
            mHandler.postDelayed(this, mTimeDelayed);
        }
    };

    public BannerLayoutManager(Context context, RecyclerView recyclerView, int realCount, int orientation) {
        super(context, orientation, false);
        mRecyclerView = recyclerView;
        // The snap helper attaches to the RecyclerView given here, so this manager should be set
        // on that same view.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    public void setTimeDelayed(int timeDelayed) {
        mTimeDelayed = timeDelayed;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mHandler.postDelayed(mAutoScroll, mTimeDelayed);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing the pending post stops the loop, since the runnable is only posted again from
        // inside itself.
        mHandler.removeCallbacks(mAutoScroll);
    }
}
