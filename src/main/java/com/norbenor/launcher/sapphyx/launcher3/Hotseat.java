/*
 * Frame layout for the dock. Its cell area is the child with id layout, which getLayout returns.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norbenor.launcher.sapphyx.R;

/**
 * The dock at the bottom of the home screen.
 */
public class Hotseat extends FrameLayout {

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Searches the view tree on each call and returns null if no view has that id.
     */
    public CellLayout getLayout() {
        return findViewById(R.id.layout);
    }
}
