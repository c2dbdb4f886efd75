/*
 * Stand-in for com.applandeo.materialcalendarview.CalendarView (the library is served only for
 * AndroidX): a month title over a grid of the month's days; a tap on a day reports it.
 */
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout {

    private static final int DAY_TEXT_COLOR = 0xDE000000;

    private final TextView mTitle;
    private final GridLayout mDays;
    private OnDayClickListener mOnDayClickListener;

    /**
     * The attributes go only to LinearLayout, and this stub shows a single month with no swiping
     * between months, unlike the library's view, which reads its own calendar attributes and pages
     * through months.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        mTitle.setTextColor(DAY_TEXT_COLOR);
        addView(mTitle);
        mDays = new GridLayout(context);
        mDays.setColumnCount(7);
        addView(mDays);
        try {
            setDate(new Date());
        } catch (OutOfDateRangeException ignored) {
        }
    }

    /** Shows the month of the given date. */
    public void setDate(Date date) throws OutOfDateRangeException {
        // This stub has no minimum or maximum date, so it never throws OutOfDateRangeException,
        // unlike the library, whose setDate throws it for a date outside the set range.
        Calendar month = Calendar.getInstance();
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        mTitle.setText(DateFormat.format("MMMM yyyy", month));
        mDays.removeAllViews();
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            mDays.addView(dayCell(""));
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            final Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, d);
            TextView cell = dayCell(String.valueOf(d));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDayClickListener != null) {
                        mOnDayClickListener.onDayClick(new EventDay(day));
                    }
                }
            });
            mDays.addView(cell);
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    private TextView dayCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(DAY_TEXT_COLOR);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        lp.width = 0;
        lp.height = (int) (40 * getResources().getDisplayMetrics().density);
        cell.setLayoutParams(lp);
        return cell;
    }
}
