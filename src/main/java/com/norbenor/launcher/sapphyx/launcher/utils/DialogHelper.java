/*
 * Builds alert dialogs for the settings screens from the given activity and strings. Most of them
 * have an OK or cancel button that does nothing more. The purchase dialog starts a view intent for
 * the licence page, the once-only notice records a flag in the default shared preferences when it
 * closes, and the reset dialog passes the activity to SettingsProvider.formatLauncher.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

/**
 * The plain message dialogs of the settings screens: notices, tips shown once, the licence offer
 * and the reset question.
 */
public class DialogHelper {

    /**
     * Opened with ACTION_VIEW, so whichever installed app handles this link shows the page.
     */
    private static final String LICENSE_URL = "https://play.google.com/store/apps/details?id=com.example.sapphirepremium";

    /**
     * Offers the premium licence; "Buy" opens its store page.
     */
    public void showBuyDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.buy_license_title)
                .setMessage(message)
                .setPositiveButton(R.string.buy_license_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LICENSE_URL)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A notice shown once: closing it stores prefKey, which the callers check before showing it.
     */
    public void showSimpleMessageDialog(final Activity activity, String message, String title, final String prefKey) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Written on dismiss rather than on the OK click, so closing the dialog
                        // with the back key or an outside tap also marks it as seen. The flag goes
                        // to the default shared preferences, not to SettingsProvider, so callers
                        // must read it from there.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putBoolean(prefKey, true).apply();
                    }
                })
                .show();
    }

    public void showMessageDialog(Activity activity, String message) {
        // No title and no callback: this dialog only shows the message.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks before wiping all launcher data.
     */
    public void showResetDialog(final Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.reset_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the reset button is pressed; cancel just closes the
                        // dialog.
                        SettingsProvider.formatLauncher(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
