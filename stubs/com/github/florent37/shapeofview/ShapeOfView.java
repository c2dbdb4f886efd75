/*
 * Stand-in for com.github.florent37.shapeofview.ShapeOfView (the library is served only for
 * AndroidX): a FrameLayout that clips its content to a rounded rectangle.
 */
package com.github.florent37.shapeofview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class ShapeOfView extends FrameLayout {

    public ShapeOfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 16 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
