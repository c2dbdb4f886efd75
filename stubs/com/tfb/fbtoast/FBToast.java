// Stand-in for com.tfb.fbtoast.FBToast, which is not served: a success or error toast, the message
// marked with a tick or a cross.
package com.tfb.fbtoast;

import android.content.Context;
import android.widget.Toast;

public class FBToast {

    public static void successToast(Context context, String message, int duration) {
        Toast.makeText(context, "\u2714 " + message, duration).show();
    }

    public static void errorToast(Context context, String message, int duration) {
        Toast.makeText(context, "\u2716 " + message, duration).show();
    }
}
