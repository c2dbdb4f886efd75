/*
 * Shows a multi-choice dialog whose rows map one-to-one onto boolean preferences. Preparing the
 * dialog loads each key's stored value into the checked array, using the default at the same index
 * when nothing is stored. Ticking a row only changes that array. A positive close writes every key
 * back in one edit, while a cancel leaves the stored values as they were. The three abstract
 * arrays are read by index, so they must have the same length and order.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

/**
 * A dialog of check boxes, one boolean preference per entry. Subclasses name the entries, their
 * keys and their defaults, in the same order.
 */
public abstract class MultiSelectListPreference extends DialogPreference {

    /**
     * Working tick state. It is refilled each time the dialog is prepared and read when the dialog
     * closes, and it stays null until the first preparation.
     */
    private boolean[] checked;

    public MultiSelectListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MultiSelectListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean[] getDefaults();

    protected abstract String[] getKeys();

    protected abstract String[] getNames();

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        SharedPreferences prefs = SettingsProvider.get(getContext());
        String[] keys = getKeys();
        boolean[] defaults = getDefaults();
        checked = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // A key that was never stored takes its default. For example, defaults {true, false}
            // give a fresh dialog with only the first row ticked.
            checked[i] = prefs.getBoolean(keys[i], defaults[i]);
        }
        builder.setMultiChoiceItems(getNames(), checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && checked != null) {
            SharedPreferences.Editor editor = SettingsProvider.get(getContext()).edit();
            String[] keys = getKeys();
            for (int i = 0; i < keys.length; i++) {
                editor.putBoolean(keys[i], checked[i]);
            }
            editor.apply();
        }
    }
}
