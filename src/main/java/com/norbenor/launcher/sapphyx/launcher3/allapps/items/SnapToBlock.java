/*
 * Snaps a linear RecyclerView to whole blocks of items, where a block is the number of children
 * that fully fit inside the view when it was measured. Attaching resets cached state and measures
 * the item size and block size. findSnapView and findTargetSnapPosition then round the first
 * visible adapter position up or down to a block boundary. calculateDistanceToFinalSnap turns the
 * chosen view into a pixel offset and reports progress to an optional callback. The layout manager
 * is cast to LinearLayoutManager, so it must be one.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps.items;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class SnapToBlock extends SnapHelper {
    private static final String TAG = "SnapToBlock";

    /**
     * Set by attachToRecyclerView; getTargetPosition and getScrollToAlignView read it directly, so
     * they depend on a view being attached.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created lazily by getOrientationHelper and cleared when a different RecyclerView is
     * attached, so it is rebuilt for the new layout manager's axis.
     */
    private OrientationHelper mOrientationHelper;

    /** Target block size (number of views fully visible at once) */
    private int mBlocksize;
    /** Dimensions of single view on main axis */
    private int mItemDimension;

    /**
     * Last first-visible position and its left offset seen by findSnapPosition. Comparing against
     * them tells whether the list moved forward or back since the previous snap. Starting at
     * NO_POSITION (-1) means the first call sees any real position as greater.
     */
    private int mPriorFirstPosition = RecyclerView.NO_POSITION;
    private int mPriorPositionOffset;

    /** Callback for block change in snap state. */
    private SnapBlockCallback mSnapBlockCallback;
    /** Maximum blocks to move using fling. */
    private final int mMaxFlingBlocks;
    /** Maximum positions to move using fling. */
    private int mMaxPositionsToMove;

    /**
     * @param maxFlingBlocks Maximum blocks to move during most powerful fling.
     */
    public SnapToBlock(int maxFlingBlocks) {
        super();
        mMaxFlingBlocks = maxFlingBlocks;
    }

    /**
     * Default constructor. Maximum fling is one block size.
     */
    SnapToBlock() {
        // One block per fling, so mMaxPositionsToMove ends up equal to mBlocksize.
        this(1);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        // Detaching clears the measured size and the callback, so a later attach must measure
        // again.
        if (recyclerView == null) {
            mRecyclerView = null;
            mOrientationHelper = null;
            mItemDimension = 0;
            mSnapBlockCallback = null;
        } else if (recyclerView != mRecyclerView) {
            mRecyclerView = recyclerView;
            mOrientationHelper = null;
            mItemDimension = 0;
            // There may be no children yet; findSnapView and findTargetSnapPosition retry while
            // mItemDimension is still 0.
            initItemDimensionIfNeeded();
        }
        // The base SnapHelper then installs its scroll and fling listeners, which call back into
        // the methods below.
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    @NonNull
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        // Holds the x and y pixel distance. A zero pair means the target is already aligned and is
        // reported as snapped; otherwise the coming scroll is reported as in progress.
        int[] out = getScrollToAlignView(layoutManager, targetView);
        if (mSnapBlockCallback != null) {
            if (out[0] == 0 && out[1] == 0) {
                mSnapBlockCallback.onBlockSnapped(layoutManager.getPosition(targetView));
            } else {
                mSnapBlockCallback.onBlockSnap(layoutManager.getPosition(targetView));
            }
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Measured here too in case no children existed at attach time.
        initItemDimensionIfNeeded();
        int snapPosition = findSnapPosition((LinearLayoutManager) layoutManager);
        if (snapPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        View snapView = layoutManager.findViewByPosition(snapPosition);
        // If the snap position is not laid out, this smooth-scrolls there instead and returns
        // null, so no alignment scroll happens now.
        if (snapView == null) {
            RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
            if (smoothScroller != null) {
                smoothScroller.setTargetPosition(snapPosition);
                layoutManager.startSmoothScroll(smoothScroller);
            }
            return null;
        }
        return snapView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int targetPosition = RecyclerView.NO_POSITION;
        initItemDimensionIfNeeded();
        // calculateScrollDistance from SnapHelper turns fling velocity into a projected pixel
        // distance, and that distance, not the raw velocity, goes to getTargetPosition.
        int[] scrolldists = calculateScrollDistance(velocityX, velocityY);
        // Horizontal velocity wins when both are non-zero; when both are zero NO_POSITION is
        // returned.
        if (velocityX != 0) {
            targetPosition = getTargetPosition(scrolldists[0]);
        } else if (velocityY != 0) {
            targetPosition = getTargetPosition(scrolldists[1]);
        }
        return targetPosition;
    }

    private int findSnapPosition(LinearLayoutManager layoutManager) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // No child is visible.
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // The left edge of the first visible view is the offset compared with the previous call.
        int currentPositionOffset = layoutManager.findViewByPosition(firstVisiblePosition).getLeft();
        int snapPosition;
        // Same first position: an unchanged offset keeps it, otherwise the offset change decides
        // direction. For example, with block 4 and first position 5 moving forward, roundUp(6)
        // gives 8; moving back gives roundDown(5) = 4.
        if (firstVisiblePosition == mPriorFirstPosition) {
            if (currentPositionOffset == mPriorPositionOffset) {
                snapPosition = firstVisiblePosition;
            } else if (isDirectionToBottom(layoutManager, (mPriorPositionOffset - currentPositionOffset) < 0)) {
                snapPosition = roundUpToBlockSize(firstVisiblePosition + 1);
            } else {
                snapPosition = roundDownToBlockSize(firstVisiblePosition);
            }
        } else if (firstVisiblePosition > mPriorFirstPosition) {
            snapPosition = roundUpToBlockSize(firstVisiblePosition);
        } else {
            snapPosition = roundDownToBlockSize(firstVisiblePosition);
        }

        // Saved after choosing, so the next call compares against this frame.
        mPriorFirstPosition = firstVisiblePosition;
        mPriorPositionOffset = currentPositionOffset;

        return snapPosition;
    }

    /**
     * This is the distance that brings the target's start edge to the RecyclerView's start edge.
     * In RTL it is the decorated end minus the width, so an end of 900 in a 1080-wide view gives
     * -180.
     */
    int[] getScrollToAlignView(RecyclerView.LayoutManager layoutManager, View targetView) {
        final int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            if (layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                out[0] = getOrientationHelper(layoutManager).getDecoratedEnd(targetView)
                        - mRecyclerView.getWidth();
            } else {
                out[0] = getOrientationHelper(layoutManager).getDecoratedStart(targetView);
            }
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = getOrientationHelper(layoutManager).getDecoratedStart(targetView);
        }

        return out;
    }

    /**
     * Converts a projected scroll distance into an adapter position on a block boundary.
     */
    int getTargetPosition(int velocity) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Divides distance by item size and rounds up to whole blocks, so mItemDimension must
        // already be non-zero. For example, 2500 px with 200 px items and block 4 gives 12 items,
        // which stays 12.
        final int velocityBlocks = roundUpToBlockSize(Math.abs(velocity) / mItemDimension);
        final int velocityPositions;

        // A weak fling still moves one block, and a strong one moves at most maxFlingBlocks
        // blocks.
        if (velocityBlocks < mBlocksize) {
            velocityPositions = mBlocksize;
        } else if (velocityBlocks > mMaxPositionsToMove) {
            velocityPositions = mMaxPositionsToMove;
        } else {
            velocityPositions = velocityBlocks;
        }

        // Gives the jump a sign from the velocity and layout direction.
        final int deltaJumps = getScrollDirection(velocity, layoutManager, velocityPositions);
        final int snapPosition;
        // Moving toward the end starts from the first visible block plus the jump. Past the end it
        // clamps; for example, 30 items with block 4 gives 30 - 2 = 28.
        if (isDirectionToBottom(layoutManager, velocity < 0)) {
            snapPosition = roundDownToBlockSize(layoutManager.findFirstVisibleItemPosition()) + deltaJumps;
            if (snapPosition >= layoutManager.getItemCount()) {
                return layoutManager.getItemCount() - layoutManager.getItemCount() % mBlocksize;
            }
        } else {
            // Moving back starts from the block after the first visible one, plus a negative jump,
            // with a floor of 0. For example, first 9, block 4 and jump -4 give roundDown(13) - 4
            // = 8.
            int finalSnapPosition = roundDownToBlockSize(layoutManager.findFirstVisibleItemPosition() + mBlocksize) + deltaJumps;
            snapPosition = finalSnapPosition < 0 ? 0 : finalSnapPosition;
        }
        return snapPosition;
    }

    /**
     * Negative velocity gives a negative count in vertical and LTR horizontal layouts; horizontal
     * RTL flips the sign.
     */
    private int getScrollDirection(int velocity, LinearLayoutManager layoutManager, int velocityBlocks) {
        boolean reverseLayout = velocity < 0;
        int deltaJumps;
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            if (layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                deltaJumps = reverseLayout ? velocityBlocks : -velocityBlocks;
            } else {
                deltaJumps = reverseLayout ? -velocityBlocks : velocityBlocks;
            }
        } else {
            deltaJumps = reverseLayout ? -velocityBlocks : velocityBlocks;
        }
        return deltaJumps;
    }

    /**
     * Measures once per attach. The block size is the number of children fully inside the view,
     * and mItemDimension is the largest such child along the scroll axis. It returns early,
     * leaving values unchanged, when already measured or when the view, layout manager or first
     * child is missing.
     */
    private void initItemDimensionIfNeeded() {
        if (mItemDimension != 0 || mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View child = layoutManager.getChildAt(0);
        if (null == child) {
            return;
        }
        // Child bounds are shifted by the first child's start, so "fits" means it lies within the
        // RecyclerView's width or height.
        Rect firstChildRect = new Rect();
        layoutManager.getDecoratedBoundsWithMargins(child, firstChildRect);
        int firstViewStart;
        if (layoutManager.canScrollHorizontally()) {
            if (layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                firstViewStart = firstChildRect.left;
            } else {
                // In RTL the first view is measured from the right edge of the RecyclerView.
                firstViewStart = firstChildRect.right - mRecyclerView.getWidth();
            }
        } else {
            firstViewStart = firstChildRect.top;
        }
        mItemDimension = 0;
        mBlocksize = 0;
        // Each child's bounds are shifted so the first child starts at 0. For example, a 1080 px
        // width with 200 px items counts 5.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            layoutManager.getDecoratedBoundsWithMargins(layoutManager.getChildAt(i), firstChildRect);
            if (layoutManager.canScrollHorizontally()) {
                firstChildRect.left -= firstViewStart;
                firstChildRect.right -= firstViewStart;
                if (firstChildRect.left >= 0 && firstChildRect.right <= mRecyclerView.getWidth()) {
                    mBlocksize++;
                    if ((firstChildRect.right - firstChildRect.left) > mItemDimension) {
                        mItemDimension = firstChildRect.right - firstChildRect.left;
                    }
                }
            } else if (layoutManager.canScrollVertically()) {
                firstChildRect.top -= firstViewStart;
                firstChildRect.bottom -= firstViewStart;
                // Vertically only the bottom edge is checked against the height.
                if (firstChildRect.bottom <= mRecyclerView.getHeight()) {
                    mBlocksize++;
                    if ((firstChildRect.bottom - firstChildRect.top) > mItemDimension) {
                        mItemDimension = firstChildRect.bottom - firstChildRect.top;
                    }
                }
            }
        }
        // Forced to at least 1 so the modulus in roundDownToBlockSize has a non-zero divisor.
        if (mBlocksize == 0) {
            mBlocksize = 1;
        }
        // Upper bound for one fling in positions; for example, block 5 and maxFlingBlocks 2 give
        // 10.
        mMaxPositionsToMove = mBlocksize * mMaxFlingBlocks;
    }

    /**
     * Built once for the scrolling axis, checking horizontal first; a layout manager that scrolls
     * neither way is rejected.
     */
    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (mOrientationHelper == null) {
            if (layoutManager.canScrollHorizontally()) {
                mOrientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            } else if (layoutManager.canScrollVertically()) {
                mOrientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
            } else {
                throw new IllegalStateException("RecyclerView must be scrollable");
            }
        }
        return mOrientationHelper;
    }

    private int roundDownToBlockSize(int position) {
        // Java's % keeps the sign, so negatives round toward zero. With block 4, 7 gives 4 but -3
        // gives 0.
        int scaledDown = position - position % mBlocksize;
        return scaledDown;
    }

    private int roundUpToBlockSize(int position) {
       // Adding block minus one before rounding down reaches the next boundary. With block 4, 5
       // becomes 8 and 8 stays 8.
       return roundDownToBlockSize(position + mBlocksize - 1);
    }

    /**
     * Register callback for block snap events.
     *
     * @param snapBlockCallback Callback for snap state changes.
     */
    public void setSnapBlockCallback(@Nullable SnapBlockCallback snapBlockCallback) {
        mSnapBlockCallback = snapBlockCallback;
    }

    /**
     * True when the move heads toward the list end: vertically when the flag is false,
     * horizontally when the flag matches whether the layout is RTL.
     */
    boolean isDirectionToBottom(RecyclerView.LayoutManager layoutManager, boolean reverseLayout) {
        if (layoutManager.canScrollVertically()) {
            return !reverseLayout;
        } else {
            return (layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) == reverseLayout;
        }
    }

    /**
     * Callback for snap state change. Register callback with {@link SnapToBlock#setSnapBlockCallback(SnapBlockCallback)}.
     */
    public interface SnapBlockCallback {
        /**
         * SnapToBlock is in process of scrolling into new position.
         * @param targetSnapPosition Future scroll position (adapter position)
         */
        void onBlockSnap(int targetSnapPosition);

        /**
         * SnapToBlock scroll finished and is aligned to the target position.
         *
         * @param snapPosition Actual snap target (adapter position).
         */
        void onBlockSnapped(int snapPosition);
    }
}
