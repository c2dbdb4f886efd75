/*
 * Shows the current month as text in the workspace text color and keeps it current by listening
 * for time broadcasts only while the view is visible. onVisibilityAggregated registers the
 * receiver and forces a fresh format when the view becomes visible, and it unregisters the
 * receiver when the view is hidden. The mIsVisible flag keeps those register and unregister calls
 * paired. Each broadcast reformats the text and reapplies the color setting.
 */
package com.norbenor.launcher.sapphyx.launcher3.views;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.BubbleTextViewFont;
import com.norbenor.launcher.sapphyx.launcher3.Utilities;

import java.util.Locale;

/**
 * TextView that shows the current month.
 */
public class MonthTextView extends BubbleTextViewFont {

    // Receiver to detect time changed.
    private final BroadcastReceiver mTimeChangeReceiver;

    // True if the view is visible and time change broadcast was registered.
    private boolean mIsVisible = false;

    /**
     * A cached ICU formatter, used on Nougat and above; it is built on first use and rebuilt only
     * on a forced reload.
     */
    private DateFormat mDateFormat;

    public MonthTextView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        setDateTextColor();
        // The receiver is only created here; it is registered later, once the view becomes
        // visible.
        mTimeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A minute tick reuses the cached formatter. A time or time zone change forces a
                // rebuild, because the formatter keeps the time zone it was created with.
                reloadDateFormat(!Intent.ACTION_TIME_TICK.equals(intent.getAction()));
                // Reapplying the color on every broadcast picks up a changed workspace_text_color
                // within about a minute.
                setDateTextColor();

            }
        };
    }

    public MonthTextView(Context context) {
        this(context, null);
    }

    private void setDateTextColor() {
        setTextColor(SettingsProvider.get(getContext())
                .getInt("workspace_text_color", ContextCompat
                        .getColor(getContext(), R.color.colorPrimary)));
    }

    @TargetApi(24)
    public void reloadDateFormat(boolean forceReload) {
        String text;
        if (Utilities.ATLEAST_NOUGAT) {
            if (mDateFormat == null || forceReload) {
                mDateFormat = DateFormat.getInstanceForSkeleton(getContext().getString(R.string.icu_abbrev_month),
                        Locale.getDefault());
                // setting up CAPITALIZATION_FOR_STANDALONE help in case the usual capitalization
                // is not suitable for a standalone word as in, names of months/days do not need
                // capitalization.
                mDateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
            }
            text = mDateFormat.format(System.currentTimeMillis());
        } else {
            // Before Nougat the android.icu classes are not available, so DateUtils formats the
            // date with these flags instead of the skeleton resource.
            final int formatFlags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
            text = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), formatFlags);
        }
        setText(text);
        // Accessibility services read the same text.
        setContentDescription(text);
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeChangeReceiver, filter);
    }

    private void unregisterReceiver() {
        getContext().unregisterReceiver(mTimeChangeReceiver);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        if (Utilities.ATLEAST_NOUGAT) {
            super.onVisibilityAggregated(isVisible);
        }

        // Acting only on a hidden-to-visible or visible-to-hidden change means repeated callbacks
        // cannot register the receiver twice. They also cannot unregister a receiver that is not
        // registered, which throws IllegalArgumentException.
        if (!mIsVisible && isVisible) {
            mIsVisible = true;
            registerReceiver();
            // A forced reload refreshes text that went stale while hidden, since no broadcasts
            // arrived then.
            reloadDateFormat(true);
        } else if (mIsVisible && !isVisible) {
            unregisterReceiver();
            mIsVisible = false;
        }
    }
}
