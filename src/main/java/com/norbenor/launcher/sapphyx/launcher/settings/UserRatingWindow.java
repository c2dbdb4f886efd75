/*
 * Shows a one-page floating prompt with four choices: open the store listing, email support, open
 * the issue reporter, or dismiss. getPages supplies the single page. Each button runs its action,
 * if it has one, and then finishes the host activity. Each time the page is shown it sets
 * RESULT_CANCELED, and none of its click handlers set a different result.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.view.View;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.reporting.ReportIssue;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

import xyz.klinker.android.floating_tutorial.FloatingTutorialActivity;
import xyz.klinker.android.floating_tutorial.TutorialPage;

public class UserRatingWindow extends FloatingTutorialActivity {

    @Override
    public List<TutorialPage> getPages() {
        // A one-entry list, so the tutorial has no second page to advance to.
        List<TutorialPage> pages = new ArrayList<>();
        pages.add(new UserRatingWindow.PageOne(this));
        return pages;
    }

    /**
     * Static, so it reaches the activity only through the one passed to its constructor and the
     * base class getters.
     */
    private static class PageOne extends TutorialPage {
        /**
         * Opened through a VIEW intent in submitRating.
         */
        private String storeURL = "https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx";

        /**
         * Recipient, subject, body and chooser title for the email that sendEmail starts.
         */
        private String to = "support@launcher.example";
        private String subject = "Sapphyx Support";
        private String msg = "I'm having the following issues...";
        private String chooserTitle = "Contact Via";

        public PageOne(FloatingTutorialActivity activity) {
            super(activity);
        }

        @Override
        public void initPage() {
            setContentView(R.layout.rate_it_page_one);

            // Disable next button
            hideNextButton();

            // Thumbs up leads to the store listing, and the activity finishes right after starting
            // it.
            findViewById(R.id.thumbs_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRating();
                    getActivity().finish();
                }
            });
            // Thumbs down opens an email to support rather than the store.
            findViewById(R.id.thumbs_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendEmail();
                    getActivity().finish();
                }
            });
            // Opens the ReportIssue activity and then closes the prompt.
            findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitIssue();
                    getActivity().finish();
                }
            });
            // Closes the prompt with no other action.
            findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        private void submitIssue() {
            Intent intent = new Intent(getContext(), ReportIssue.class);
            getContext().startActivity(intent);
        }

        private void submitRating() {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeURL));
            // Wrapping the intent in a chooser shows the app picker every time, even when a
            // default handler exists.
            getContext().startActivity(Intent.createChooser(browserIntent, "Open Using"));
        }

        private void sendEmail() {
            // The message/rfc822 type lets the chooser offer email apps. startChooser launches
            // from the page's activity.
            ShareCompat.IntentBuilder.from(getActivity())
                    .setType("message/rfc822")
                    .addEmailTo(to)
                    .setSubject(subject)
                    .setText(msg)
                    .setChooserTitle(chooserTitle)
                    .startChooser();
        }

        @Override
        public void onShown(boolean shownForFirstTime) {
            super.onShown(shownForFirstTime);
            // Set after the base handling, on the first showing and on later showings alike.
            setActivityResult(Activity.RESULT_CANCELED);
        }

        @Override
        public void animateLayout() {
            // The bottom text and all four buttons are animated together when the page lays out.
            AnimationHelper.animateGroup(
                    findViewById(R.id.bottom_text),
                    findViewById(R.id.thumbs_up),
                    findViewById(R.id.thumbs_down),
                    findViewById(R.id.issue),
                    findViewById(R.id.btn_dismiss)
            );
        }
    }
}
