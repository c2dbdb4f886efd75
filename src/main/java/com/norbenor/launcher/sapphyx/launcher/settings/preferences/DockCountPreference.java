/*
 * Dialog preference that picks a whole number from 2 to 7 with a NumberPicker and stores it as an
 * int under the preference's own key.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

public class DockCountPreference extends DialogPreference {

    private NumberPicker mPicker;

    /**
     * Stays 0 until onSetInitialValue runs, and also serves as the fallback when nothing has been
     * persisted.
     */
    private int mNumber = 0;

    public DockCountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPositiveButtonText("Set");
        setNegativeButtonText(android.R.string.cancel);
    }

    @Override
    protected View onCreateDialogView() {
        mPicker = new NumberPicker(getContext());
        mPicker.setMinValue(2);
        mPicker.setMaxValue(7);
        mPicker.setValue(mNumber);

        return mPicker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus commits any number typed into the picker's text field before getValue
            // reads it.
            mPicker.clearFocus();
            setValue(mPicker.getValue());
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(restoreValue ? getPersistedInt(mNumber) : (Integer) defaultValue);
    }

    /**
     * Persists on every call, but tells listeners only when the number differs from mNumber.
     */
    public void setValue(int number) {
        if (shouldPersist()) {
            persistInt(number);
        }

        if (number != mNumber) {
            mNumber = number;
            notifyChanged();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }
}
