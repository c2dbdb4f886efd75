/*
 * Feeds a ViewPager exactly one page: position 0 is a WidgetFrameOneSelectable built with 0,
 * titled "WIDGET ID 1" because titles count from one.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norbenor.launcher.sapphyx.launcher.utils.WidgetFrameOneSelectable;

public class WidgetsPagerAdapter extends FragmentPagerAdapter {


    public WidgetsPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WidgetFrameOneSelectable.newInstance(0);
            default:
                // Reached only for positions other than 0, which a getCount of 1 rules out, and
                // such a page would be an empty Fragment.
                return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "WIDGET ID " + (position + 1);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
