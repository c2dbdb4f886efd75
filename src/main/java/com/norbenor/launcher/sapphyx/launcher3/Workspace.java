/*
 * Turns the views inflated inside this pager into its pages: after inflation they are taken out of
 * the view tree, kept in a list, and served back by an adapter that adds and removes them as the
 * pager asks. addCustomContentPage puts one more view at the front of that list and rebuilds the
 * pages, and a page listener then tells the given callbacks whether that front page is selected.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of the home screen: the children given in the layout, with the custom content page
 * (the context page) in front of them once it is added.
 */
public class Workspace extends ViewPager {

    /**
     * Page order for the adapter; position 0 is the custom content page once it has been added.
     */
    private final ArrayList<View> mPages = new ArrayList<>();
    private Launcher.CustomContentCallbacks mCustomContentCallbacks;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Always taking child 0 keeps the layout order of the pages.
        while (getChildCount() > 0) {
            mPages.add(getChildAt(0));
            removeViewAt(0);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here is what lets instantiateItem add it again later, since a
                // view can have only one parent.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, which is needed
                // after an insert at 0 shifts every position by one.
                return POSITION_NONE;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Null until addCustomContentPage runs, so page changes before that notify no one;
                // every selection other than 0 calls onHide, even between two later pages.
                if (mCustomContentCallbacks != null) {
                    if (position == 0) {
                        mCustomContentCallbacks.onShow(false);
                    } else {
                        mCustomContentCallbacks.onHide();
                    }
                }
            }
        });
    }

    void addCustomContentPage(View customContent, Launcher.CustomContentCallbacks callbacks) {
        mCustomContentCallbacks = callbacks;
        mPages.add(0, customContent);
        getAdapter().notifyDataSetChanged();
        // Moves the view back to the first layout page, which now sits at position 1; false skips
        // the scroll animation.
        setCurrentItem(1, false);
    }
}
