/*
 * Hotseat search bar that reads its colours, icon tints and which action icons to show from
 * SettingsProvider once, in the constructor, after setColors has inflated its content into the
 * view. Tapping the bar or the G icon sends an ordered search broadcast. A non-zero result then
 * fades the drag layer out and slides it up, either at once or after the window loses focus, and
 * regaining focus or any window visibility change reverses this. A wallpaper-change receiver,
 * registered only while attached, recomputes the hint colour when the default live wallpaper is
 * switched on or off. The side icons and horizontal swipes open the launcher drawer at either
 * edge.
 */
package com.norbenor.launcher.sapphyx.launcher3.qsb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.OnSwipeTouchListener;
import com.norbenor.launcher.sapphyx.launcher.utils.SearchHelper;
import com.norbenor.launcher.sapphyx.launcher3.CellLayout;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.dragndrop.DragLayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotseatQsbWidget extends SwiftAbstractQsbLayout {

    /**
     * Item ids for the overflow popup; onMenuItemClick dispatches on them, so the two values must
     * stay distinct.
     */
    private static final int MENU_PLAYSTORE = 1;
    private static final int MENU_LSETTINGS = 2;

    /**
     * Registered in onAttachedToWindow for ACTION_WALLPAPER_CHANGED and unregistered in
     * onDetachedFromWindow, so it runs only while the view is attached.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setGoogleColored();
        }
    };
    private PopupMenu popup;
    CircleImageView swiftAvatar;
    ImageView gooIcon;
    ImageView menuEnd;
    private int swiftBarColor;
    /**
     * Tint shared by the menu, G, start and end icons; it is computed once in the constructor and
     * not updated when settings change later.
     */
    private int actionIconColors;
    ImageView swiftStart;
    ImageView swiftEnd;
    /**
     * Set when a search succeeded while the window still had focus; onWindowFocusChanged opens the
     * bar once focus is lost, and openQSB and closeQSB both clear it.
     */
    private boolean mSearchRequested;
    String avatar;

    public HotseatQsbWidget(Context context) {
        this(context, null);
    }

    public HotseatQsbWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotseatQsbWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultSwiftBarColor = getContext().getColor(R.color.colorPrimary);
        swiftBarColor = SettingsProvider.get(getContext()).getInt(
                "hotseat_search_background_color", defaultSwiftBarColor);
        boolean isAutoColorIconActionbar = SettingsProvider.get(getContext()).getBoolean(
                "swift_actionbar_auto", true);
        int storedIconColor = SettingsProvider.get(getContext()).getInt("swift_actionbar_color",
                ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
        // With "swift_actionbar_auto" on (its default), the icon colour follows the bar colour: a
        // dark bar gets colorPrimary icons and a light bar gets textColorPrimaryInverse. Otherwise
        // the stored "swift_actionbar_color" is used as is.
        if (isAutoColorIconActionbar) {
            if (ColorProvider.isDark(swiftBarColor))
                actionIconColors = getContext().getColor(R.color.colorPrimary);
            else
                actionIconColors = getContext().getColor(R.color.textColorPrimaryInverse);
        } else {
            actionIconColors = storedIconColor;
        }

        // Must be set before setColors, which picks the hint colour from it.
        mIsDefaultLiveWallpaper = isDefaultLiveWallpaper();
        // setColors inflates the child views, so every findViewById below depends on this call
        // coming first.
        setColors();

        swiftAvatar = findViewById(R.id.swift_action_avatar);
        // Any exception while decoding or setting the stored avatar falls back to the launcher
        // icon instead of failing construction.
        try {
            swiftAvatar.setImageBitmap(AccountUtils.decodeBase64(
                    SettingsProvider.get(getContext()).getString("profile_avatar", avatar)));
        } catch (Exception e) {
            swiftAvatar.setImageResource(R.mipmap.ic_launcher);
        }
        if (!SettingsProvider.get(getContext()).getBoolean("actionbar_avatar", false)) {
            swiftAvatar.setVisibility(GONE);
        }
        menuEnd = findViewById(R.id.menu_end_icon);
        menuEnd.setColorFilter(actionIconColors, PorterDuff.Mode.SRC_IN);
        if (!SettingsProvider.get(getContext()).getBoolean("actionbar_menu", true)) {
            menuEnd.setVisibility(GONE);
        }
        menuEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper wrapperLight = new ContextThemeWrapper(getContext(),
                        R.style.LauncherPopupMenuLight);
                ContextThemeWrapper wrapperDark = new ContextThemeWrapper(getContext(),
                        R.style.LauncherPopupMenuDark);
                // The popup is rebuilt on every tap, so theme and item settings changed since the
                // last tap take effect; "action_menu_theme" true selects the light style.
                if (SettingsProvider.get(getContext())
                        .getBoolean("action_menu_theme", true)) {
                    popup = new PopupMenu(wrapperLight, menuEnd);
                } else {
                    popup = new PopupMenu(wrapperDark, menuEnd);
                }
                popup.getMenu().clear();
                // Each entry is added only when its setting is on, so with both settings off the
                // popup is shown with no items.
                if (SettingsProvider.get(getContext())
                        .getBoolean("action_menu_playstore", true)) {
                    popup.getMenu().add(Menu.NONE, MENU_PLAYSTORE, Menu.NONE, R.string.actionbar_playstore);
                }
                if (SettingsProvider.get(getContext())
                        .getBoolean("action_menu_lsettings", true)) {
                    popup.getMenu().add(Menu.NONE, MENU_LSETTINGS, Menu.NONE, R.string.actionbar_lsettings);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case MENU_PLAYSTORE: {
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                                launchBrowser.setData(Uri.parse("https://play.google.com/store/apps/"));
                                getContext().startActivity(launchBrowser);
                                break;
                            }
                            case MENU_LSETTINGS: {
                                Intent settingsInt = new Intent(getContext(),
                                        SettingsInterfaceActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context
                                // that is not an activity.
                                settingsInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(settingsInt);
                                break;
                            }
                        }
                        // Returns true for every item, including ids not matched above, so each
                        // click counts as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
        gooIcon = findViewById(R.id.g_icon);
        // When the coloured G setting is off, the icon is multiplied by the action colour; when it
        // is on, the coloured theme chosen in setColors is left alone.
        if (!SettingsProvider.get(getContext()).getBoolean("searchbar_goo_color", true)) {
            gooIcon.setColorFilter(actionIconColors, PorterDuff.Mode.MULTIPLY);
        }
        if (!SettingsProvider.get(getContext()).getBoolean("actionbar_goo", true)) {
            gooIcon.setVisibility(GONE);
        }
        gooIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnClick();
            }
        });
        swiftEnd = findViewById(R.id.swift_end_icon);
        // MULTIPLY keeps the drawable's own shading under the tint, unlike SRC_IN on the menu
        // icon, which replaces it with a flat colour.
        swiftEnd.setColorFilter(actionIconColors, PorterDuff.Mode.MULTIPLY);
        if (!SettingsProvider.get(getContext()).getBoolean("actionbar_swift_end", false)) {
            swiftEnd.setVisibility(GONE);
        }
        swiftEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.getLauncherDrawer().openDrawer(GravityCompat.END);
            }
        });
        swiftStart = findViewById(R.id.swift_start_icon);
        swiftStart.setColorFilter(actionIconColors, PorterDuff.Mode.MULTIPLY);
        if (!SettingsProvider.get(getContext()).getBoolean("actionbar_swift_start", false)) {
            swiftStart.setVisibility(GONE);
        }
        swiftStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.getLauncherDrawer().openDrawer(GravityCompat.START);
            }
        });
        // Swipe right opens the START edge and swipe left the END edge, the same edges as the
        // start and end icons.
        setOnTouchListener(new OnSwipeTouchListener(getContext()){
            @Override
            public void onSwipeRight() {
                Launcher.getLauncherDrawer().openDrawer(GravityCompat.START);
            }
            @Override
            public void onSwipeLeft() {
                Launcher.getLauncherDrawer().openDrawer(GravityCompat.END);
            }
        });
    }

    private boolean mIsDefaultLiveWallpaper;
    /**
     * True between openQSB and closeQSB; closeQSB plays the reverse animation only while it is
     * set, so repeated closes do nothing.
     */
    private boolean mGoogleHasFocus;
    /**
     * The running open or close animation; it is cancelled before a new one starts and set to null
     * when it ends.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Adds the fixed hotseat bottom margin to the drag layer's bottom inset, or to the
     * qsb_hotseat_bottom_margin_hw dimension when that inset is 0. For example, a base of 8px with
     * a 48px inset gives 56px.
     */
    static int getBottomMargin(Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        Rect dragInsets = dragLayer.getInsets();

        Resources r = launcher.getResources();
        return r.getDimensionPixelSize(R.dimen.qsb_hotseat_bottom_margin) +
                (dragInsets.bottom == 0
                        ? r.getDimensionPixelSize(R.dimen.qsb_hotseat_bottom_margin_hw)
                        : dragInsets.bottom);
    }

    /**
     * This is the only place content is inflated, once; a later call only sets the hint colour
     * again. The theme depends on "searchbar_goo_color".
     */
    private void setColors() {
        boolean colored = SettingsProvider.get(getContext()).getBoolean("searchbar_goo_color", true);
        int themeId = colored ? R.style.HotseatQsbTheme_Colored : R.style.HotseatQsbTheme;
        Context themedContext = new ContextThemeWrapper(getContext(), themeId);
        if (getChildCount() == 0)
            View.inflate(themedContext, R.layout.qsb_hotseat_content, this);

        int hintColor;
        // The live-wallpaper hint uses alpha 0xcc, more opaque than the 0x99 alpha used otherwise.
        if (mIsDefaultLiveWallpaper) {
            hintColor = 0xccffffff;
        } else {
            hintColor = 0x99fafafa;
        }
        setHintTextColor(hintColor);
    }

    /**
     * Clears any pending request and always animates the open, whatever the current state.
     */
    private void openQSB() {
        mSearchRequested = false;
        mGoogleHasFocus = true;
        playAnimation(true, true);
    }

    private void closeQSB(boolean animate) {
        mSearchRequested = false;
        if (mGoogleHasFocus) {
            mGoogleHasFocus = false;
            playAnimation(false, animate);
        }
    }

    /**
     * Builds the bar's bounds in window coordinates: the view rectangle is shifted by its window
     * location and inset by the left and top padding on both axes. A 300x60 view at (10, 500) with
     * padding 8 gives (18, 508, 302, 552).
     */
    private Intent getSearchIntent() {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        Rect sourceBounds = new Rect(0, 0, getWidth(), getHeight());
        sourceBounds.offset(loc[0], loc[1]);
        sourceBounds.inset(getPaddingLeft(), getPaddingTop());
        return ConfigBuilder.getSearchIntent(sourceBounds, findViewById(R.id.g_icon), mMicIconView);
    }

    /**
     * The content is kept, with its listeners, tints and visibility; setColors() only sets the hint
     * colour for the new wallpaper.
     */
    private void setGoogleColored() {
        // Acts only when the live-wallpaper state has actually flipped, so a change from one
        // ordinary wallpaper to another does nothing.
        if (mIsDefaultLiveWallpaper != isDefaultLiveWallpaper()) {
            mIsDefaultLiveWallpaper = !mIsDefaultLiveWallpaper;
            setColors();
            loadAndGetPreferences();
        }
    }

    /**
     * If the window still has focus, the open is deferred until onWindowFocusChanged reports the
     * loss; otherwise it opens at once.
     */
    private void playQsbAnimation() {
        if (hasWindowFocus()) {
            mSearchRequested = true;
        } else {
            openQSB();
        }
    }

    /**
     * Compares the current wallpaper's flattened component name with default_live_wallpaper; a
     * static wallpaper has null info and so gives false.
     */
    private boolean isDefaultLiveWallpaper() {
        WallpaperInfo wi = WallpaperManager.getInstance(getContext()).getWallpaperInfo();
        return wi != null &&
                wi.getComponent().flattenToString().equals(
                        getContext().getString(R.string.default_live_wallpaper));
    }

    private void doOnClick() {
        new ConfigBuilder(this, false);
        // The initial result code passed here is 0, which is why the final receiver below reads a
        // code of 0 as unanswered.
        getContext().sendOrderedBroadcast(getSearchIntent(), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.e("HotseatQsbSearch", getResultCode() + " " + getResultData());
                        if (getResultCode() == 0) {
                            // Nobody handled the search, fall back to the built-in search screen
                            Intent searchHelper = new Intent(getContext(), SearchHelper.class);
                            getContext().startActivity(searchHelper);
                        } else {
                            // Okay, we can play the animation!
                            playQsbAnimation();
                        }
                    }
                }, null, 0, null, null);
    }

    @Override
    protected void noGoogleAppSearch() {
        // Opens google.com as an ACTION_VIEW intent, then runs the same focus-based open as a
        // handled search.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com"));
        getContext().startActivity(launchBrowser);
        playQsbAnimation();
    }

    /**
     * Opening fades the drag layer to alpha 0 while an accelerating move lifts it by half the
     * hotseat height; closing returns it to alpha 1 and translation 0 with deceleration. Both take
     * 200 ms.
     */
    private void playAnimation(final boolean open, boolean animate) {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                // Cancelling an older set fires its end callback, and this identity check stops
                // that callback from clearing the field that now holds the newer set.
                if (animator == mAnimatorSet) {
                    mAnimatorSet = null;
                }
            }
        });

        DragLayer dragLayer = mActivity.getDragLayer();
        float value[] = new float[1];
        if (open) {
            value[0] = 0f;
            mAnimatorSet.play(ObjectAnimator.ofFloat(dragLayer, ALPHA, value));

            // The division is on ints before conversion, so a 121px hotseat gives -60, not -60.5.
            value[0] = -mActivity.getHotseat().getHeight() / 2;
            ObjectAnimator tY = ObjectAnimator.ofFloat(dragLayer, TRANSLATION_Y, value);
            tY.setInterpolator(new AccelerateInterpolator());
            mAnimatorSet.play(tY);
        } else {
            value[0] = 1f;
            mAnimatorSet.play(ObjectAnimator.ofFloat(dragLayer, ALPHA, value));

            value[0] = 0f;
            ObjectAnimator tY = ObjectAnimator.ofFloat(dragLayer, TRANSLATION_Y, value);
            tY.setInterpolator(new DecelerateInterpolator());
            mAnimatorSet.play(tY);
        }
        mAnimatorSet.setDuration(200);
        mAnimatorSet.start();
        if (!animate) {
            // Jump straight to the final state when not animating.
            mAnimatorSet.end();
        }
    }

    @Override
    protected int getWidth(int widthSpecSize) {
        CellLayout cl = mActivity.getHotseat().getLayout();
        // Subtracts the hotseat cell layout's side padding from the measured width; a 1080px spec
        // with 24px of padding on each side gives 1032px.
        return widthSpecSize - cl.getPaddingLeft() - cl.getPaddingRight();
    }

    @Override
    protected void loadBottomMargin() {
        // Requires the layout params to be MarginLayoutParams, or the cast throws.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.bottomMargin = getBottomMargin(mActivity);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only a click on the bar itself starts a search; other views get just the superclass
        // handling.
        if (v == this) {
            doOnClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus after a deferred request opens the bar; gaining focus always calls closeQSB
        // with animation, which does nothing unless the bar is open.
        if (!hasWindowFocus && mSearchRequested) {
            openQSB();
        } else if (hasWindowFocus) {
            closeQSB(true);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any window visibility change closes the bar without animation, snapping the drag layer
        // straight back to its resting state.
        closeQSB(false);
    }
}
