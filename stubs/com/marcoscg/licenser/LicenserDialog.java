// Stand-in for com.marcoscg.licenser (Licenser), which is not served: a dialog listing the notices of
// the libraries added to it (name, address, licence) under a title and a notice heading.
package com.marcoscg.licenser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class LicenserDialog {

    private final AlertDialog.Builder builder;
    private String noticeTitle = "";
    private final List<Library> libraries = new ArrayList<>();

    public LicenserDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public LicenserDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public LicenserDialog setCustomNoticeTitle(String title) {
        noticeTitle = title;
        return this;
    }

    public LicenserDialog setLibrary(Library library) {
        libraries.add(library);
        return this;
    }

    public LicenserDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialog show() {
        StringBuilder notices = new StringBuilder(noticeTitle);
        for (Library library : libraries) {
            notices.append("\n\n").append(library.name).append('\n').append(library.url)
                    .append('\n').append(library.license.getTitle());
        }
        builder.setMessage(notices.toString());
        return builder.show();
    }
}
