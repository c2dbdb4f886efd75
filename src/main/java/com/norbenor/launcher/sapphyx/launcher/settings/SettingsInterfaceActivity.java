/*
 * Builds the settings screen: a sliding side pane lists setting categories, and tapping one swaps
 * the matching fragment into the content frame while the toolbar title follows. onCreate binds
 * views and reads the stored profile, then calls loadOpenCount, initChangesBottomSheet,
 * checkVersionNumber and initBottomSheet in that order. checkVersionNumber shows the sheet built
 * just before it, and the edit-profile listener set afterwards needs a view that initBottomSheet
 * looks up. Two bottom-sheet dialogs, an account card and a changelog, share one state callback.
 * Stored counters drive a periodic rating prompt, a changelog after upgrades and a hidden-message
 * tally, and a static flag makes Back a double press.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MiniBarAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MiniBarItems;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.AboutFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.AdaptiveColorPaletteFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.BackupNdRestoreFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.ContextPagesFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.DockFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.DrawerFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.FoldersFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.GeneralFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.GesturesFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.HomescreenFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.IconicsFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.InteractionFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.LabsFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.MenusFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.reporting.ReportIssue;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;
import com.norbenor.launcher.sapphyx.launcher.utils.BitmapUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;
import com.norbenor.launcher.sapphyx.launcher.utils.DialogHelper;
import com.norbenor.launcher.sapphyx.launcher.utils.EdgeSlidingPaneLayout;
import com.norbenor.launcher.sapphyx.launcher.utils.GoogleTextView;
import com.norbenor.launcher.sapphyx.launcher3.allapps.GridSpacingItemDecoration;
import com.tumblr.permissme.PermissMe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Every view reference below is filled in by onCreate or by the two sheet builders it calls, so
 * none of them can be used before onCreate has run; only bottomSheetCallback exists earlier, as a
 * field initializer.
 */
public class SettingsInterfaceActivity extends BaseSettingsRegistryActivity {

    // Menu constants
    private static final int MENU_LAUNCHERS = Menu.FIRST;
    /**
     * Item ids for the overflow popup; the click switch tells the items apart only by these
     * values, so each one must stay distinct from the others.
     */
    private static final int MENU_REPORT    = Menu.FIRST + 2;
    private static final int MENU_FAQ       = Menu.FIRST + 3;
    private static final int MENU_USER      = 196608;

    /**
     * Shows "Settings" or "Menu" as the pane closes or opens, or the title of the category last
     * chosen from the list.
     */
    private GoogleTextView toolbarTitle;

    /**
     * Feeds settingsCategories to the category list and reports taps back through the
     * CustomClickListener built in onCreate.
     */
    MiniBarAdapter minibarAdapter;

    /**
     * Round version of the profile avatar, used as the icon of category 1, or the launcher icon
     * when rounding throws a NullPointerException.
     */
    Drawable userAvatar;

    FrameLayout toolbar;
    /**
     * Holds the category list; whether it is open decides what Back, the expand button and the
     * toolbar title do.
     */
    private EdgeSlidingPaneLayout mSlidingPane;
    /**
     * Tappable upgrade label; hidden in onCreate when either of the two checked packages is
     * installed, otherwise it opens the buy dialog.
     */
    FrameLayout upgradeFrame;
    TextView upgradeText;
    RecyclerView menuList;
    ImageView expandButton;
    View main;
    /**
     * Opens the overflow popup built fresh on each tap.
     */
    ImageView menuButton;
    /**
     * Replaced on every tap of the menu button, so the user entry always shows setUserName as it
     * was loaded in onCreate.
     */
    private PopupMenu popup;

    /**
     * Account card sheet, built by initBottomSheet and opened from the popup's user entry.
     */
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheetView;
    /**
     * Changelog sheet, built by initChangesBottomSheet and opened by checkVersionNumber when the
     * installed version code exceeds the stored one.
     */
    private BottomSheetDialog bottomChangesSheetDialog;
    private BottomSheetBehavior bottomChangesSheetBehavior;
    private View bottomChangesSheetView;

    /**
     * Views inside the account sheet, looked up by initBottomSheet; they stay null until it runs.
     */
    TextView editProfile;
    TextView fullName;
    TextView nickName;
    TextView age;
    CircleImageView accountAvatar;
    ImageView accountHeader;

    /**
     * Static, so it is shared by every instance of this activity; it is true only during the 2000
     * ms after a first Back press made while the pane was closed.
     */
    public static boolean dblClickToExit;
    /**
     * Backs the category list; the click handler looks up each entry's ID and acts on that, so the
     * list order can change without changing which fragment opens.
     */
    private ArrayList<MiniBarItems> settingsCategories = new ArrayList<>();
    /**
     * Shows the changelog inside the changes sheet; it ends up as the view found in that sheet's
     * layout.
     */
    WebView articleView;
    /**
     * Copy of the stored easter_egg count, read once in onCreate. The two increment sites
     * pre-increment this copy and write it back, so within one session the second write builds on
     * the first.
     */
    private int currentEggs;


    /**
     * Profile values read once in onCreate; the account sheet shows these copies, so edits saved
     * elsewhere appear only after this activity is created again.
     */
    String setUserName;
    String setUserNick;
    String setUserAge;
    /**
     * Passed as the defaults for the profile_avatar and profile_header lookups; nothing in this
     * class assigns them.
     */
    String avatar;
    String header;
    Bitmap setUserAvatar;
    Bitmap setUserHeader;
    Bitmap dummyAvatar;

    String title = "Recent Changes";
    /**
     * Asset page loaded into the changelog WebView as soon as the changes sheet is built, whether
     * or not the sheet is then shown.
     */
    String content = "file:///android_asset/changelog_new.html";
        /**
         * Sets up every view, listener and sheet of the screen and commits the General fragment as
         * the first content, without changing the toolbar title from "Settings".
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks PermissMe to verify storage read and write permissions before the layout is set, on
        // every creation of the activity.
        PermissMe.with(this).setRequiredPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).verifyPermissions();
        setContentView(R.layout.settings_interface_new);

        //Initialize components
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        menuList = findViewById(R.id.content_list);
        mSlidingPane = findViewById(R.id.menu_list);
        expandButton = findViewById(R.id.expand_button);
        main = findViewById(R.id.fragment_content);

        menuButton = findViewById(R.id.menu_button);

        upgradeFrame = findViewById(R.id.upgrade_text_frame);
        upgradeText = findViewById(R.id.upgrade_text);

        // Initialize user account credentials
        setUserAge = Integer.toString(SettingsProvider.get(getBaseContext()).getInt("profile_age", 0));
        // The age above is stored as an int, so a missing key shows as "0"; the name falls back to
        // "Default User" and the nickname further down to "Droid".
        setUserName = SettingsProvider.get(getBaseContext())
                .getString("profile_name", "Default User");

        setUserAvatar = null;

        // If decoding the stored avatar throws a RuntimeException, the launcher icon is used
        // instead, so setUserAvatar holds either the decoded result or that icon.
        try {
            setUserAvatar = AccountUtils.decodeBase64(SettingsProvider.get(getBaseContext())
                    .getString("profile_avatar", avatar));
        } catch (RuntimeException exception) {
            Log.e("RequestAvatar", "Data was not found or exception");
            setUserAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }

        setUserHeader = null;

        // Same pattern for the header, whose fallback is the app_background drawable;
        // initBottomSheet later tests this bitmap's darkness.
        try {
            setUserHeader = AccountUtils.decodeBase64(SettingsProvider.get(getBaseContext())
                    .getString("profile_header", header));
        } catch (RuntimeException exception) {
            Log.e("RequestAvatar", "Data was not found or exception");
            setUserHeader = BitmapFactory.decodeResource(getResources(), R.drawable.app_background);
        }

        setUserNick = SettingsProvider.get(getBaseContext())
                .getString("profile_nickname", "Droid");

        //Easter Egg when secret long clicked
        currentEggs = SettingsProvider.get(this).getInt("easter_egg", 0);

        // Long-pressing the toolbar title shows a three-message dialog; the first time its button
        // is pressed, the hidden-message count goes up by one.
        toolbarTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(SettingsInterfaceActivity.this, "Easter Egg", Toast.LENGTH_SHORT).show();

                // Untitled, transparent and not cancelable, so the Continue button is the only way
                // to close it.
                final Dialog dialog = new Dialog(SettingsInterfaceActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_special);

                TextView messageOne = dialog.findViewById(R.id.message_one);
                messageOne.setText(R.string.special_message_one);

                TextView messageTwo = dialog.findViewById(R.id.message_two);
                messageTwo.setText(R.string.special_message_two);

                TextView messageThree = dialog.findViewById(R.id.message_three);
                messageThree.setText(R.string.special_message_three);

                Button continueButton = dialog.findViewById(R.id.btn_dialog);
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences prefs = SettingsProvider.get(SettingsInterfaceActivity.this);

                        // The eggOne flag makes this count once per install: later presses find
                        // the key and skip both writes. For example, with a stored count of 0 the
                        // first press stores 1 and sets eggOne.
                        if (!prefs.contains("eggOne")) {
                            prefs
                                    .edit()
                                    .putInt("easter_egg", ++currentEggs).apply();
                            prefs
                                    .edit()
                                    .putBoolean("eggOne", true).apply();
                        }

                        dialog.dismiss();
                    }
                });

                // The four views are handed to AnimationHelper before the dialog is shown, so the
                // dialog appears with that group animation.
                AnimationHelper.animateGroup(dialog.findViewById(R.id.message_one),
                        dialog.findViewById(R.id.message_two),
                        dialog.findViewById(R.id.message_three),
                        dialog.findViewById(R.id.btn_dialog));
                dialog.show();

                // Returning false reports the long click as not handled.
                return false;
            }
        });

        toolbarTitle.setText("Settings");

        /**
         * Hide the upgrade button if a special Sapphyx package has been installed
         */
        boolean onyxInstall = SettingsUtils.onyxInstalled(getBaseContext());
        boolean premiumInstalled = SettingsUtils.premiumInstalled(getBaseContext());


        // Either installed package hides the upgrade label; when neither is present it stays
        // visible and keeps the buy-dialog click below.
        if (onyxInstall) {
            upgradeFrame.setVisibility(View.GONE);
        } else if (premiumInstalled) {
            upgradeFrame.setVisibility(View.GONE);
        }

        upgradeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper()
                        .showBuyDialog(SettingsInterfaceActivity.this,
                                SettingsInterfaceActivity.this.getResources().getString(R.string.buy_license_message));
            }
        });

        // Starts the repeating upgrade animation; see showAnimation for how it reschedules itself.
        showAnimation(upgradeText);


        // The beta notice appears while the default shared preferences lack the FirstTime key, and
        // that key name is passed along to the dialog helper.
        if (!PreferenceManager.getDefaultSharedPreferences(this).contains("FirstTime")) {
            new DialogHelper()
                    .showSimpleMessageDialog(this, getResources().getString(R.string.public_beta_message), getResources().getString(R.string.public_beta_title), "FirstTime");
        }

        // Sliding panel listener for animation functions

        mSlidingPane.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(@NonNull View panel, float slideOffset) {

            }

            @Override
            public void onPanelOpened(@NonNull View panel) {
                // These callbacks repeat what drawerToggle does, so a swipe updates the title and
                // the arrow the same way a tap on the expand button does.
                toolbarTitle.setText("Menu");
                expandButton.animate()
                        .rotation(-180).start();

                expandButton.setImageDrawable(ContextCompat.getDrawable(SettingsInterfaceActivity.this, R.drawable.ic_arrow_back));

            }

            @Override
            public void onPanelClosed(@NonNull View panel) {
                toolbarTitle.setText("Settings");
                expandButton.animate()
                        .rotation(0).start();

                expandButton.setImageDrawable(ContextCompat.getDrawable(SettingsInterfaceActivity.this, R.drawable.ic_hamburger_menu));
            }
        });

        // Order matters here: checkVersionNumber uses the changes sheet, so initChangesBottomSheet
        // must run first, and initBottomSheet must run before editProfile gets its listener below,
        // or editProfile is still null.
        loadOpenCount();
        initChangesBottomSheet();
        checkVersionNumber();
        initBottomSheet();

        //Set on click listener for the drawer expander

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerToggle();
            }
        });

        // Opens the profile editor; the sheet's text and images are not refreshed here when the
        // user returns.
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), AccountEditActivity.class);
                startActivity(intent);

            }
        });

        // Set a onclick listener to the menu button

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the activity in the popup style makes the PopupMenu use that theme
                // instead of the activity's.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(SettingsInterfaceActivity.this, R.style.LauncherPopupMenuLight);

                popup = new PopupMenu(wrapper, menuButton);
                PopupMenu.OnMenuItemClickListener menuClickListener;
                // The menu is cleared and refilled on each tap; the first entry's label is the
                // user's stored name.
                popup.getMenu().clear();
                popup.getMenu()
                        .add(Menu.NONE, MENU_USER, Menu.NONE, setUserName);
                popup.getMenu()
                        .add(Menu.NONE, MENU_LAUNCHERS, Menu.NONE, R.string.settings_menu_management);
                popup.getMenu()
                        .add(Menu.NONE, MENU_REPORT, Menu.NONE, R.string.settings_menu_report);
                popup.getMenu()
                        .add(Menu.NONE, MENU_FAQ, Menu.NONE, R.string.settings_menu_support);

                menuClickListener = new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case MENU_LAUNCHERS:
                                // Devices with no activity for ACTION_HOME_SETTINGS throw when it
                                // is started; the catch turns that into a short toast instead of a
                                // crash.
                                try {
                                    Intent launcherSettings = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
                                    startActivity(launcherSettings);
                                } catch (Exception ex) {
                                    Toast.makeText(SettingsInterfaceActivity.this.getBaseContext(),
                                            "Home Management not supported on this device", Toast.LENGTH_SHORT).show();
                                }
                                break;


                            case MENU_USER:
                                // setPeekHeight takes pixels, so the sheet opens collapsed at 800
                                // px; setting the state before show also undoes any hidden state
                                // left from an earlier swipe.
                                bottomSheetBehavior.setPeekHeight(800);
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                bottomSheetDialog.show();
                                break;

                            case MENU_REPORT:
                                Intent openReport = new Intent(getBaseContext(), ReportIssue.class);
                                startActivity(openReport);
                                break;

                            case MENU_FAQ:
                                // The chosen index selects the link: 0 to 5 map to the six labels
                                // in order, and each opens a web link through ACTION_VIEW.
                                final CharSequence[] options = {"Telegram Discussion", "Telegram Announcements",
                                        "Developer Facebook", "Sapphyx on MeWe", "Twitter", "XDA Forum"};
                                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsInterfaceActivity.this);

                                builder.setTitle("Choose an option")
                                        .setItems(options, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {

                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://chat.example/launcher_discussion"));
                                                startActivity(Intent.createChooser(intent,
                                                        "Open Using"));
                                            } else if (which == 1) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://chat.example/launcher_news"));
                                                startActivity(Intent.createChooser(intent,
                                                        "Open Using"));
                                            } else if (which == 2) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://social.example/developer"));
                                                startActivity(Intent.createChooser(intent,
                                                        "Open Using"));
                                            } else if (which == 3) {
                                                // Index 3 starts its intent directly, without the
                                                // "Open Using" chooser the other options use.
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://community.example/join/launcher"));
                                                startActivity(intent);
                                            } else if (which == 4) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://microblog.example/developer"));
                                                startActivity(Intent.createChooser(intent,
                                                        "Open Using"));
                                            } else if (which == 5) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://forum.example/launcher-beta"));
                                                startActivity(Intent.createChooser(intent,
                                                        "Open Using"));
                                            }
                                            }}).show();
                                break;
                        }
                        // Every item, including an id that matches no case, is reported as
                        // handled.
                        return true;
                    }
                };

                popup.setOnMenuItemClickListener(menuClickListener);

                popup.show();
            }
        });

            // A vertical LinearLayoutManager makes the category list a single column.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            menuList.setLayoutManager(mLayoutManager);
            menuList.setItemAnimator(new DefaultItemAnimator());



            // getCircleBitmap is given setUserAvatar; a NullPointerException from it falls back to
            // the launcher icon, so userAvatar is never left null by this step.
            try {
                Bitmap circle = SettingsUtils.getCircleBitmap(setUserAvatar);
                userAvatar = new BitmapDrawable(getResources(), circle);
            } catch (NullPointerException ignored) {
                userAvatar = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
            }

            // Each entry gets a numeric ID used by the click handler, a title, a summary, an icon
            // and a color resource; IDs 2 to 11 all reuse the first summary string.
            settingsCategories.add(new MiniBarItems(1, getResources().getString(R.string.minibar_title_one), getResources().getString(R.string.minibar_title_one_summary), userAvatar, R.color.one));
            settingsCategories.add(new MiniBarItems(2, getResources().getString(R.string.minibar_title_two), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_settings_home), R.color.two));
            settingsCategories.add(new MiniBarItems(3, getResources().getString(R.string.minibar_title_three), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.page_layout_sidebar_left), R.color.three));
            settingsCategories.add(new MiniBarItems(4, getResources().getString(R.string.minibar_title_four), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_settings_dock), R.color.four));
            settingsCategories.add(new MiniBarItems(5, getResources().getString(R.string.minibar_title_five), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_settings_drawer), R.color.five));
            settingsCategories.add(new MiniBarItems(6, getResources().getString(R.string.minibar_title_six), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_settings_folder), R.color.six));
            settingsCategories.add(new MiniBarItems(7, getResources().getString(R.string.minibar_title_seven), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.page_layout_body), R.color.seven));
            settingsCategories.add(new MiniBarItems(8, getResources().getString(R.string.minibar_title_eight), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_settings_gestures), R.color.eight));
            settingsCategories.add(new MiniBarItems(9, getResources().getString(R.string.minibar_title_nine), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_color_lens), R.color.nine));
            settingsCategories.add(new MiniBarItems(10, getResources().getString(R.string.minibar_title_ten), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.popup_menu), R.color.ten));
            settingsCategories.add(new MiniBarItems(11, getResources().getString(R.string.minibar_title_eleven), getResources().getString(R.string.minibar_title_one_summary), ContextCompat.getDrawable(this, R.drawable.drawing), R.color.eleven));
            // IDs 13 and 14 follow 11 directly and reuse color eleven; ID 12 is added only below.
            settingsCategories.add(new MiniBarItems(13, getResources().getString(R.string.minibar_title_extra_one), getResources().getString(R.string.minibar_title_extra_one_summary), ContextCompat.getDrawable(this, R.drawable.ic_data_restore), R.color.eleven));
            settingsCategories.add(new MiniBarItems(14, getResources().getString(R.string.minibar_title_extra_four), getResources().getString(R.string.minibar_title_extra_four_summary), ContextCompat.getDrawable(this, R.mipmap.ic_launcher), R.color.eleven));



            // Category 12 appears only when sspInstalled returns true, and since it is appended
            // last it sits at the end of the list.
            if (SettingsUtils.sspInstalled(this)) {
            settingsCategories.add(new MiniBarItems(12, getResources().getString(R.string.minibar_title_twelve), getResources().getString(R.string.minibar_title_extra_five), ContextCompat.getDrawable(this, R.mipmap.ic_launcher_settings), R.color.twelve));
            }

            minibarAdapter = new MiniBarAdapter(this, settingsCategories, new CustomClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The position is turned into the entry's ID, so the if-chain below matches
                    // IDs, not rows; for example, with category 12 present, its row at position 13
                    // still yields ID 12.
                    long ID = settingsCategories.get(position).getID();
                    settingsCategories.get(position).getColor();
                    TextView title = v.findViewById(R.id.menu_item_text_view);
                    TextView summary = v.findViewById(R.id.menu_item_summary_text_view);
                    ImageView icon = v.findViewById(R.id.menu_item_view);
                    // An ID matched by no branch leaves this null; the transaction below is then
                    // committed with no operations and the current fragment stays.
                    Fragment fragment = null;

                    if (ID == 1) {
                        fragment = GeneralFragment.newInstance(1);
                        toolbarTitle.setText(R.string.minibar_small_title_one);
                    } else if (ID == 2) {
                        fragment = HomescreenFragment.newInstance(2);
                        toolbarTitle.setText(R.string.minibar_small_title_two);
                    } else if (ID == 3) {
                        fragment = ContextPagesFragment.newInstance(3);
                        toolbarTitle.setText(R.string.minibar_small_title_three);
                    } else if (ID == 4) {
                        fragment = DockFragment.newInstance(4);
                        toolbarTitle.setText(R.string.minibar_small_title_four);
                    } else if (ID == 5) {
                        fragment = DrawerFragment.newInstance(5);
                        toolbarTitle.setText(R.string.minibar_small_title_five);
                    } else if (ID == 6) {
                        fragment = FoldersFragment.newInstance(6);
                        toolbarTitle.setText(R.string.minibar_small_title_six);
                    } else if (ID == 7) {
                        fragment = InteractionFragment.newInstance(7);
                        toolbarTitle.setText(R.string.minibar_small_title_seven);
                    } else if (ID == 8) {
                        fragment = GesturesFragment.newInstance(8);
                        toolbarTitle.setText(R.string.minibar_small_title_eight);
                    } else if (ID == 9) {
                        fragment = AdaptiveColorPaletteFragment.newInstance(9);
                        toolbarTitle.setText(R.string.minibar_small_title_nine);
                    } else if (ID == 10) {
                        fragment = MenusFragment.newInstance(10);
                        toolbarTitle.setText(R.string.minibar_small_title_ten);
                    } else if (ID == 11) {
                        fragment = IconicsFragment.newInstance(11);
                        toolbarTitle.setText(R.string.minibar_title_eleven);
                    } else if (ID == 12) {
                        SharedPreferences prefs = SettingsProvider.get(SettingsInterfaceActivity.this);

                        // Same once-only pattern as eggOne: the first visit to category 12 adds
                        // one to the shared count and sets eggTwo.
                        if (!prefs.contains("eggTwo")) {
                            prefs.edit().putInt("easter_egg", ++currentEggs).apply();
                            prefs.edit().putBoolean("eggTwo", true).apply();
                        }

                        fragment = LabsFragment.newInstance(12);
                        toolbarTitle.setText(R.string.minibar_title_twelve);
                    }  else if (ID == 13) {

                        fragment = BackupNdRestoreFragment.newInstance(13);
                        toolbarTitle.setText(R.string.minibar_title_extra_one);

                    }
                    else if (ID == 14) {
                        fragment = AboutFragment.newInstance(16);
                        toolbarTitle.setText(R.string.minibar_title_extra_four);
                    }

                    // Replacing the fragment_content frame drops the previous fragment, so only
                    // one category page is shown at a time.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    if (fragment != null) {
                        transaction.replace(R.id.fragment_content, fragment);

                    }

                    transaction.commit();


                }
                @Override
                public void onItemLongClick(View v, int position) {

                }
            });

            // Add spacing between the list rows
            int space = SettingsUtils.dpToPx(12, this);
            // Adds a 12 dp gap, converted to pixels for this device, between the list rows.
            GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(1, space, false);

            menuList.addItemDecoration(spacingDecoration);
            // With at most fourteen rows, a cache of 20 off-screen views is enough to keep every
            // row cached.
            menuList.setItemViewCacheSize(20);
            menuList.setDrawingCacheEnabled(true);
            menuList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            menuList.setItemAnimator(new DefaultItemAnimator());
            menuList.setAdapter(minibarAdapter);

            // Shows the General page at start, the same fragment as tapping category 1.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, GeneralFragment.newInstance(1));
            transaction.commit();
        }

    /**
     * Shared by both sheets: when either is swiped fully away, both dialogs are dismissed, which
     * fires their dismiss listeners.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only STATE_HIDDEN is acted on; the other states fall through the switch untouched.
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    bottomSheetDialog.dismiss();
                    bottomChangesSheetDialog.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Inflates the changelog layout, starts loading the asset page, wires the dismiss and upgrade
     * buttons, then wraps the view in a BottomSheetDialog with the shared callback.
     */
    private void initChangesBottomSheet() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomChangesSheetView = inflater.inflate(R.layout.bottom_sheet_changes_view, null);

        /**
         *  Get all view components from layout and assign them
         */
        articleView = new WebView(this);
        // The view found in the inflated layout replaces the one just created, so the settings
        // below apply to the layout's WebView.
        articleView = bottomChangesSheetView.findViewById(R.id.changelog_content);
        articleView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is enabled for the changelog page, and the WebChromeClient below lets the
        // page use the browser-side features it handles.
        articleView.getSettings().setJavaScriptEnabled(true);
        articleView.setHorizontalScrollBarEnabled(false);
        articleView.setWebChromeClient(new WebChromeClient());
        articleView.loadUrl(content);

        // Dismiss only closes the dialog; the version key has already been saved by
        // checkVersionNumber, so the sheet stays away until the next version change.
        Button changesDismiss = bottomChangesSheetView.findViewById(R.id.changes_dismiss);
        changesDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomChangesSheetDialog.dismiss();
            }
        });

        // Opens the same buy dialog as the toolbar's upgrade label.
        Button changesUpgrade = bottomChangesSheetView.findViewById(R.id.changes_upgrade);
        changesUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper()
                        .showBuyDialog(SettingsInterfaceActivity.this,
                                getResources().getString(R.string.buy_license_message));
            }
        });


        /**
         *  Create the dialog and set the changelog view
         */
        bottomChangesSheetDialog = new BottomSheetDialog(this);
        // setContentView must come before BottomSheetBehavior.from: only then does the inflated
        // view have the dialog's sheet container as its parent, and that container is the view
        // holding the behavior.
        bottomChangesSheetDialog.setContentView(bottomChangesSheetView);

        /**
         *  Get the BottomSheetBehavior from the view's parent (view.getParent())
         */
        bottomChangesSheetBehavior = BottomSheetBehavior.from((View) bottomChangesSheetView.getParent());
        // Registering the shared callback makes a full swipe-down dismiss both dialogs.
        bottomChangesSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        bottomChangesSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {


            }
        });
        // Resetting to collapsed on every dismiss keeps the behavior out of STATE_HIDDEN, so the
        // sheet can be shown again at its peek height.
        bottomChangesSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomChangesSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Inflates the account card, fills it from the profile values read in onCreate, chooses
     * readable text colors, and builds its dialog the same way as the changes sheet.
     */
    private void initBottomSheet() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomSheetView = inflater.inflate(R.layout.bottom_account_menu, null);

        /**
         *  Get all view components from layout and assign them
         */

        editProfile = bottomSheetView.findViewById(R.id.account_settings);
        fullName = bottomSheetView.findViewById(R.id.sapphyx_userName);
        nickName = bottomSheetView.findViewById(R.id.sapphyx_nickName);
        age = bottomSheetView.findViewById(R.id.sapphyx_age);

        accountAvatar = bottomSheetView.findViewById(R.id.sapphyx_avatar);
        accountHeader = bottomSheetView.findViewById(R.id.sapphyx_header);


        // These show the copies taken in onCreate, so the card only changes when the activity is
        // created again.
        fullName.setText(setUserName);
        nickName.setText(setUserNick);
        age.setText(setUserAge);
        accountAvatar.setImageBitmap(setUserAvatar);
        accountHeader.setImageBitmap(setUserHeader);

        // A dark header gets the primary color for all four texts, any other header gets black, so
        // the text stays readable over the image.
        if (BitmapUtils.isDark(setUserHeader)) {
            fullName.setTextColor(getResources().getColor(R.color.colorPrimary));
            nickName.setTextColor(getResources().getColor(R.color.colorPrimary));
            age.setTextColor(getResources().getColor(R.color.colorPrimary));
            editProfile.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            fullName.setTextColor(getResources().getColor(R.color.black));
            nickName.setTextColor(getResources().getColor(R.color.black));
            age.setTextColor(getResources().getColor(R.color.black));
            editProfile.setTextColor(getResources().getColor(R.color.black));
        }


        /**
         *  Create the dialog and set the account menu view
         */
        bottomSheetDialog = new BottomSheetDialog(this);
        // Must precede BottomSheetBehavior.from, for the same parent reason as in the changes
        // sheet.
        bottomSheetDialog.setContentView(bottomSheetView);

        /**
         *  Get the BottomSheetBehavior from the view's parent (view.getParent())
         */
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {


            }
        });
        // Same collapse-on-dismiss reset as the changes sheet, so the next open from the popup
        // starts collapsed.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Flips the pane and updates the title and the expand icon at once; the pane's slide listener
     * sets the same values again when the pane finishes moving.
     */
    private void drawerToggle() {
        if (mSlidingPane.isOpen()) {
            mSlidingPane.closePane();
            toolbarTitle.setText("Settings");
            // A ViewPropertyAnimator starts on its own on the next frame, so no start call is
            // needed here.
            expandButton.animate()
                    .rotation(0);

            expandButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hamburger_menu));
        } else {
            mSlidingPane.openPane();
            toolbarTitle.setText("Menu");
            expandButton.animate()
                    .rotation(-180);

            expandButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        }
    }

    /**
     * Shows the changelog once per upgrade by comparing the installed version code with the last
     * one stored, then stores the new one.
     */
    private void checkVersionNumber() {
        int oldVersionCode = SettingsProvider.get(this).getInt("version_key", 0);
        int currentVersionCode = 0;

        try {
            // If the lookup throws, currentVersionCode stays 0; that never exceeds a stored value
            // of 0 or more, so no changelog is shown.
            currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            Log.e("VersionChange", "No version change detected");
        }

        // For example, a stored 40 and an installed 41 shows the sheet and stores 41, and later
        // launches compare 41 with 41 and skip it; on a fresh install the stored 0 is exceeded, so
        // the first launch shows it too.
        if (currentVersionCode > oldVersionCode) {
            // Peek height is in pixels; the sheet is set collapsed before show so it opens at that
            // height.
            bottomChangesSheetBehavior.setPeekHeight(1200);
            bottomChangesSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomChangesSheetDialog.show();
            SharedPreferences.Editor editor = SettingsProvider.get(this).edit();
            editor.putInt("version_key", currentVersionCode);
            editor.apply();

        }
    }

    /**
     * Reads the launch counter, opens the rating window when due, then stores the counter plus
     * one.
     */
    private void loadOpenCount() {
        try {
            int timesOpened = SettingsProvider.get(this).getInt("counter", 0);
            // Ask for a rating on every 15th opening
            if (timesOpened != 0 && timesOpened % 15 == 0) {
                Intent intent = new Intent(getBaseContext(), UserRatingWindow.class);
                startActivityForResult(intent, 1);
            }

            // The counter is written after the check, so the value tested is the number of earlier
            // launches: the first launch reads 0 and is skipped, the sixteenth reads 15 and opens
            // the window, then 31st, 46th and so on.
            SettingsProvider.get(this)
                    .edit()
                    .putInt("counter", timesOpened + 1).apply();
        } catch (Exception e) {
            Log.e("Rate Dialog", "Something went wrong...");
        }
    }

    /**
     * Each run starts the animation and then posts itself again 4000 ms later, so the upgrade
     * label repeats its animation every 4 seconds. It is posted on the label, so it stops once the
     * label has left its window, when this activity is destroyed.
     */
    private void showAnimation(final View v) {
        AnimationHelper.buyMe(v).start();
        v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnimation(v);
                    }
                }
                , 4000);
    }

    /**
     * Back first closes an open pane; with the pane closed it takes two presses within 2000 ms to
     * leave the activity.
     */
    @Override
    public void onBackPressed() {

        if (mSlidingPane.isOpen()) {
            mSlidingPane.closePane();
        } else {
            if (dblClickToExit) {
                super.onBackPressed();
            } else {
                dblClickToExit = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // The Handler is made on the main thread here, so the reset runs there 2000 ms
                // later and a later single Back shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dblClickToExit = false;
                    }
                }, 2000);
            }
        }
    }

}
