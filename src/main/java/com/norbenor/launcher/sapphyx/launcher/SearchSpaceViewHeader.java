/*
 * Builds the launcher's header strip. It inflates a layout, shows pill buttons according to stored
 * settings, tints the pill background with a stored color and attaches click handlers that start
 * other activities. All setup runs once in init(), which every constructor calls, so later changes
 * to visibility or color settings only take effect in a new instance. The action popup menu is
 * rebuilt from the current settings on each tap. Tapping the clock opens the calendar at the
 * current time and falls back to an app details screen when no calendar activity exists.
 */
package com.norbenor.launcher.sapphyx.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.SearchHelper;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.compat.LauncherAppsCompat;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchSpaceViewHeader extends FrameLayout {
    LinearLayout pillHolder;
    View spacer;
    ViewGroup mSmartspaceContent;
    LinearLayout mClockView;
    CircleImageView mAvatar;
    ImageView mGooglePill;
    ImageView mGoogleAssistant;
    ImageView mPillMenu;
    Drawable mDrawablePill;
    Drawable wrappedPill;
    int newColor;
    int color;
    String avatar;
    private PopupMenu popup;

    /**
     * calculateLuminance returns a value from 0 to 1. Opaque black (0.0) counts as dark and white
     * (1.0) does not.
     */
    private boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public SearchSpaceViewHeader(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchSpaceViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SearchSpaceViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }
    /**
     * These ids are used both when adding items to the popup and in the switch that handles them,
     * so the two must stay in step.
     */
    private static final int MENU_PLAYSTORE = 1;
    private static final int MENU_LSETTINGS = 2;
    /**
     * Runs after the superclass constructor because it inflates into this view. Every findViewById
     * below expects the inflated layout to define that id.
     */
    private void init() {
        inflate(getContext(), R.layout.searchview_space, this);
        final Context context = this.getContext();
        mClockView = findViewById(R.id.clock);
        mSmartspaceContent = findViewById(R.id.smartspace_content);
        spacer = findViewById(R.id.date_spacer);
        pillHolder = findViewById(R.id.pill_holder);
        mGooglePill = findViewById(R.id.now_tab);
        mGoogleAssistant = findViewById(R.id.pill_assistant);
        mPillMenu = findViewById(R.id.pill_menu);
        mAvatar = findViewById(R.id.pill_avatar);
        try {
            // If no avatar is stored, the fallback is the avatar field, which nothing here
            // assigns. Any exception from reading or decoding the string falls through to the
            // launcher icon.
            mAvatar.setImageBitmap(AccountUtils.decodeBase64(SettingsProvider.get(context).getString("profile_avatar", avatar)));
        } catch (Exception e) {
            // display the default icon
            mAvatar.setImageResource(R.mipmap.ic_launcher);
        }
        // The assistant button defaults to on and the other three default to off. The code only
        // ever sets VISIBLE, so a view whose flag is false keeps the visibility the layout gives
        // it.
        boolean googlePill = SettingsProvider.get(context).getBoolean("smartspace_goo", false);
        boolean assist = SettingsProvider.get(context).getBoolean("smartspace_assist", true);
        boolean avatarEnabled = SettingsProvider.get(context).getBoolean("smartspace_avatar", false);
        boolean menu = SettingsProvider.get(context).getBoolean("smartspace_menu", false);
        if (menu) {
            mPillMenu.setVisibility(VISIBLE);
        }
        if (googlePill) {
            mGooglePill.setVisibility(VISIBLE);
        }
        if (avatarEnabled) {
            mAvatar.setVisibility(VISIBLE);
        }
        if (assist) {
            mGoogleAssistant.setVisibility(VISIBLE);
        }
        mPillMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper actionMenuThemeLight = new ContextThemeWrapper(getContext(), R.style.LauncherPopupMenuLight);
                ContextThemeWrapper actionMenuThemeDark = new ContextThemeWrapper(getContext(), R.style.LauncherPopupMenuDark);
                // A true value, the default, picks the light popup theme. Both wrappers are built
                // on every tap even though only one is used.
                if (SettingsProvider.get(context).getBoolean("action_menu_theme", true)) {
                    popup = new PopupMenu(actionMenuThemeLight, mPillMenu);
                } else {
                    popup = new PopupMenu(actionMenuThemeDark, mPillMenu);
                }
                popup.getMenu().clear();
                // Each item is added only when its setting is on, and both default to on. If both
                // are off, an empty popup is shown.
                if (SettingsProvider.get(context).getBoolean("action_menu_playstore", true)) {
                    popup.getMenu().add(Menu.NONE, MENU_PLAYSTORE, Menu.NONE, R.string.actionbar_playstore);
                }
                if (SettingsProvider.get(context).getBoolean("action_menu_lsettings", true)) {
                    popup.getMenu().add(Menu.NONE, MENU_LSETTINGS, Menu.NONE, R.string.actionbar_lsettings);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case MENU_PLAYSTORE:
                                // Playstore
                                Intent playstore = new Intent(Intent.ACTION_VIEW);
                                playstore.setData(Uri.parse("https://play.google.com/store/apps/"));
                                getContext().startActivity(playstore);
                                break;
                            case MENU_LSETTINGS:
                                //Launcher Settings
                                Intent i = new Intent(getContext(), SettingsInterfaceActivity.class);
                                // NEW_TASK is added here because the intent is started from the
                                // view's context rather than directly from an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(i);
                                break;
                            default:
                                break;
                        }
                        // Returns true for every item, including unknown ids, so the click is
                        // always treated as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
        mGoogleAssistant.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The theme's primary color serves as the default when no pill_color has been stored.
        color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        newColor = SettingsProvider.get(context).getInt("pill_color", color);
        mDrawablePill = ContextCompat.getDrawable(getContext(), R.drawable.bg_pill_unclickable);
        // The drawable is wrapped so that DrawableCompat tinting works on older platforms. The
        // tinted wrapper then becomes the holder's background.
        wrappedPill = DrawableCompat.wrap(mDrawablePill);
        DrawableCompat.setTint(wrappedPill, newColor);
        wrappedPill.invalidateSelf();
        wrappedPill.mutate();
        pillHolder.setBackground(wrappedPill);
        // The menu icon is tinted to contrast with the pill. For example, a black pill (luminance
        // 0) gets colorPrimary, while a white pill gets the inverse text color.
        if (isDark(newColor)) {
            mPillMenu.setColorFilter(getContext().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        } else {
            mPillMenu.setColorFilter(getContext().getColor(R.color.textColorPrimaryInverse), PorterDuff.Mode.SRC_ATOP);
        }

        mGooglePill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An explicit intent to SearchHelper, so it resolves only within this app's
                // package.
                Intent startSearch = new Intent(getContext(), SearchHelper.class);
                getContext().startActivity(startSearch);
            }
        });

        mClockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Produces the calendar provider's time URI with the current epoch milliseconds as
                // the last path segment. For example, at 1000 ms it ends in /time/1000, which
                // calendar apps open at that moment.
                Uri.Builder builder =
                        CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(builder.build())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    // startActivitySafely receives the clicked view and no extra item info.
                    Launcher.getLauncher(getContext()).startActivitySafely(v, intent, null);
                } catch (ActivityNotFoundException ex) {
                    // If no activity handles the calendar URI, this shows the details screen for
                    // the calendar package for the current user. The class name is left empty
                    // because only the package is needed.
                    LauncherAppsCompat.getInstance(getContext()).showAppDetailsForProfile(
                            new ComponentName("com.google.android.calendar", ""),
                            android.os.Process.myUserHandle());
                    // Fall-back to show details of Google Calendar
                }
            }
        });
    }
}
