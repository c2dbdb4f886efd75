// Stand-in for com.nex3z:notificationbadge (its releases with setText(String, boolean) are AndroidX-only):
// a small counter view that shows its text and hides itself while the text is empty. It is a TextView,
// so a layout's badge can also be read as a plain TextView.
package com.nex3z.notificationbadge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotificationBadge extends TextView {

    public NotificationBadge(Context context) {
        super(context);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, boolean animate) {
        setText(text);
        boolean empty = TextUtils.isEmpty(text);
        setVisibility(empty ? INVISIBLE : VISIBLE);
        if (animate && !empty) {
            setScaleX(0f);
            setScaleY(0f);
            animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
    }

    public void clear(boolean animate) {
        setText("", animate);
    }
}
