/*
 * Shows a dialog asking to turn app predictions off. The caller must set a target fragment and
 * show the dialog with a tag equal to the preference key of the switch. Confirming looks that
 * preference up and unchecks it, and cancelling does nothing.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.support.v4.app.DialogFragment;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;

/**
 * Asks before app predictions are turned off. Confirming unchecks the predictions switch of the
 * target screen, which stores the change.
 */
public class SuggestionConfirmationFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_disable_suggestions_prompt)
                .setMessage(R.string.msg_disable_suggestions_prompt)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.label_turn_off_suggestions, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the target is not this project's PreferenceFragmentCompat, or the tag names no
        // two-state preference, confirming does nothing.
        if (getTargetFragment() instanceof PreferenceFragmentCompat) {
            // The fragment tag doubles as the preference key, which is why the caller's choice of
            // tag matters.
            Preference pref = ((PreferenceFragmentCompat) getTargetFragment()).findPreference(getTag());
            if (pref instanceof TwoStatePreference) {
                ((TwoStatePreference) pref).setChecked(false);
            }
        }
    }
}
