/*
 * Frame layout used as the cell area of a page or the hotseat; it adds no behaviour to
 * FrameLayout.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The cells of a page or of the hotseat.
 */
public class CellLayout extends FrameLayout {

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
