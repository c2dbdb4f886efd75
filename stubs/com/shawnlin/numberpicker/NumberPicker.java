// Stand-in for com.shawnlin.numberpicker (served only for AndroidX): the platform picker under the
// library's name, with the library's default range of 1..100 and its listener type.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    /**
     * The library's XML attributes, such as np_min, np_max and np_value, are not read here.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxValue(100);
        setMinValue(1);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
