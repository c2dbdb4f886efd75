/*
 * Stand-in for com.tumblr.permissme.PermissMe (Tumblr's PermissMe library, not served for this
 * build): asks for the required runtime permissions that are not granted yet.
 */
package com.tumblr.permissme;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissMe {

    private static final int REQUEST_CODE = 0x7E;

    private final Activity activity;
    private final Fragment fragment;
    private String[] permissions = new String[0];

    private PermissMe(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PermissMe with(Activity activity) {
        return new PermissMe(activity, null);
    }

    public static PermissMe with(Fragment fragment) {
        return new PermissMe(fragment.getActivity(), fragment);
    }

    public PermissMe setRequiredPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * This only asks for the missing permissions and never reports the outcome, whereas PermissMe
     * passes grants and denials to a listener.
     */
    public void verifyPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        String[] request = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(request, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
        }
    }
}
