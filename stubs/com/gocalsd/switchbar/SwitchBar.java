// Stand-in for com.gocalsd.switchbar (not served): a bar with a label and a Switch; its background
// and label follow the checked state, and listeners hear every change.
package com.gocalsd.switchbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SwitchBar extends LinearLayout {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(Switch switchView, boolean isChecked);
    }

    private final TextView mLabel;
    private final Switch mSwitch;
    private final List<OnSwitchChangeListener> mListeners = new ArrayList<>();
    private int mOnBackground;
    private int mOffBackground;
    private String mOnMessage = "On";
    private String mOffMessage = "Off";

    public SwitchBar(Context context) {
        this(context, null);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mLabel = new TextView(context);
        addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        addView(mSwitch);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            update();
            for (OnSwitchChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onSwitchChanged(mSwitch, isChecked);
            }
        });
        setOnClickListener(v -> mSwitch.toggle());
        update();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setSwitchbarOnBackground(int colorRes) {
        mOnBackground = colorRes;
        update();
    }

    public void setSwitchbarOffBackground(int colorRes) {
        mOffBackground = colorRes;
        update();
    }

    public void setOnMessage(String message) {
        mOnMessage = message;
        update();
    }

    public void setOffMessage(String message) {
        mOffMessage = message;
        update();
    }

    public void setTextViewLabel(boolean isChecked) {
        mLabel.setText(isChecked ? mOnMessage : mOffMessage);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
        update();
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListeners.add(listener);
    }

    private void update() {
        boolean checked = mSwitch.isChecked();
        setTextViewLabel(checked);
        int colorRes = checked ? mOnBackground : mOffBackground;
        if (colorRes != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }
}
