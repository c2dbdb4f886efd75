/*
 * Keeps the badging row in step with two Secure settings, the badging switch and the enabled
 * notification listeners. register stores both setting names, subscribes to their URIs and
 * refreshes once. Every later change rereads both settings and sets the row's summary, warning
 * widget and click handling together. Callbacks stay live until unregister is called. When the
 * warning shows, tapping the row opens a dialog that leads to the system's notification access
 * screen.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.notifications;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher3.views.ButtonPreference;

/**
 * Watches the system settings for notification badges (the badging switch and the enabled
 * notification listeners) and shows their state on the badging row. When badges are on but the
 * launcher may not read notifications, the row shows its warning and a tap asks to grant access.
 */
public class IconBadgingObserver extends ContentObserver implements Preference.OnPreferenceClickListener {

    private final ButtonPreference mBadgingPref;
    private final ContentResolver mResolver;
    private final FragmentManager mFragmentManager;
    private String mBadgingKey;
    private String mListenersKey;

    public IconBadgingObserver(ButtonPreference badgingPref, ContentResolver resolver, FragmentManager fragmentManager) {
        // new Handler() binds to the constructing thread's Looper, so the observer must be built
        // on a thread that has one, and onChange runs on that thread.
        super(new Handler());
        mBadgingPref = badgingPref;
        mResolver = resolver;
        mFragmentManager = fragmentManager;
    }

    public void register(String badgingKey, String listenersKey) {
        mBadgingKey = badgingKey;
        mListenersKey = listenersKey;
        // false registers the exact URI only, not URIs below it.
        mResolver.registerContentObserver(Settings.Secure.getUriFor(badgingKey), false, this);
        mResolver.registerContentObserver(Settings.Secure.getUriFor(listenersKey), false, this);
        // The immediate refresh shows the current state before any setting changes.
        onChange(true);
    }

    public void unregister() {
        mResolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // A missing badging setting counts as on, because the default is 1; any other stored value
        // counts as off.
        boolean enabled = Settings.Secure.getInt(mResolver, mBadgingKey, 1) == 1;
        boolean serviceEnabled = true;
        if (enabled) {
            String listeners = Settings.Secure.getString(mResolver, mListenersKey);
            // The listeners setting holds component names of the form package/class, so this app
            // counts as enabled when one of its components appears there. A missing setting counts
            // as disabled.
            serviceEnabled = listeners != null
                    && listeners.contains(mBadgingPref.getContext().getPackageName() + "/");
        }
        // Three states: badging off gives desc_off, on with access gives desc_on, and on without
        // access gives the service-disabled text.
        mBadgingPref.setSummary(!enabled ? R.string.icon_badging_desc_off
                : serviceEnabled ? R.string.icon_badging_desc_on : R.string.icon_badging_service_disabled);
        // serviceEnabled stays true when badging is off, so the warning shows only when badges are
        // on and access is missing.
        mBadgingPref.setWidgetFrameVisible(!serviceEnabled);
        // With nothing to fix, the listener is cleared, so tapping the row does nothing.
        mBadgingPref.setOnPreferenceClickListener(serviceEnabled ? null : this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new NotificationAccessConfirmation().show(mFragmentManager, "notification_access");
        return true;
    }

    public static class NotificationAccessConfirmation extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.title_missing_notification_access)
                    .setMessage(R.string.msg_missing_notification_access)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.title_change_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system's notification access screen; if the user grants
                            // access there, the changed setting reaches onChange and clears the
                            // warning.
                            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        }
                    })
                    .create();
        }
    }
}
