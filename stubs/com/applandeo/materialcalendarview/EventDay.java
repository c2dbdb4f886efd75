/*
 * Stand-in for com.applandeo.materialcalendarview.EventDay (the library is served only for
 * AndroidX): the day a tap on the month calendar reports.
 */
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {

    private final Calendar mDay;

    public EventDay(Calendar day) {
        mDay = day;
    }

    public Calendar getCalendar() {
        return mDay;
    }
}
