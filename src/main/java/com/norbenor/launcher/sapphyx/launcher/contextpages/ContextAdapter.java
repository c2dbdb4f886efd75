/*
 * Gives a pager a single fragment whose kind comes from the pageType setting, which is read when
 * the adapter is constructed.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.norbenor.launcher.sapphyx.launcher.contextpages.pages.CalendarPage;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pages.SearchPage;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pages.SwiftFeed;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pages.SwiftSnap;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pages.Thoughts;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

public class ContextAdapter extends FragmentPagerAdapter {

    Context context;
    private SettingsProvider settings = SettingsProvider.getInstance(context);
    /**
     * Static, so every adapter instance shares this value, and each new adapter overwrites it with
     * the current setting.
     */
    public static int type;




    public ContextAdapter(FragmentManager fm) {

        super(fm);
        type = settings.pageType;
    }

    @Override
    public Fragment getItem(int position) {

        // The position is ignored and only type decides the page; for example, type 2 yields
        // CalendarPage.newInstance(2), and any value outside 0 to 4 yields a blank Fragment.
        switch (type) {
            case 0: return SwiftFeed.newInstance(0);
            case 1: return SearchPage.newInstance(1);
            case 2: return CalendarPage.newInstance(2);
            case 3: return SwiftSnap.newInstance(3);
            case 4: return Thoughts.newInstance(4);
            default: return new Fragment();
        }
    }

    @Override
    public int getCount() {
        // One page only, so the pager asks getItem for position 0 alone.
        return 1;
    }
}
