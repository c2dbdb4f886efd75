/*
 * Exercises the main settings screen: its category list and sliding pane, back-press handling, the
 * account sheet and editor, the popup menu, and the one-time dialogs driven by stored counters and
 * flags. setUp resets the double-back static and marks the beta notice and changelog as seen, so
 * each screen opens with no dialog unless a test removes those keys. Time moves forward by idling
 * the main looper for set durations. Native graphics mode lets settle() draw a real frame into a
 * bitmap.
 */
package com.norbenor.launcher.sapphyx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.launcher.settings.AccountEditActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.UserRatingWindow;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.DockFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.GeneralFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.reporting.ReportIssue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsCoreTest {

    /**
     * Item ids of the popup menu, looked up with findItem.
     */
    private static final int MENU_LAUNCHERS = 1;
    private static final int MENU_REPORT = 3;
    private static final int MENU_USER = 196608;

    /**
     * The launcher's preference store that the screens read and write, refetched before every
     * test.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // dblClickToExit is static and outlives each test, so it is reset first; otherwise an
        // earlier back press could count toward an exit.
        SettingsInterfaceActivity.dblClickToExit = false;
        prefs = SettingsProvider.get(RuntimeEnvironment.getApplication());
        // The beta notice and the changelog sheet belong to other tests.
        prefs.edit().putBoolean("FirstTime", true).putInt("version_key", 1).apply();
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due in that
     * span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the pane's slide run to its end: the display would draw a frame after it. */
    private static void settle(Activity activity) {
        // One second lets the slide run out. Drawing the decor view then delivers the frame that
        // completes it, and the last idle runs whatever that frame posted.
        idle(1000);
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(100);
    }

    /**
     * Sets up a fresh settings screen and idles half a second, so the startup work the tests
     * check, such as dialogs, the counter update and menu wiring, has run.
     */
    private SettingsInterfaceActivity open() {
        SettingsInterfaceActivity activity = Robolectric.buildActivity(SettingsInterfaceActivity.class).setup().get();
        idle(500);
        return activity;
    }

    private static TextView title(Activity activity) {
        return activity.findViewById(R.id.toolbarTitle);
    }

    private static RecyclerView categories(Activity activity) {
        return activity.findViewById(R.id.content_list);
    }

    /**
     * Opens the overflow popup and calls its registered listener with the item of the given id, as
     * a tap would. The idle runs whatever the handler posts.
     */
    private static void chooseMenuItem(SettingsInterfaceActivity activity, int id) {
        activity.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle(100);
    }

    /**
     * Drains the activity's queue of started intents until one targets cls. Every intent read on
     * the way is consumed, so a later call sees only starts made after the match, or none at all
     * when nothing matched.
     */
    private static boolean started(Activity activity, Class<?> cls) {
        ShadowActivity shadow = shadowOf(activity);
        Intent intent;
        while ((intent = shadow.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensOnGeneralAndCategoryRowsSwapThePage() {
        SettingsInterfaceActivity activity = open();
        // The toolbar reads Settings while the pane is closed and Menu while it is open. The first
        // category row is General, with the license state as its summary.
        assertEquals("Settings", title(activity).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof GeneralFragment);

        RecyclerView list = categories(activity);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("General", ((TextView) first.findViewById(R.id.menu_item_text_view)).getText().toString());
        assertEquals("Not Licensed", ((TextView) first.findViewById(R.id.menu_item_summary_text_view)).getText().toString());

        activity.findViewById(R.id.expand_button).performClick();
        settle(activity);
        assertEquals("Menu", title(activity).getText().toString());
        activity.findViewById(R.id.expand_button).performClick();
        settle(activity);
        assertEquals("Settings", title(activity).getText().toString());

        // Row 3 is Dock: clicking it replaces the content fragment and retitles the toolbar.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DockFragment);
        assertEquals("Dock", title(activity).getText().toString());
    }

    @Test
    public void backClosesThePaneThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        SettingsInterfaceActivity activity = open();
        activity.findViewById(R.id.expand_button).performClick();
        settle(activity);
        activity.onBackPressed();
        settle(activity);
        assertEquals("Settings", title(activity).getText().toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountSheetShowsTheStoredProfileAndEditOpensTheEditor() {
        // The stored name, nickname and int age fill the sheet's three labels, with the age shown
        // as text.
        prefs.edit().putString("profile_name", "Ada").putString("profile_nickname", "Countess")
                .putInt("profile_age", 36).apply();
        SettingsInterfaceActivity activity = open();
        chooseMenuItem(activity, MENU_USER);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals("Ada", ((TextView) sheet.findViewById(R.id.sapphyx_userName)).getText().toString());
        assertEquals("Countess", ((TextView) sheet.findViewById(R.id.sapphyx_nickName)).getText().toString());
        assertEquals("36", ((TextView) sheet.findViewById(R.id.sapphyx_age)).getText().toString());
        sheet.findViewById(R.id.account_settings).performClick();
        assertTrue(started(activity, AccountEditActivity.class));
    }

    @Test
    public void accountSheetFallsBackToDefaultsWithNoProfile() {
        // With none of the three keys stored, the sheet falls back to its built-in name and
        // nickname and shows an age of 0.
        prefs.edit().remove("profile_name").remove("profile_nickname").remove("profile_age").apply();
        SettingsInterfaceActivity activity = open();
        chooseMenuItem(activity, MENU_USER);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Default User", ((TextView) sheet.findViewById(R.id.sapphyx_userName)).getText().toString());
        assertEquals("Droid", ((TextView) sheet.findViewById(R.id.sapphyx_nickName)).getText().toString());
        assertEquals("0", ((TextView) sheet.findViewById(R.id.sapphyx_age)).getText().toString());
    }

    @Test
    public void accountEditorStoresTheNameAndAPickedAvatar() throws Exception {
        // Each edit to the name field is saved at once: the name, its first letter and the header
        // label. The edit also sets the static prefChanged flag that settings acts on when it is
        // destroyed.
        AccountEditActivity editor = Robolectric.buildActivity(AccountEditActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.user_name)).setText("Grace");
        assertEquals("Grace", prefs.getString("profile_name", ""));
        assertEquals("G", prefs.getString("profile_letter", ""));
        assertEquals("Grace", ((TextView) editor.findViewById(R.id.full_name_text)).getText().toString());
        assertTrue(SettingsInterfaceActivity.prefChanged);

        // The avatar button shows a picker fragment tagged ImagePicker. Its Gallery button starts
        // a pick for result, which the test answers with a file URI.
        editor.findViewById(R.id.avatar_image_button).performClick();
        idle(100);
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("ImagePicker");
        findButton(picker.getDialog().getWindow().getDecorView(), "Gallery").performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;

        // A 600×300 picture must be stored as 280×140, keeping the 2:1 ratio, since 300 × 280 /
        // 600 = 140. It is kept as base64 under profile_avatar.
        Bitmap photo = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(editor.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(100);

        Bitmap stored = AccountUtils.decodeBase64(prefs.getString("profile_avatar", null));
        assertEquals(280, stored.getWidth());
        assertEquals(140, stored.getHeight());
    }

    /**
     * Searches the view tree depth-first for the first Button whose text matches exactly,
     * returning null when none does.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void changelogSheetShowsOncePerVersionAndDismisses() {
        // Without version_key the changelog sheet opens with the bundled page and stores 1.
        // Dismiss must close it.
        prefs.edit().remove("version_key").apply();
        SettingsInterfaceActivity activity = open();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        WebView page = sheet.findViewById(R.id.changelog_content);
        assertEquals("file:///android_asset/changelog_new.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(1, prefs.getInt("version_key", 0));
        sheet.findViewById(R.id.changes_dismiss).performClick();
        assertFalse(sheet.isShowing());

        // ShadowDialog.reset clears the latest dialog, so a null afterwards shows the second
        // opening created none.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupMenuOpensReportAndHomeManagement() {
        SettingsInterfaceActivity activity = open();
        chooseMenuItem(activity, MENU_REPORT);
        assertTrue(started(activity, ReportIssue.class));
        // started() drained the queue up to the report screen, so the intent read next is the one
        // from the launchers item.
        chooseMenuItem(activity, MENU_LAUNCHERS);
        assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ratingWindowOpensOnEveryFifteenthOpening() {
        // With the counter at 15, opening shows the rating window and bumps the counter to 16. The
        // next opening, at 16, must not show it.
        prefs.edit().putInt("counter", 15).apply();
        SettingsInterfaceActivity activity = open();
        assertTrue(started(activity, UserRatingWindow.class));
        assertEquals(16, prefs.getInt("counter", 0));
        activity = open();
        assertFalse(started(activity, UserRatingWindow.class));
    }

    @Test
    public void upgradeBannerOpensTheBuyDialogAndLabsStaysHidden() {
        // The banner is visible on this unlicensed setup, and tapping it opens the buy dialog with
        // the license message.
        SettingsInterfaceActivity activity = open();
        View banner = activity.findViewById(R.id.upgrade_text_frame);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals(activity.getString(R.string.buy_license_message),
                ((TextView) buy.findViewById(android.R.id.message)).getText().toString());

        // Labs (ID 12) is only added when the services package is installed: 13 rows, not 14.
        assertEquals(13, categories(activity).getAdapter().getItemCount());
    }

    @Test
    public void easterEggCountsOnceUnderOneKey() {
        // The egg dialog opens on a long press of the title. After two rounds easter_egg must read
        // 1, so a repeat adds nothing and no second key is counted.
        prefs.edit().remove("eggOne").remove("easter_egg").apply();
        SettingsInterfaceActivity activity = open();
        for (int i = 0; i < 2; i++) {
            title(activity).performLongClick();
            Dialog egg = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.special_message_one),
                    ((TextView) egg.findViewById(R.id.message_one)).getText().toString());
            egg.findViewById(R.id.btn_dialog).performClick();
            assertFalse(egg.isShowing());
        }
        assertEquals(1, prefs.getInt("easter_egg", 0));
    }

    @Test
    public void betaNoticeShowsOnlyUntilClosedOnce() {
        // Without FirstTime the beta notice shows on opening. Dismissing it writes the key, so the
        // next opening shows no dialog.
        prefs.edit().remove("FirstTime").apply();
        open();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.public_beta_message),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.dismiss();
        idle(100);
        assertTrue(prefs.contains("FirstTime"));
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingSettingsAppliesAChangedProfileToTheSnapshot() {
        // The snapshot instance exists before settings opens. With prefChanged set and show_dock
        // turned off, destroying the screen must clear the flag and leave that snapshot reporting
        // showDock false.
        SettingsProvider.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<SettingsInterfaceActivity> settings =
                Robolectric.buildActivity(SettingsInterfaceActivity.class).setup();
        prefs.edit().putBoolean("show_dock", false).apply();
        SettingsInterfaceActivity.prefChanged = true;
        settings.pause().stop().destroy();
        assertFalse(SettingsInterfaceActivity.prefChanged);
        assertFalse(SettingsProvider.getInstance(RuntimeEnvironment.getApplication()).showDock);
    }

    @Test
    public void categorySummariesShowOnlyWhenTheirSettingIsOn() {
        // Category summaries stay hidden until cat_with_desc is on. Each check uses a newly opened
        // screen, so the rows are bound after the setting changes.
        View summary = categories(open()).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.menu_item_summary_text_view);
        assertEquals(View.GONE, summary.getVisibility());
        prefs.edit().putBoolean("cat_with_desc", true).apply();
        summary = categories(open()).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.menu_item_summary_text_view);
        assertEquals(View.VISIBLE, summary.getVisibility());
    }

    @Test
    public void upgradeLabelPulseEndsOnceSettingsIsClosed() {
        // Ten simulated seconds after the screen is destroyed, no task may remain queued on the
        // main looper, so a repeating pulse must stop with the screen.
        Robolectric.buildActivity(SettingsInterfaceActivity.class).setup().pause().stop().destroy();
        idle(10000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
