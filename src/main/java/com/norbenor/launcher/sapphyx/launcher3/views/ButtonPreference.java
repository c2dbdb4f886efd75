/*
 * A settings Preference whose widget frame stays hidden until setWidgetFrameVisible(true) is
 * called, with the flag applied each time the row is bound.
 */
package com.norbenor.launcher.sapphyx.launcher3.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Preference whose widget frame can be shown or hidden.
 */
public class ButtonPreference extends Preference {
    /**
     * Read in onBindView; false makes the frame GONE, so a new preference shows no widget until
     * told otherwise.
     */
    private boolean mWidgetFrameVisible = false;

    public ButtonPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonPreference(Context context) {
        super(context);
    }

    public void setWidgetFrameVisible(boolean visible) {
        // Equal values are skipped so notifyChanged only runs on a real change; it asks the list
        // to rebind this row, which reaches onBindView.
        if (mWidgetFrameVisible != visible) {
            mWidgetFrameVisible = visible;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetsFrame = view.findViewById(android.R.id.widget_frame);

        // A layout without a widget_frame child is left alone.
        if (widgetsFrame != null) {
            widgetsFrame.setVisibility(mWidgetFrameVisible ? View.VISIBLE : View.GONE);
        }
    }
}
