/*
 * Keeps a colour as a persisted int and shows it in the summary. A tap opens a list of named
 * colours, and the position picked indexes the parallel values array. The change listener may veto
 * the choice; otherwise setColor updates the field, the storage and the summary together.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

import com.norbenor.launcher.sapphyx.R;

/**
 * A colour row: a tap offers the named colours of color_picker_names / color_picker_values and
 * stores the chosen one as an int; the summary shows it as #AARRGGBB.
 */
public class NxColorPickerPreference extends Preference {

    private int color;

    public NxColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing or unreadable default attribute gives opaque black.
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Called either to restore the persisted value or with the XML default that
        // onGetDefaultValue produced.
        setColor(restorePersistedValue ? getPersistedInt(Color.BLACK) : (Integer) defaultValue);
    }

    private void setColor(int newColor) {
        color = newColor;
        persistInt(color);
        // %08X prints all eight hex digits of the int, alpha first, so Color.RED (0xFFFF0000)
        // shows as #FFFF0000.
        setSummary(String.format("#%08X", color));
    }

    @Override
    protected void onClick() {
        final int[] colors = getContext().getResources().getIntArray(R.array.color_picker_values);
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(R.array.color_picker_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A listener returning false keeps the previous colour, both stored and
                        // shown.
                        if (callChangeListener(colors[which])) {
                            setColor(colors[which]);
                        }
                    }
                })
                .show();
    }
}
