/*
 * Shows a one-time explanation dialog for external storage access, then asks Android for those
 * permissions. A settings flag defaults to true, so callers can check needPermissionCheck before
 * calling showPermissionExplanationThenAuthorization. The flag is cleared only when the dialog
 * button is pressed. The context must be an Activity, because the request casts it to one.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class PermissionUtil {

    /**
     * A missing value reads as true, so the prompt is due until the button stores false.
     */
    private static final String PERMISSION_CHECK_PREF = "marshmallow_permission_check";
    private static final String[] NECESSARY_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private SharedPreferences sharedPrefs;
    private Context context;

    public PermissionUtil(Context context) {
        this.context = context;
        this.sharedPrefs = SettingsProvider.get(context);
    }

    public boolean needPermissionCheck() {
        return sharedPrefs.getBoolean(PERMISSION_CHECK_PREF, true);
    }

    public void showPermissionExplanationThenAuthorization() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, the button is the only way out, so closing the dialog always
        // records the flag.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_simple);
        TextView textDialog = dialog.findViewById(R.id.text_dialog);
        textDialog.setText(R.string.permission_message);
        TextView titleDialog = dialog.findViewById(R.id.text_title_dialog);
        titleDialog.setText(R.string.permission_title);
        Button btnDialog = dialog.findViewById(R.id.btn_dialog);
        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
                // The flag is cleared as the request is sent, before the user answers, so denying
                // does not bring the dialog back.
                sharedPrefs.edit().putBoolean(PERMISSION_CHECK_PREF, false).apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestPermissions() {
        ((Activity) context).requestPermissions(NECESSARY_PERMISSIONS , 1);
    }

}
