/*
 * Callback that a list adapter uses to report taps and long presses on a row, with the row's
 * position.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.view.View;

/**
 * Clicks on the rows of a list, with the row's position.
 */
public interface CustomClickListener {

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
