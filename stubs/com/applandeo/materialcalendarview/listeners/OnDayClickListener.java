/*
 * Stand-in for com.applandeo.materialcalendarview.listeners.OnDayClickListener (the library is
 * served only for AndroidX).
 */
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
