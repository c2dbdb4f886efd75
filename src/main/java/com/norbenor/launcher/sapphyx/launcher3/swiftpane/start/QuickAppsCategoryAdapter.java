/*
 * Supplies a fragment pager with up to three quick-app category pages. The constructor copies the
 * page count and the three titles from the settings provider into static fields, which getCount
 * and getPageTitle then read. Positions 0, 1 and 2 each map to their own fragment type, which is
 * created with that position as its argument.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.MasterTab.SwiftAppsMaster;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabThree.SwiftAppsThree;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabTwo.SwiftAppsTwo;

public class QuickAppsCategoryAdapter extends FragmentPagerAdapter {

    private SettingsProvider settings;
    Context context;
    public QuickAppsCategoryAdapter(FragmentManager fm) {
        super(fm);
        settings = SettingsProvider.getInstance(context);
        categories = settings.quickAppsCategories;
        titleOne = settings.qaCategoryOne;
        titleTwo = settings.qaCategoryTwo;
        titleThree = settings.qaCategoryThree;
    }
    /**
     * These are static, so every adapter instance shares them and each new construction overwrites
     * the values.
     */
    public static int categories;
    public static String titleOne;
    public static String titleTwo;
    public static String titleThree;

    @Override
    public int getCount() {
        // The page count comes straight from the stored setting. If it is above three, pages past
        // index 2 get a plain empty Fragment and a null title.
        return categories;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return SwiftAppsMaster.newInstance(0);
            case 1:
                return SwiftAppsTwo.newInstance(1);
            case 2:
                return SwiftAppsThree.newInstance(2);
        }

        return new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return titleOne;
            case 1:
                return titleTwo;
            case 2:
                return titleThree;
        }

        return null;
    }
}
