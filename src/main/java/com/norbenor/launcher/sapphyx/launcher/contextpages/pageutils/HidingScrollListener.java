/*
 * Keeps how far a header has been pushed away, clamped between 0 and the header height, and
 * reports every change through onMoved. When scrolling goes idle it snaps the offset to one end
 * and calls onHide or onShow. Subclasses only move and react to the header.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pageutils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.norbenor.launcher.sapphyx.R;

/**
 * Moves a header out of the way while a list scrolls down and back while it scrolls up. When the
 * scroll stops, the header is hidden if it was more than half way out, else shown again.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private final int mHeaderHeight;
    private int mHeaderOffset;

    public HidingScrollListener(Context context) {
        mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.swiftfeed_header_height);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Downward scrolls (positive dy) add to the offset and upward ones subtract from it. With
        // a height of 100: offset 80 plus dy 40 clamps to 100, and offset 30 plus dy -90 clamps to
        // 0.
        mHeaderOffset = Math.max(0, Math.min(mHeaderHeight, mHeaderOffset + dy));
        onMoved(mHeaderOffset);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Integer halving sets the threshold. With a height of 101 the threshold is 50, so an
            // offset of 51 hides the header and 50 shows it.
            if (mHeaderOffset > mHeaderHeight / 2) {
                mHeaderOffset = mHeaderHeight;
                onMoved(mHeaderOffset);
                onHide();
            } else {
                mHeaderOffset = 0;
                onMoved(mHeaderOffset);
                onShow();
            }
        }
    }

    public abstract void onMoved(int distance);

    public abstract void onHide();

    public abstract void onShow();
}
