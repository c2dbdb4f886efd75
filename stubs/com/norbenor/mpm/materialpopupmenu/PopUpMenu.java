// Stand-in for the maker's popup menu module (com.norbenor.mpm.materialpopupmenu), which is not served:
// a PopupWindow anchored to a view, with an optional title and subtitle over a scrolling list of
// ActionItems (icon, and the title when titles are on), tinted with the body colour; a tap on an item
// reports its position and id to the listener and closes the menu. Written from its callers.
package com.norbenor.mpm.materialpopupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopUpMenu {

    public interface OnActionItemClickListener {
        void onItemClick(PopUpMenu source, int pos, int actionId);
    }

    private final Context mContext;
    private final List<ActionItem> mItems = new ArrayList<>();
    private OnActionItemClickListener mListener;
    private View.OnClickListener mSubTitleListener;
    private PopupWindow mWindow;
    private boolean mLightTheme;
    private int mScrollColor = Color.GRAY;
    private int mBodyColor = Color.WHITE;
    private boolean mAnimateTrack;
    private boolean mHasTitles = true;
    private boolean mHasTitle;
    private boolean mHasSubTitle;
    private boolean mScrollBar = true;
    private int mAnimStyle;
    private boolean mEnableTracks = true;
    private String mMenuTitle;
    private String mSubMenuTitle;

    public PopUpMenu(Context context) {
        mContext = context;
    }

    /** A light theme draws light text and icons, for a dark body colour. */
    public void setLightTheme(boolean light) {
        mLightTheme = light;
    }

    public void setScrollColor(int color) {
        mScrollColor = color;
    }

    public void setBodyColor(int color) {
        mBodyColor = color;
    }

    public void mAnimateTrack(boolean animate) {
        mAnimateTrack = animate;
    }

    /** Whether the items show their titles next to their icons. */
    public void setHasTitles(boolean hasTitles) {
        mHasTitles = hasTitles;
    }

    public void hasTitle(boolean hasTitle) {
        mHasTitle = hasTitle;
    }

    public void hasSubTitle(boolean hasSubTitle) {
        mHasSubTitle = hasSubTitle;
    }

    public void setScrollBar(boolean scrollBar) {
        mScrollBar = scrollBar;
    }

    /** 0 shows the menu without animation; any other style lets it grow in and out. */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /** Tracks are the separator lines, in the scroll colour, between the items. */
    public void setEnableTracks(boolean enableTracks) {
        mEnableTracks = enableTracks;
    }

    public void setMenuTitle(String title) {
        mMenuTitle = title;
    }

    public void setSubMenuTitle(String title) {
        mSubMenuTitle = title;
    }

    public void setSubTitleOnClickListener(View.OnClickListener listener) {
        mSubTitleListener = listener;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    public void addActionItem(ActionItem item) {
        mItems.add(item);
    }

    public void dismiss() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    public void show(View anchor) {
        int textColor = mLightTheme ? Color.WHITE : Color.BLACK;
        int pad = dp(12);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(new ColorDrawable(mBodyColor));
        if (mHasTitle && mMenuTitle != null) {
            TextView title = text(mMenuTitle, textColor, 16);
            title.setBackground(new ColorDrawable(mScrollColor));
            root.addView(title);
        }
        if (mHasSubTitle && mSubMenuTitle != null) {
            TextView subTitle = text(mSubMenuTitle, textColor, 13);
            subTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mSubTitleListener != null) {
                        mSubTitleListener.onClick(v);
                    }
                }
            });
            root.addView(subTitle);
        }
        ScrollView scroll = new ScrollView(mContext);
        scroll.setVerticalScrollBarEnabled(mScrollBar);
        LinearLayout track = new LinearLayout(mContext);
        track.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            final int pos = i;
            final ActionItem item = mItems.get(i);
            if (i > 0 && mEnableTracks) {
                View line = new View(mContext);
                line.setBackgroundColor(mScrollColor);
                track.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
            }
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView icon = new ImageView(mContext);
            Drawable d = item.getIcon();
            if (d != null) {
                d = d.mutate();
                d.setTint(textColor);
            }
            icon.setImageDrawable(d);
            row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            if (mHasTitles) {
                TextView label = text(item.getTitle(), textColor, 14);
                row.addView(label);
            }
            row.setContentDescription(item.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(PopUpMenu.this, pos, item.getActionId());
                    }
                }
            });
            track.addView(row);
        }
        scroll.addView(track);
        root.addView(scroll);
        if (mAnimateTrack) {
            track.setAlpha(0f);
            track.animate().alpha(1f).setDuration(200).start();
        }
        mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setElevation(dp(8));
        mWindow.setAnimationStyle(mAnimStyle == 0 ? 0 : android.R.style.Animation_Dialog);
        mWindow.showAsDropDown(anchor);
    }

    private TextView text(String s, int color, int sp) {
        TextView t = new TextView(mContext);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setPadding(dp(12), dp(8), dp(12), dp(8));
        return t;
    }

    private int dp(int v) {
        return Math.round(v * mContext.getResources().getDisplayMetrics().density);
    }
}
