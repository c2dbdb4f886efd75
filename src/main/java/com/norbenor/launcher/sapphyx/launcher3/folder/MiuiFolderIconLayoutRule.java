/*
 * Lays out folder preview icons on a three-column grid covering the available square, for up to
 * nine items. init must run first, because the baseline scale and every cell position come from
 * the space and icon size it stores; after that, computePreviewItemDrawingParams places each index
 * by row and column, using one scale shared by all items.
 */
package com.norbenor.launcher.sapphyx.launcher3.folder;

/**
 *     Square grid layout of up to 3 x 3 preview items.
 */
public class MiuiFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {

    final float MIN_SCALE = 0.48f;
    final float MAX_SCALE = 0.58f;

    final float ITEM_RADIUS_SCALE_FACTOR = 1.42f;

    // Indices used for items entering or exiting the preview
    private static final int ENTER_INDEX = -3;
    private static final int EXIT_INDEX = -2;

    static final int MAX_NUM_ITEMS_IN_PREVIEW = 9;

    private float mBaselineIconScale;
    private float mAvailableSpace;
    private float mRadius;
    private float mIconSize;
    private boolean mIsRtl;

    public MiuiFolderIconLayoutRule() {
    }

    @Override
    public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int totalSize,
                                                                    PreviewItemDrawingParams params) {
        // MIN_SCALE is applied on top of scaleForNumItems. With space 90 and icon size 30, the
        // baseline is 3. Nine items then give 0.48 * 3 = 1.44, and here 0.48 * 1.44 ≈ 0.691.
        float scale = MIN_SCALE * scaleForNumItems(totalSize);
        float space = mAvailableSpace / 3.0f;
        // Each cell is a third of the space, and the offset is a third of the room left once the
        // scaled icon is in it. In the example the cell is 30, the icon about 20.7 and the offset
        // about 3.09.
        float offset = (space - mIconSize * scale) / 3.f;

        // Rows fill left to right: index 5 is row 1, column 2, drawn at x ≈ 63.09, y ≈ 33.09.
        int rank = index / 3;
        int file = index % 3;

        float x = space * file + offset;
        float y = space * rank + offset;

        if (params == null) {
            params = new PreviewItemDrawingParams(x, y, scale, 0);
        } else {
            params.transX = x;
            params.transY = y;
            params.scale = scale;
            params.overlayAlpha = 0;
        }
        return params;
    }

    @Override
    public void init(int availableSpace, float intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        mRadius = ITEM_RADIUS_SCALE_FACTOR * availableSpace / 2.0f;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;

        mBaselineIconScale = ((float) availableSpace) / (1.0f * intrinsicIconSize);
    }

    private float scaleForNumItems(int numItems) {
        // Two or fewer items get 0.58, exactly three get 0.53 and more get 0.48, each times the
        // baseline scale.
        return ((numItems <= 2 ? MAX_SCALE : (numItems == 3 ? 0.53f : MIN_SCALE))
                * mBaselineIconScale);
    }

    @Override
    public float scaleForItem(int itemIndex, int numItems) {
        return scaleForNumItems(numItems);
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
    public int getEnterIndex() {
        return ENTER_INDEX;
    }

    @Override
    public int getExitIndex() {
        return EXIT_INDEX;
    }

    @Override
    public boolean hasEnterExitIndices() {
        return true;
    }

    @Override
    public int maxNumItems() {
        return MAX_NUM_ITEMS_IN_PREVIEW;
    }
}
