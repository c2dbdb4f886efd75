/*
 * Holds two lists, one of fragments and one of titles, filled together by addFragment, so a
 * position picks a matching pair. Pages and tabs appear in the order they were added.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a colour dialog, in the order they are added; each page's title names its tab.
 */
public class AdaptiveColorFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public AdaptiveColorFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, so they always have the same length and the same index stands for
     * the same page.
     */
    public void addFragment(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // Taking the count from fragments is enough, because titles always has the same length.
        return fragments.size();
    }
}
