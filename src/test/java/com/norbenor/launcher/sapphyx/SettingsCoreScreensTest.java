/*
 * Covers three standalone settings screens: the changelog page, the issue report form, and the
 * rating window that forwards to that form. Each screen is built with setup() and checked through
 * Robolectric shadows for loaded URLs, started intents and finishing state.
 */
package com.norbenor.launcher.sapphyx;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.norbenor.launcher.sapphyx.launcher.settings.Changelog;
import com.norbenor.launcher.sapphyx.launcher.settings.UserRatingWindow;
import com.norbenor.launcher.sapphyx.launcher.settings.reporting.ReportIssue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsCoreScreensTest {

    @Test
    public void changelogShowsTheBundledPageAndCopiesItsHtml() {
        Changelog changelog = Robolectric.buildActivity(Changelog.class).setup().get();
        WebView page = changelog.findViewById(R.id.logText);
        assertEquals("file:///android_asset/changelog_new.html", shadowOf(page).getLastLoadedUrl());

        // The shadow WebView neither loads pages nor runs scripts. So the test fires
        // onPageFinished itself, then answers the last evaluateJavascript call with a JSON-quoted
        // string, as a real WebView would. Copying must put the unquoted, unescaped HTML on the
        // clipboard.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"<html><body>Fixed \\\"dock\\\"\\n</body></html>\"");
        changelog.findViewById(R.id.copy_changelog).performClick();

        ClipboardManager clipboard = (ClipboardManager) changelog.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("<html><body>Fixed \"dock\"\n</body></html>",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reportIssueMailsTheWrittenReport() {
        ReportIssue report = Robolectric.buildActivity(ReportIssue.class).setup().get();
        EditText description = report.findViewById(R.id.report_description);
        // Sending with an empty description must flag the description field with an error and
        // start nothing.
        report.findViewById(R.id.report_send).performClick();
        assertNotNull(description.getError());
        assertNull(shadowOf(report).getNextStartedActivity());

        ((EditText) report.findViewById(R.id.report_subject)).setText("Dock");
        description.setText("The dock vanished after a restart");
        report.findViewById(R.id.report_send).performClick();

        // The mail intent arrives wrapped in a chooser. It must be an ACTION_SENDTO mailto intent
        // whose subject ends with the typed subject and whose body starts with the description.
        // After sending, the form finishes.
        Intent mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@launcher.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Dock"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The dock vanished after a restart"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void ratingWindowReportButtonOpensTheReportScreen() {
        UserRatingWindow window = Robolectric.buildActivity(UserRatingWindow.class).setup().get();
        // One simulated second passes before the click, so anything the window posts at startup
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.findViewById(R.id.issue).performClick();
        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals(ReportIssue.class.getName(), next.getComponent().getClassName());
        assertTrue(window.isFinishing());
    }
}
