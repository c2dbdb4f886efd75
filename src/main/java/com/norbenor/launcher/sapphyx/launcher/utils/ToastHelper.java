/*
 * Shows a toast built from a custom layout: a swatch in the caller's colour beside the message,
 * near the bottom of the screen.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;

public class ToastHelper {
    public static void showStandardToast(Activity activity, String message, int vibrantColor, boolean shortToast) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.standard_toast_layout, activity.findViewById(R.id.toast_layout_root));
        View rect = layout.findViewById(R.id.image);
        rect.setBackgroundColor(vibrantColor);
        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(activity);
        // The y-offset is in pixels, so the toast sits 28 pixels above the bottom edge whatever
        // the screen density.
        toast.setGravity(Gravity.BOTTOM, 0, 28);
        // True gives the short duration, and false gives the long one.
        if (shortToast) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setView(layout);
        toast.show();
    }
}
