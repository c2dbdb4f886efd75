/*
 * Positions folder preview icons for a rule that reports a single preview item. Index 0 is drawn
 * large, centred horizontally near the bottom of the available space. Any positive index is drawn
 * smaller near the top with overlay alpha 80: index 1 on the left edge and higher indices on the
 * right. init must run first to store the space and icon size that every position uses.
 */
package com.norbenor.launcher.sapphyx.launcher3.folder;

/**
 *      Single Icon Preview Rule
 * 
 */
public class SingleFolderIconRule implements FolderIcon.PreviewLayoutRule {

    final float MIN_SCALE = 0.56f;
    final float MAX_SCALE = 0.72f;

    final float MAX_RADIUS_DILATION = 0.15f;
    final float ITEM_RADIUS_SCALE_FACTOR = 1.33f;

    private static final int MIN_NUM_ITEMS_IN_PREVIEW = 1;

    // Indices used for items entering or exiting the preview
    private static final int ENTER_INDEX = -3;
    private static final int EXIT_INDEX = -2;

    static final int MAX_NUM_ITEMS_IN_PREVIEW = 1;

    private float mBaselineIconScale;
    private float mAvailableSpace;
    private float mRadius;
    private float mIconSize;
    private boolean mIsRtl;

    /**
     * Multiplies the base fractions used for drawing: 0.5 for index 0 gives 0.85, and 0.5 minus
     * MAX_RADIUS_DILATION, 0.35, for any other index gives 0.595.
     */
    private float mIconScale = 1.7f;
    private float[] mTmpPoint = new float[2];

    public SingleFolderIconRule() {
    }

    @Override
    public PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int totalSize,
                                                                    PreviewItemDrawingParams params) {
        // The negative enter and exit indices also take the smaller 0.595 factor, because only
        // index 0 gets the full one.
        float iconScale = (0.5f - (index == 0 ? 0.0f : MAX_RADIUS_DILATION)) * mIconScale;
        float size = mIconSize * iconScale;
        float x = 0.0f;
        float y = 0.0f;
        int alpha = 0;

        if (index > 0) {
            // With icon size 40 and space 100, index 1 has size 23.8, y ≈ 7.93 and x 0, while
            // index 2 sits at x = 100 - 23.8 = 76.2.
            y = size / 3;
            x = (index == 1 ? 0 : mAvailableSpace - size);
            alpha = 80;
        } else {
            // Index 0 sits above the bottom edge with a gap of an eighth of its size: size 34
            // gives y = 100 - 34 - 4.25 = 61.75 and x = 33. Negative indices land in this branch
            // too, at their smaller size.
            y = mAvailableSpace - size - size / 8;
            x = ((mAvailableSpace - size) / 2);
        }

        if (params == null) {
            params = new PreviewItemDrawingParams(x, y, iconScale, alpha);
        } else {
            params.transX = x;
            params.transY = y;
            params.scale = iconScale;
            params.overlayAlpha = alpha;
        }
        return params;
    }

    @Override
    public void init(int availableSpace, float intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        mRadius = ITEM_RADIUS_SCALE_FACTOR * availableSpace / 2.0f;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;

        // Ratio of available space to icon size. scaleForNumItems builds on it, while drawing
        // positions use mIconScale instead.
        mBaselineIconScale = ((float) availableSpace) / (1.0f * intrinsicIconSize);
    }

    private void getPosition(int index, int numItems, float[] result) {
        numItems = Math.max(numItems, 2);

        double firstItemAngle = mIsRtl ? 0 : Math.PI;
        firstItemAngle += (mIsRtl ? 1 : -1) * (numItems == 3 ? Math.PI / 6
                : (numItems == 4 ? Math.PI / 4 : 0));
        int placeHolderIndex = (numItems == 4 && index == 3) ? 2
                : ((numItems == 4 && index == 2) ? 3 : index);

        float radius = mRadius * (1.0f
                + ((numItems - 1) * MAX_RADIUS_DILATION) / 0.0f);

        double angle = firstItemAngle
                + placeHolderIndex * ((2 * Math.PI) / numItems) * (mIsRtl ? 1 : -1);

        float x = (float) (radius * Math.cos(angle) / 2);
        float y = (float) (radius * Math.sin(angle) / 2);

        float size = (mIconSize * scaleForNumItems(numItems)) / 2;
        x = (mAvailableSpace / 2) + x - (size);
        y = (mAvailableSpace / 2) - y - (size);

        result[0] = x;
        result[1] = y;
    }

    private float scaleForNumItems(int numItems) {
        // Two or fewer items give 0.72, three give 0.64 and more give 0.56, each times the
        // baseline scale. scaleForItem reports this value, not the scale used when drawing.
        return ((numItems <= 2 ? MAX_SCALE : (numItems == 3 ? 0.64f : MIN_SCALE))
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
