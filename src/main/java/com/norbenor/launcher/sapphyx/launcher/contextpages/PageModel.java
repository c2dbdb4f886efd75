/*
 * Builds the launcher's custom content page. It reads the stored page choice and inflates the
 * matching holder layout into a field. It then tints that layout's frame with the stored primary
 * color and hands the view, with a callbacks object, to the launcher. The callbacks read the same
 * field, so the view must be inflated before the launcher calls them, and inflateCustomContent
 * does both in that order.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;

public class PageModel {

    private View customContent;

    public void inflateCustomContent(Launcher launcher) {
        // The stored index picks the layout: 0 swiftfeed, 1 search, 2 calendar, 3 swiftnnap. Any
        // other value, such as 7 or -1, falls through to the thoughts holder.
        int currentPage = SettingsProvider.get(launcher).getInt("context_page", 0);
        if (currentPage == 0){
            customContent = launcher.getLayoutInflater().inflate(R.layout.context_page_holder_swiftfeed,
                    launcher.getDragLayer(), false);
        } else if (currentPage == 1){
            customContent = launcher.getLayoutInflater().inflate(R.layout.context_page_holder_search,
                    launcher.getDragLayer(), false);
        } else if (currentPage == 2){
            customContent = launcher.getLayoutInflater().inflate(R.layout.context_page_holder_calendar,
                    launcher.getDragLayer(), false);
        } else if (currentPage == 3){
            customContent = launcher.getLayoutInflater().inflate(R.layout.context_page_holder_swiftnnap,
                    launcher.getDragLayer(), false);
        } else {
            customContent = launcher.getLayoutInflater().inflate(R.layout.context_page_holder_thoughts,
                    launcher.getDragLayer(), false);
        }

        // Every holder layout needs a context_page_frame view, or the color call below fails on a
        // null frame.
        FrameLayout frameLayout = customContent.findViewById(R.id.context_page_frame);
        frameLayout.setBackgroundColor(SettingsProvider.get(launcher).getInt("context_pri_color",
                ContextCompat.getColor(launcher, R.color.colorPrimary)));
        launcher.addToCustomContentPage(customContent, getCallback(), "Hi-dashboard");

    }

    /**
     * Returns a fresh callbacks object whose onShow only logs. Hiding and scroll progress are
     * ignored, and scrolling over the page is always allowed.
     */
    private Launcher.CustomContentCallbacks getCallback() {
        return new Launcher.CustomContentCallbacks() {
            @Override
            public void onShow(boolean fromResume) {
                Log.d(PageModel.class.getSimpleName(), "fromResume:"+fromResume);
                Log.d(PageModel.class.getSimpleName(), "visibility:"+customContent.getVisibility());
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onScrollProgressChanged(float progress) {

            }

            @Override
            public boolean isScrollingAllowed() {
                return true;
            }
        };
    }
}
