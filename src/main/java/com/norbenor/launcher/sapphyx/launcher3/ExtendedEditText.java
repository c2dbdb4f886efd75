/*
 * Edit text that adds one call, dispatchBackKey, to hide the soft keyboard. The three constructors
 * pass straight through, so the view can be built from code or from layouts.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that can close its soft keyboard the way the back key does.
 */
public class ExtendedEditText extends EditText {

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the keyboard for this view's window without sending a real back key event; focus and
     * text stay as they are.
     */
    public void dispatchBackKey() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
