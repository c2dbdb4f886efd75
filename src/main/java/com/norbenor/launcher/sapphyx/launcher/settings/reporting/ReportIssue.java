/*
 * Collects a subject and description from its layout. On send, it hands a pre-filled mail to a
 * mail app through a chooser and then closes. Sending is refused while the description is blank.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.reporting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norbenor.launcher.sapphyx.R;

/**
 * Lets the user write an issue report and send it by mail, with the device and app version
 * appended to the text.
 */
public class ReportIssue extends AppCompatActivity {

    private static final String SUPPORT_MAIL = "support@launcher.example";

    private EditText subject;
    private EditText description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_report_issue);

        subject = findViewById(R.id.report_subject);
        description = findViewById(R.id.report_description);
        Button send = findViewById(R.id.report_send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    private void sendReport() {
        // Trimming makes a description of only spaces or newlines count as empty. The error then
        // shows on the field and nothing is sent.
        if (TextUtils.isEmpty(description.getText().toString().trim())) {
            description.setError(getString(R.string.report_empty));
            return;
        }
        String version = "";
        try {
            // If the lookup fails, the version stays empty and the report is still sent.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // Description T becomes T, a blank line, then "MANUFACTURER MODEL, Android RELEASE,
        // Sapphyx VERSION"; the subject is not checked, so an empty one still yields the fixed
        // prefix.
        String body = description.getText().toString()
                + "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE
                + ", Sapphyx " + version;

        // SENDTO with a mailto URI matches only apps that handle mail addresses.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Sapphyx Issue: " + subject.getText().toString());
        mail.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(mail, getString(R.string.report_send)));
        // The activity closes as soon as the chooser starts, whether or not the mail is ever sent.
        finish();
    }
}
