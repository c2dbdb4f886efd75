/*
 * Repeats a task on the main thread: each pass runs the given Runnable, then reposts itself after
 * the interval, 25000 ms unless the second constructor sets another. startUpdates runs the first
 * pass at once on the calling thread, and stopUpdates removes the pending repost.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.end;

import android.os.Handler;
import android.os.Looper;

public class UIUpdater {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mStatusChecker;
    private int mUpdateInterval = 25000;

    public UIUpdater(final Runnable uiUpdater) {
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                uiUpdater.run();
                mHandler.postDelayed(this, mUpdateInterval);
            }
        };
    }

    public UIUpdater(final Runnable uiUpdater, int interval) {
        this(uiUpdater);
        mUpdateInterval = interval;
    }

    public synchronized void startUpdates() {
        mStatusChecker.run();
    }

    public synchronized void stopUpdates() {
        mHandler.removeCallbacks(mStatusChecker);
    }
}
