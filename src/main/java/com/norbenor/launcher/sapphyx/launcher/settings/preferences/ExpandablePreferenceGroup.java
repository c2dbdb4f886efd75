/*
 * Preference group whose row is tapped to show or hide its children inline in the settings list.
 * While collapsed, the row shows a child count and up to three icons on a colour chosen at random
 * for each instance; callers supply these through the get and isChild setters before binding.
 * onBindView keeps a weak reference to the row, which onClick uses after toggling to find the
 * enclosing ListView and scroll the opened group into view.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ExpandablePreferenceGroup extends PreferenceGroup {

    private static final String TAG = "ExpandablePreferenceCategory";
    private boolean mExpanded = false;

    private View expander;
    private FrameLayout frameOne, frameTwo, frameThree;
    private View iconOne, iconTwo, iconThree;
    private TextView childCountView;
    private ListView list;
    private final int randomColor;
    int childCountNumber,childIconOne,childIconTwo,childIconThree;
    private boolean isOneVisible, isTwoVisible, isThreeVisible;

    public ExpandablePreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_expandable);

        int[] colors = getContext().getResources().getIntArray(R.array.cardColors);
        // Chosen once in the constructor, so a group keeps its colour across rebinds but may
        // differ from other groups and between runs.
        randomColor = colors[new Random().nextInt(colors.length)];
    }
    /**
     * Stores the number that onBindView writes into the count view; the three icon methods below
     * likewise store resource ids for the next bind.
     */
    public void getChildCount(int number) {
        this.childCountNumber = number;
    }

    public void getChildIconOne(int iconId) {
        this.childIconOne = iconId;
    }

    public void getChildIconTwo(int iconId) {
        this.childIconTwo = iconId;
    }

    public void getChildIconThree(int iconId) {
        this.childIconThree = iconId;
    }

    public void isChildOneVisible(boolean visible) {
        this.isOneVisible = visible;
    }

    public void isChildTwoVisible(boolean visible) {
        this.isTwoVisible = visible;
    }

    public void isChildThreeVisible(boolean visible) {
        this.isThreeVisible = visible;
    }

    @Override
    public boolean onPrepareAddPreference(Preference preference) {
        boolean result = super.onPrepareAddPreference(preference);
        // The group starts expanded if any added two-state child has its key set to true in the
        // default shared preferences; once expanded, later children are not checked.
        if (result && (!mExpanded) && (preference instanceof TwoStatePreference)) {
            mExpanded = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean(preference.getKey(), false);
        }
        return result;
    }

    @Override
    protected void onClick() {
        setExpanded(!mExpanded);

        // Scrolling happens only when opening, and only after the row has been bound at least
        // once.
        if (!mExpanded || this.mWeakView == null) return;
        // Walk up to the enclosing ListView and scroll this group's row into view
        View view = this.mWeakView.get();
        list = null;
        // listItem trails one step behind view, so when the loop reaches the ListView it holds the
        // list's direct child row, which getPositionForView needs.
        View listItem = view;
        ViewParent parent;
        while (view != null) {
            if ((view instanceof ListView)) {
                list = (ListView) view;
                break;
            }
            listItem = view;
            parent = view.getParent();
            view = (parent instanceof View) ? (View) parent : null;
        }
        if (list != null) {
            ListView flist = list;
            int scrollToPosition = flist.getPositionForView(listItem);
            // The 100 ms delay lets the list rebuild after the hierarchy change before scrolling;
            // the top offset is the list's child count in pixels, and any failure is swallowed.
            flist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        flist.smoothScrollToPositionFromTop(scrollToPosition, list.getChildCount());
                    } catch (Throwable ignored) {
                    }
                }
            }, 100L);
        }
    }

    @Override
    protected boolean isOnSameScreenAsChildren() {
        return mExpanded;
    }

    WeakReference<View> mWeakView;

    @Override
    protected void onBindView(View view) {

        // Stored before super binds so onClick can walk up from this row; being weak, it does not
        // keep a recycled row view alive.
        mWeakView = new WeakReference<>(view);

        super.onBindView(view);

        expander = view.findViewById(R.id.expander);
        childCountView = view.findViewById(R.id.count);
        childCountView.setText(String.valueOf(childCountNumber));
        iconOne=view.findViewById(R.id.expandable_icon_one);
        iconTwo=view.findViewById(R.id.expandable_icon_two);
        iconThree=view.findViewById(R.id.expandable_icon_three);
        frameOne = view.findViewById(R.id.expandable_icon_one_frame);
        frameTwo = view.findViewById(R.id.expandable_icon_two_frame);
        frameThree = view.findViewById(R.id.expandable_icon_three_frame);
        // Each icon frame follows its flag while collapsed; the block at the end hides all three
        // once expanded.
        if (isOneVisible)
            frameOne.setVisibility(View.VISIBLE);
        else frameOne.setVisibility(View.GONE);
        if (isTwoVisible)
            frameTwo.setVisibility(View.VISIBLE);
        else frameTwo.setVisibility(View.GONE);
        if (isThreeVisible)
            frameThree.setVisibility(View.VISIBLE);
        else frameThree.setVisibility(View.GONE);
        frameOne.setBackgroundColor(randomColor);
        frameTwo.setBackgroundColor(randomColor);
        frameThree.setBackgroundColor(randomColor);
        iconOne.setBackgroundResource(childIconOne);
        iconTwo.setBackgroundResource(childIconTwo);
        iconThree.setBackgroundResource(childIconThree);

        if (expander != null) {
            // Up arrow when expanded, down when collapsed; the rotation target is 180 degrees on
            // every bind.
            int expanderId = mExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
            expander.animate().rotation(180.0F).start();
            expander.setBackgroundResource(expanderId);

        }
        if (mExpanded) {
            frameOne.setVisibility(View.GONE);
            frameTwo.setVisibility(View.GONE);
            frameThree.setVisibility(View.GONE);
        }
    }

    public void setExpanded(boolean expanded) {
        // The hierarchy is rebuilt only on a real change, so setting the current state again does
        // nothing.
        if (mExpanded != expanded) {
            mExpanded = expanded;
            notifyHierarchyChanged();
        }
    }
}
