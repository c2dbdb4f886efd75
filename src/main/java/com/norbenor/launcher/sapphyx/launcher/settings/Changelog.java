/*
 * Shows the bundled changelog page in a WebView behind a progress dialog, with one button that
 * opens the store listing and another that copies the page's HTML to the clipboard. loadChangeLog
 * starts the load. When the page finishes, the dialog is dismissed and a script reads the page
 * markup into changelogTextCopied, which the copy button later places on the clipboard.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONTokener;

public class Changelog extends AppCompatActivity {

    /**
     * Set only in the script callback, so it stays null until the page has finished loading.
     */
    private String changelogTextCopied;
    private Button downloadUpdate, copyChangelog;
    private TextView newTitle;
    /**
     * Opened with ACTION_VIEW, so the system picks which app handles it.
     */
    String URL = "https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_changelog);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GoogleSans-Regular.ttf");
        downloadUpdate = findViewById(R.id.update_download);
        copyChangelog = findViewById(R.id.copy_changelog);
        newTitle = findViewById(R.id.whats_new);
        newTitle.setTypeface(tf);

        // Show a progress dialog until the changelog page has loaded
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Reading Changelog...");
        progressDialog.show();
        loadChangeLog();

        downloadUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                startActivity(intent);
            }
        });

        copyChangelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(changelogTextCopied);
            }
        });
    }

    private void copyToClipboard(String stringURL) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Labels the clip url and confirms the copy with an accent-coloured toast.
        ClipData clip = ClipData.newPlainText("url", stringURL);
        clipboard.setPrimaryClip(clip);
        ToastHelper.showStandardToast(this, "Changelog Copied To Clipboard",
                ContextCompat.getColor(this, R.color.colorAccent), true);
    }

    private void loadChangeLog() {
        final WebView webView = findViewById(R.id.logText);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript is needed for the evaluateJavascript call that extracts the markup.
        webView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the screen width, and the zoom
        // controls let the user enlarge it.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(100);
        webView.loadUrl("file:///android_asset/changelog_new.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismiss the progress dialog as soon as the page loads
                if (progressDialog.isShowing()) {
                    // onPageFinished can fire again after a followed link, and the isShowing check
                    // means only the first call dismisses the dialog.
                    progressDialog.dismiss();
                }
                // The script wraps the html element's innerHTML in html tags again, so the copied
                // text is a whole document. The result arrives as a JSON-encoded string, which is
                // decoded before it is copied.
                webView.evaluateJavascript("(function() { return ('<html>'+" +
                                "document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                Log.d("HTML", html);
                                try {
                                    changelogTextCopied = (String) new JSONTokener(html).nextValue();
                                } catch (JSONException | ClassCastException e) {
                                    // Falls back to the raw callback text when it is not a JSON
                                    // string, for example the literal null.
                                    changelogTextCopied = html;
                                }
                            }
                        });
            }
        });
    }
}
