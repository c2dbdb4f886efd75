/*
 * Text view that always draws its text in a font loaded from the app's assets. Every constructor
 * applies the font, so it holds whether the view is built in code or inflated from a layout.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView set in the bundled Google Sans face.
 */
public class GoogleTextView extends TextView {

    public GoogleTextView(Context context) {
        super(context);
        init();
    }

    public GoogleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoogleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each instance builds its own face by reading the font file from assets.
     */
    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/GoogleSans-Regular.ttf"));
    }
}
