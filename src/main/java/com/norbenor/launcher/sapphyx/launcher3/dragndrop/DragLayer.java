/*
 * Frame layout that records the system bar insets it receives, so other code can read them through
 * getInsets.
 */
package com.norbenor.launcher.sapphyx.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * The layer over the whole home screen that floating views are added to.
 */
public class DragLayer extends FrameLayout {

    private final Rect mInsets = new Rect();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The system bars' insets over this layer. */
    public Rect getInsets() {
        return mInsets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Updates the one Rect in place, so a caller holding getInsets' result sees later values;
        // it stays all zero until insets first arrive.
        mInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // Passing the insets on to the superclass keeps the normal inset handling for this layer.
        return super.onApplyWindowInsets(insets);
    }
}
