/*
 * Lays out a folder preview of up to three icons: the first item is larger and centered near the
 * bottom, and later items are smaller and sit near the top edge. init must run first, because it
 * stores the available space and icon size that the layout and scale methods read.
 * computePreviewItemDrawingParams overwrites and returns the params object it is given, or builds
 * a new one when it gets null. scaleForItem depends only on the item count.
 */
package com.norbenor.launcher.sapphyx.launcher3.folder;

public class CarouselFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {

    private static final int MIN_NUM_ITEMS_IN_PREVIEW = 2;
    /**
     * Reported through maxNumItems as the preview's item cap.
     */
    static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;

    /**
     * Both are negative, so they differ from the zero-or-greater positions that
     * computePreviewItemDrawingParams lays out.
     */
    private static final int EXIT_INDEX = -2;
    private static final int ENTER_INDEX = -3;

    /**
     * Read by scaleForNumItems: two or fewer items get MAX_SCALE, three get 0.64, and more get
     * MIN_SCALE.
     */
    final float MIN_SCALE = 0.56f;
    final float MAX_SCALE = 0.72f;

    /**
     * Also used as the shrink step, which takes items after the first from a 0.5 shrink factor
     * down to 0.35.
     */
    final float MAX_RADIUS_DILATION = 0.15f;
    final float ITEM_RADIUS_SCALE_FACTOR = 1.33f;

    private boolean mIsRtl;
    private float mBaselineIconScale;
    private float mAvailableSpace;
    private float mIconSize;
    private float mRadius;
    /**
     * This gives the first item a scale of 1.2 * 0.5 = 0.6 and each later item 1.2 * 0.35 = 0.42.
     */
    private float mIconScale = 1.2f;

    private float[] mTmpPoint = new float[2];

    @Override
    public PreviewItemDrawingParams computePreviewItemDrawingParams(
            int index, int totalSize, PreviewItemDrawingParams params) {

        // Only index 0 keeps the full 0.5 shrink factor; every other index is treated the same.
        float indexFactor = index == 0 ? 0 : 1;
        final float shrinkFactor = 0.5f - indexFactor * MAX_RADIUS_DILATION;
        final float scale = mIconScale * shrinkFactor;
        final float scaledIconSize = mIconSize * scale;
        // For example, with availableSpace 100 and icon size 48, index 0 is 28.8 wide, so y = 100
        // - 28.8 - 3.6 = 67.6 and x = 35.6. Index 1 is 20.16 wide and sits at x 0, y 6.72. Index 2
        // sits at x 79.84.
        final float scaleIconDistFromBottom = scaledIconSize / 8;

        float y = 0;
        float x = 0;
        final int bgAlpha;
        if (index > 0) {
            // The smaller items get a partial overlay; the front item gets none.
            bgAlpha = 80;
            // The remaining items sit near the top: the second on the left, the rest on the right.
            y = scaledIconSize / 3;
            x = 0;
            if (index != 1) {
                x = mAvailableSpace - scaledIconSize;
            }

        } else {
            // The first item sits centered near the bottom.
            bgAlpha = 0;

            y = mAvailableSpace - scaledIconSize - scaleIconDistFromBottom;
            x = (mAvailableSpace - scaledIconSize) / 2;
        }
        // A passed-in object is mutated in place and returned, so callers may share one instance
        // across frames.
        if (params == null) {
            params = new PreviewItemDrawingParams(x, y, scale, bgAlpha);
        } else {
            params.transX = x;
            params.transY = y;
            params.scale = scale;
            params.overlayAlpha = bgAlpha;
        }
        return params;
    }

    @Override
    public void init(int availableSpace, float intrinsicIconSize, boolean rtl) {
        // Each value stored here feeds the later layout and scale calls, so they are wrong until
        // this runs.
        mAvailableSpace = availableSpace;
        mRadius = ITEM_RADIUS_SCALE_FACTOR * availableSpace / 2;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;
        // Ratio of preview space to icon size, for example 100 / 48 ≈ 2.083.
        mBaselineIconScale =  availableSpace / (1f * intrinsicIconSize);
    }

    private void getPosition(int index, int totalSize, float[] result) {
        int curNumItems = Math.max(totalSize, MIN_NUM_ITEMS_IN_PREVIEW);

        double totalV = Math.PI;
        double dTheta = 0;

        double theta = (mIsRtl ? 0 : totalV);
        double thetaDiff = (mIsRtl ? 1 : -1);

        // Update theta and dTheta for cases where we have special rules for the angles at which
        // the items are placed.
        boolean isSpecialCase = (curNumItems == 3 || curNumItems == 4);

        if (curNumItems == 3) {
            dTheta = Math.PI / 6;
        } else if (curNumItems == 4) {
            dTheta = Math.PI / 4;
        }

        theta += dTheta * thetaDiff;

        int subIndex = index;
        if (isSpecialCase) {
            if (curNumItems == 4 && index == 3) {
                subIndex = 2;
            } else if (curNumItems == 4 && index == 2) {
                subIndex = 3;
            }
        }

        float radius = mRadius * (1 + (curNumItems - 2) * MAX_RADIUS_DILATION /
                (MAX_NUM_ITEMS_IN_PREVIEW - MIN_NUM_ITEMS_IN_PREVIEW));

        float offsetX = 0;

        offsetX = (float) (radius * Math.cos(theta + subIndex * (2 * Math.PI / curNumItems)
                * thetaDiff) / 2);

        float width = offsetX;
        float height = (float) (-radius * Math.sin(theta + subIndex * (2 * Math.PI / curNumItems)
                * thetaDiff) / 2);

        result[0] = mAvailableSpace / 2 + width - mIconSize * scaleForNumItems(curNumItems) / 2;
        result[1] = mAvailableSpace / 2 + height - mIconSize * scaleForNumItems(curNumItems) / 2;
    }

    private float scaleForNumItems(int numVisibleItems) {
        float scale = MIN_SCALE;
        if (numVisibleItems <= 2) {
            scale = MAX_SCALE;
        } else if (numVisibleItems == 3) {
            scale = 0.64f;
        }
        // For three items and the ratio above, this gives 0.64 * 2.083 ≈ 1.333.
        return scale * mBaselineIconScale;
    }

    @Override
    public float scaleForItem(int index, int totalSize) {
        return scaleForNumItems(totalSize);
    }

    @Override
    public float getIconSize() {
        return mIconSize;
    }

    @Override
    public boolean clipToBackground() {
        return true;
    }

    @Override
    public int maxNumItems() {
        return MAX_NUM_ITEMS_IN_PREVIEW;
    }

    @Override
    public boolean hasEnterExitIndices() {
        return true;
    }

    @Override
    public int getEnterIndex() {
        return ENTER_INDEX;
    }

    @Override
    public int getExitIndex() {
        return EXIT_INDEX;
    }
}
