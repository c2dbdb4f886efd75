/*
 * Shows a month calendar among the launcher's context pages, tinted with the colours saved in
 * SettingsProvider and topped with the saved profile avatar. All setup happens once in
 * onCreateView: widgets are looked up and coloured, the calendar is moved to today, and a
 * day-click listener is attached. Tapping a day passes that day's time to the system calendar
 * through a view intent on CalendarContract's time path.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pages;

import android.app.Fragment;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;

public class CalendarPage extends Fragment {

    /**
     * Default handed to getString when no profile_avatar is saved; this class never assigns it, so
     * that default is null.
     */
    String avatar;
    TextView calendarDate;
    View statusbarFiller;
    /**
     * Holds the intent built by the latest day click; each click replaces it.
     */
    private Intent intent;
    CircleImageView calendarAvatar;
    FrameLayout calendarToolbar;

    /**
     * Stores i in the arguments under the argsInstance key; nothing in this class reads it back.
     */
    public static Fragment newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", i);
        CalendarPage fragment = new CalendarPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.context_pages_calendar, container, false);
        final CalendarView calendarView = rootView.findViewById(R.id.calendarView);
        calendarAvatar = rootView.findViewById(R.id.calendar_avatar);
        statusbarFiller = rootView.findViewById(R.id.statusbar_filler);
        calendarToolbar = rootView.findViewById(R.id.calendar_toolbar);
        calendarDate = rootView.findViewById(R.id.calendar_date_text);
        // The status bar filler and the toolbar share context_pri_color and fall back to the app's
        // primary colour when the setting is absent.
        statusbarFiller.setBackgroundColor(SettingsProvider.get(getContext()).getInt("context_pri_color", ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        calendarToolbar.setBackgroundColor(SettingsProvider.get(getContext()).getInt("context_pri_color", ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        calendarDate.setTextColor(SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorSecondaryInverse)));
        // Any exception while reading or decoding the saved avatar leaves the launcher icon in its
        // place.
        try {
            calendarAvatar.setImageBitmap(AccountUtils.decodeBase64(SettingsProvider.get(getContext()).getString("profile_avatar", avatar)));
            } catch (Exception e){
            calendarAvatar.setImageResource(R.mipmap.ic_launcher);
        }
        final Calendar cal = Calendar.getInstance();
        final Date today = cal.getTime();
        // setDate throws when today lies outside the calendar's allowed range; that error is only
        // printed.
        try {
            calendarView.setDate(today);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar();
                // A null day calendar falls back to the current time, so a click still opens the
                // calendar app at now.
                long startMillis = clickedDayCalendar != null ? clickedDayCalendar.getTimeInMillis() : System.currentTimeMillis();
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, startMillis);
                intent = new Intent(Intent.ACTION_VIEW)
                        .setData(builder.build());
                startActivity(intent);
            }
        });

        return rootView;
    }
}
