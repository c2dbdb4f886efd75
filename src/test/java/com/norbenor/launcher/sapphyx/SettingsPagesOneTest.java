/*
 * Drives the launcher's settings screens under Robolectric the way a user would, then checks what
 * landed in the shared preferences, preference summaries, toasts, dialogs, the clipboard and the
 * intents the app started. A test opens the settings activity, taps a category row to swap the
 * page fragment, finds that page's nested preference fragment and taps its rows by key, answering
 * any dialog that appears. Each test starts from the preferences seeded in setUp. The helpers
 * advance the main looper with idle after each action so posted work runs before the assertions.
 * Feed tests point the general page at local files or a short-lived local HTTP server by setting
 * its private feed URL through reflection before the fragment is attached.
 */
package com.norbenor.launcher.sapphyx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.TwoStatePreference;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.launcher.contextpages.pagesettings.SwiftfeedSettings;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MessagesAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MessagesStaticAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.ActionbarSettings;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.ContextPagePickerActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.GeneralFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.WidgetFrameOneSelectable;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one.CategoryOneHiddenAppsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the Android framework. Main-thread work posted by the app is run only when
 * a test moves the looper clock forward through idle.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesOneTest {

    /**
     * Holds the RSS files written by the feed tests and is emptied after every test, so a file
     * name such as board.rss can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The same store the app reads through SettingsProvider. Tests write it to set up a case and
     * read it back to check what a tap stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is static state on the activity and outlives a single test, so it is reset before
        // each one.
        SettingsInterfaceActivity.dblClickToExit = false;
        // With these keys present the pages open with no tips dialog in the way. The homescreen
        // test removes one of them to make its dialog appear.
        prefs = SettingsProvider.get(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("FirstTime", true).putInt("version_key", 1)
                .putBoolean("homescreenTips", true).putBoolean("dockTips", true)
                .putBoolean("drawerTips", true).putBoolean("folderTips", true).apply();
    }

    /**
     * Runs every main-looper task due within the next millis of simulated time. Taps get 100 ms
     * and page swaps get 500 ms so that fragment transactions and posted updates finish.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Kept so a test can pause and resume the settings activity later and make its pages refresh
     * their summaries.
     */
    private ActivityController<SettingsInterfaceActivity> controller;

    /**
     * setup() runs create, start and resume. The 500 ms idle then lets the first page's fragment
     * and its posted work settle before any lookup.
     */
    private SettingsInterfaceActivity open() {
        controller = Robolectric.buildActivity(SettingsInterfaceActivity.class).setup();
        idle(500);
        return controller.get();
    }

    /** Taps the category row at the position, as the user does, and returns the page it opened. */
    private static Fragment page(SettingsInterfaceActivity activity, int position) {
        // Scrolling first binds the row; findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, and the click below would then throw.
        RecyclerView list = activity.findViewById(R.id.content_list);
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
        // Whatever fragment fills the content area after the transaction started by the click is
        // the page that row opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * Each page hosts its preferences in a child fragment under a page-specific id, so the lookup
     * goes through the page's child manager and not the activity's.
     */
    private static PreferenceFragmentCompat screen(Fragment page, int id) {
        return (PreferenceFragmentCompat) page.getChildFragmentManager().findFragmentById(id);
    }

    private static void tap(PreferenceFragmentCompat screen, String key) {
        // The preference fragment's root view is a ListView of preference rows. A row is found by
        // identity: its adapter item must be the very Preference object that findPreference
        // returns for the key.
        ListView list = (ListView) screen.getView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == screen.findPreference(key)) {
                // Going through the list's item click path runs the preference's own click
                // handling, as a real tap would; the row view is not needed, so null is passed.
                list.performItemClick(null, i, i);
                idle(100);
                return;
            }
        }
        // Reached when the key is not among the visible rows of this screen, for example when it
        // belongs to another page's screen.
        fail("no row " + key);
    }

    /**
     * Null-safe, so a test can compare against null when a preference has no summary.
     */
    private static String summary(PreferenceFragmentCompat screen, String key) {
        CharSequence summary = screen.findPreference(key).getSummary();
        return summary == null ? null : summary.toString();
    }

    /** The next activity the app started, past the permission requests. */
    private static Intent nextStarted(Activity activity) {
        Intent intent;
        // Pulls started intents in order and drops the permission requests, which have no
        // component and an action ending in REQUEST_PERMISSIONS. It returns the first other
        // intent, or null once none are left, which the tests use to prove a tap started nothing.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    private static String message(Dialog dialog) {
        // Reads the plain body text of a dialog built with a message, such as the tips dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void choose(int item) {
        // Clicks the row at that index in the newest list dialog. For a list preference, choose(2)
        // picks the third entry and the tests then expect its value stored as the string "2".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle(100);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static void pick(NumberPicker picker, int value) {
        // Calls the picker's listener directly with the current value as the old value and the new
        // one. picker.getValue() itself is left unchanged, so only code driven by the listener
        // sees the new value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
    }

    @Test
    public void generalShowsTheFixedCardsAndItsPreferences() {
        SettingsInterfaceActivity activity = open();
        // The general page is the one shown at launch, so no category row is tapped here.
        Fragment general = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        RecyclerView board = general.getView().findViewById(R.id.list);
        // With the default board type the page fills its board from the fixed-card adapter, which
        // holds six cards.
        assertTrue(board.getAdapter() instanceof MessagesStaticAdapter);
        assertEquals(6, board.getAdapter().getItemCount());

        PreferenceFragmentCompat screen = screen(general, R.id.general_preferences_fragment);
        assertEquals("0 out of 2", summary(screen, "easter_egg"));
        assertFalse(screen.findPreference("ssp_sb").isEnabled());
        assertEquals(activity.getString(R.string.app_name), summary(screen, "default_launcher"));
        // The test expects this tap to give only a toast and to open no chooser.
        tap(screen, "default_launcher");
        assertEquals("Sapphyx is already your default launcher, go you!", ShadowToast.getTextOfLatestToast());

        tap(screen, "msg_board_type");
        // The third entry of the board-type list is stored as the string "2", since list
        // preferences keep their entry values as strings.
        choose(2);
        assertEquals("2", prefs.getString("msg_board_type", null));
        tap(screen, "restart_launcher");
        // ShadowProcess records that the restart row killed the current process, so the test run
        // itself goes on.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void generalLoadsTheMessageBoardFeedAndReportsAnUnreadableOne() throws Exception {
        // A two-item feed; the second description wraps an img tag in CDATA, so parsing must
        // accept HTML inside a description.
        File feed = tmp.newFile("board.rss");
        try (FileWriter w = new FileWriter(feed)) {
            w.write("<rss><channel><title>Board</title>"
                    + "<item><title>One</title><link>https://a.example/1</link><description>First</description></item>"
                    + "<item><title>Two</title><link>https://a.example/2</link>"
                    + "<description><![CDATA[<img src=\"https://a.example/2.png\"> Second]]></description></item>"
                    + "</channel></rss>");
        }
        SettingsInterfaceActivity activity = open();
        // Board type "0" makes the general page load the feed instead of the fixed cards.
        prefs.edit().putString("msg_board_type", "0").apply();

        RecyclerView board = showGeneral(activity, feed.toURI().toString());
        assertTrue(board.getAdapter() instanceof MessagesAdapter);
        assertEquals(2, board.getAdapter().getItemCount());

        // A URL to a file that does not exist makes the load fail, and the page must report the
        // failure with a toast.
        showGeneral(activity, new File(tmp.getRoot(), "missing.rss").toURI().toString());
        assertEquals("Unable to load data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staticBoardClosesOneCardPerTapAndEachCardOpensItsOwnLink() {
        SettingsInterfaceActivity activity = open();
        RecyclerView board = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)
                .getView().findViewById(R.id.list);
        View close = board.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close_button);
        // Both clicks land on the first row's button, but the count drops by one only, from six to
        // five, so one close removes exactly one card.
        close.performClick();
        close.performClick();
        idle(100);
        assertEquals(5, board.getAdapter().getItemCount());

        board.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.messages_frame).performClick();
        // The card starts an intent that carries the view intent for the link in EXTRA_INTENT, as
        // a chooser does, so the link is read from that extra.
        Intent link = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx", link.getDataString());
    }

    @Test
    public void generalKeepsTheBoardHiddenWithInternetOff() {
        prefs.edit().putBoolean("internetToggle", false).apply();
        SettingsInterfaceActivity activity = open();
        View general = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
        // With the internet toggle off, the board container is gone before any feed or card is
        // loaded.
        assertEquals(View.GONE, general.findViewById(R.id.messages_container).getVisibility());
    }

    @Test
    public void feedRowShowsOnlyItsOwnArticleAndALongPressOnlyCopies() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into the first item's
        // image URL.
        ServerSocket server = new ServerSocket(0);
        CountDownLatch release = new CountDownLatch(1);
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads the request headers up to the blank line that ends them, so the response
                // goes out only after the request has fully arrived.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                // The image reply is held back until the test releases it, so it arrives only
                // after the first row has been closed and its view reused for another item.
                release.await(10, TimeUnit.SECONDS);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Sends a small valid PNG with an exact Content-Length, so the image load can
                // finish and decode without error.
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: "
                        + png.size() + "\r\nConnection: close\r\n\r\n").getBytes());
                png.writeTo(socket.getOutputStream());
            } catch (Exception ignored) {
            }
        }).start();
        File feed = tmp.newFile("board.rss");
        try (FileWriter w = new FileWriter(feed)) {
            // Three items: only the first has an image, and it is the one closed below, so the
            // late image belongs to an item no longer shown.
            w.write("<rss><channel><title>Board</title>"
                    + "<item><title>One</title><link>https://a.example/1</link><description><![CDATA[<img src=\"http://127.0.0.1:"
                    + server.getLocalPort() + "/1.png\"> First]]></description></item>"
                    + "<item><title>Two</title><link>https://a.example/2</link><description>Second</description></item>"
                    + "<item><title>Three</title><link>https://a.example/3</link><description>Third</description></item>"
                    + "</channel></rss>");
        }
        SettingsInterfaceActivity activity = open();
        prefs.edit().putString("msg_board_type", "0").apply();
        RecyclerView board = showGeneral(activity, feed.toURI().toString());
        idle(100);

        View close = board.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close_button);
        close.performClick();
        // Two clicks on the same button again remove only one item, leaving two with Two now in
        // the first row.
        close.performClick();
        idle(100);
        assertEquals(2, board.getAdapter().getItemCount());
        View row = board.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Two", ((TextView) row.findViewById(R.id.messages_title)).getText().toString());
        release.countDown();
        // About one second of real time, 50 rounds of a 20 ms sleep, lets the background download
        // finish, and each 10 ms idle delivers its posted result.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle(10);
        }
        server.close();
        // The row now shows Two, so an empty image here shows that the late image for One was not
        // put into the reused row.
        assertNull(((ImageView) row.findViewById(R.id.messages_image)).getDrawable());

        View frame = row.findViewById(R.id.messages_frame);
        // A press held for 1000 ms of looper time passes the long-press timeout before the
        // release, making this a long press rather than a tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(1000);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press copies the row's description text, Second, and no activity is started.
        assertEquals("Second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(nextStarted(activity));
    }

    @Test
    public void feedErrorArrivingAfterLeavingGeneralIsDropped() throws Exception {
        SettingsInterfaceActivity activity = open();
        prefs.edit().putString("msg_board_type", "0").apply();
        // Built by hand so the missing feed URL can be set before the fragment loads.
        GeneralFragment general = GeneralFragment.newInstance(1);
        Field feedUrl = GeneralFragment.class.getDeclaredField("feedUrl");
        feedUrl.setAccessible(true);
        feedUrl.set(general, new File(tmp.getRoot(), "missing.rss").toURI().toString());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, general).commitNow();
        ((RecyclerView) activity.findViewById(R.id.content_list)).findViewHolderForAdapterPosition(3).itemView.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Real time for the load to fail, then an idle to deliver any posted result; the error
        // toast must not appear once the general page is gone.
        Thread.sleep(200);
        idle(100);
        assertFalse(ShadowToast.showedToast("Unable to load data."));
    }

    private static RecyclerView showGeneral(SettingsInterfaceActivity activity, String url) throws Exception {
        // A new fragment each call, because the feed URL must be in place before the fragment is
        // attached and starts its load.
        GeneralFragment general = GeneralFragment.newInstance(1);
        Field feedUrl = GeneralFragment.class.getDeclaredField("feedUrl");
        feedUrl.setAccessible(true);
        feedUrl.set(general, url);
        // Clears earlier toasts, so a toast check after this call sees only this load.
        ShadowToast.reset();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, general).commitNow();
        View progress = general.getView().findViewById(R.id.progressBar);
        // Waits while the progress bar shows, for at most 100 rounds of a 20 ms sleep and a 10 ms
        // idle, about 3 s of real time. The sleep lets loading off the main thread go on, and the
        // idle delivers its result.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(10);
        }
        return general.getView().findViewById(R.id.list);
    }

    @Test
    public void homescreenGridDialogStoresRowsAndColumnsAndLicensedItemsStayGated() {
        // Without this key the homescreen page shows its tips dialog, and dismissing it must write
        // the key back so the tips are not shown again.
        prefs.edit().remove("homescreenTips").apply();
        SettingsInterfaceActivity activity = open();
        Fragment home = page(activity, 1);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.desktop_tips), message(tips));
        tips.dismiss();
        idle(100);
        assertTrue(prefs.contains("homescreenTips"));

        PreferenceFragmentCompat screen = screen(home, R.id.homescreen_preferences_fragment);
        // The summary shows columns first, then rows. The seeded grid reads 5X4, and after picking
        // 6 rows and 3 columns it reads 3X6.
        assertEquals("5X4", summary(screen, "homescreen_grid_preference"));
        tap(screen, "homescreen_grid_preference");
        Dialog grid = ShadowDialog.getLatestDialog();
        pick(grid.findViewById(R.id.homescreen_row_picker), 6);
        pick(grid.findViewById(R.id.homescreen_column_picker), 3);
        grid.findViewById(R.id.btn_done).performClick();
        assertEquals(6, prefs.getInt("desktop_rows", 0));
        assertEquals(3, prefs.getInt("desktop_columns", 0));
        assertEquals("3X6", summary(screen, "homescreen_grid_preference"));

        for (String key : new String[]{"show_scrim", "native_transition", "activity_transition"}) {
            // Each of these rows is disabled and its summary says a licence is needed; tapping one
            // below must leave its preference unchanged.
            assertFalse(screen.findPreference(key).isEnabled());
            assertEquals(activity.getString(R.string.requires_license), summary(screen, key));
        }
        assertFalse(screen.findPreference("pref_shortcuts_actiondash").isEnabled());
        tap(screen, "show_scrim");
        assertFalse(prefs.getBoolean("show_scrim", false));
    }

    @Test
    public void contextPagesPickerStoresThePageAndTheSummariesFollow() {
        SettingsInterfaceActivity activity = open();
        Fragment context = page(activity, 2);
        PreferenceFragmentCompat screen = screen(context, R.id.context_preferences_fragment);
        // The default context page is reported in the summary before anything is picked.
        assertEquals("Page set: Swiftfeed", summary(screen, "set_page"));
        tap(screen, "set_page");
        Intent intent = nextStarted(activity);
        assertEquals(ContextPagePickerActivity.class.getName(), intent.getComponent().getClassName());

        ContextPagePickerActivity picker = Robolectric.buildActivity(ContextPagePickerActivity.class, intent).setup().get();
        RadioGroup pages = picker.findViewById(R.id.context_pages_list);
        assertEquals(5, pages.getChildCount());
        // The radio buttons use their list index as their id, so checking id 2 selects the third
        // page; the pick is stored at once and raises the static prefChanged flag.
        pages.check(2);
        assertEquals(2, prefs.getInt("context_page", 0));
        assertTrue(SettingsInterfaceActivity.prefChanged);
        // A second picker built from the same intent reads the stored page back and checks it,
        // with that page's description text shown.
        ContextPagePickerActivity again = Robolectric.buildActivity(ContextPagePickerActivity.class, intent).setup().get();
        assertEquals(2, ((RadioGroup) again.findViewById(R.id.context_pages_list)).getCheckedRadioButtonId());
        assertEquals("A basic calendar widget to display the curent date.",
                ((TextView) again.findViewById(R.id.page_desc)).getText().toString());

        // Pausing and resuming makes the context page refresh its summaries from the stored page.
        controller.pause().resume();
        assertEquals("Page set: Calendar", summary(screen, "set_page"));
        assertEquals("5", summary(screen, "pages"));
        assertEquals(activity.getString(R.string.page_settings_unavailable), summary(screen, "page_settings"));
        // For this page the settings row is unavailable, and tapping it starts nothing.
        tap(screen, "page_settings");
        assertNull(nextStarted(activity));

        // The first picker is still alive, so checking id 0 stores page 0 again, and after the
        // next resume the settings row opens the feed settings.
        pages.check(0);
        controller.pause().resume();
        assertEquals(activity.getString(R.string.page_settings_summary), summary(screen, "page_settings"));
        tap(screen, "page_settings");
        assertEquals(SwiftfeedSettings.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void swiftfeedSettingsStoreWhatTheFeedReads() {
        SwiftfeedSettings activity = Robolectric.buildActivity(SwiftfeedSettings.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        tap(screen, "news_channel");
        // The sixth channel entry is stored as "5", and the summary switches to the custom feed
        // label.
        choose(5);
        assertEquals("5", prefs.getString("news_channel", null));
        assertEquals("Custom feed", summary(screen, "news_channel"));

        tap(screen, "custom_newsfeed");
        ((EditTextPreference) screen.findPreference("custom_newsfeed")).getEditText().setText("http://127.0.0.1:8/feed");
        confirm();
        assertEquals("http://127.0.0.1:8/feed", prefs.getString("custom_newsfeed", null));
        assertEquals("http://127.0.0.1:8/feed", summary(screen, "custom_newsfeed"));

        tap(screen, "swift_gradient");
        choose(2);
        // Unlike the list rows above, this choice is stored as an int colour, while the summary
        // shows the entry's label.
        assertEquals(0xFFC62828, prefs.getInt("swift_gradient", 0));
        assertEquals("Red", summary(screen, "swift_gradient"));
    }

    @Test
    public void dockPageShowsCountAndColourRowsBehindTheLicence() {
        SettingsInterfaceActivity activity = open();
        PreferenceFragmentCompat screen = screen(page(activity, 3), R.id.dock_preferences_fragment);
        assertEquals("4", summary(screen, "dock_count"));
        assertEquals("Default", summary(screen, "dock_adaptive_picker"));
        // The count row is disabled, and tapping the action bar row starts nothing.
        assertFalse(screen.findPreference("dock_count").isEnabled());
        tap(screen, "actionbar_settings");
        assertNull(nextStarted(activity));
    }

    @Test
    public void actionbarSettingsTogglesStoreAndUpdateThePreview() {
        // prefChanged is static and other tests raise it, so it is cleared first to show that this
        // activity raises it.
        SettingsInterfaceActivity.prefChanged = false;
        ActionbarSettings activity = Robolectric.buildActivity(ActionbarSettings.class).setup().get();
        ImageView search = activity.findViewById(R.id.search_id);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((Switch) activity.findViewById(R.id.toggleGoo)).setChecked(false);
        assertFalse(prefs.getBoolean("actionbar_goo", true));
        assertEquals(View.GONE, search.getVisibility());
        ((CheckBox) activity.findViewById(R.id.enableStore)).setChecked(false);
        assertFalse(prefs.getBoolean("action_menu_playstore", true));
        assertTrue(SettingsInterfaceActivity.prefChanged);
        // The done button only finishes the activity; the changes were already stored by each
        // toggle.
        activity.findViewById(R.id.done_fab).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionbarSettingsOpenBeforeStorageAccessIsGranted() {
        // The test expects the backdrop to still get a drawable with this shadow flag set.
        WallpaperManagerShadow.readNeedsPermission = RuntimeEnvironment.getApplication();
        ActionbarSettings activity = Robolectric.buildActivity(ActionbarSettings.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.backdrop)).getDrawable());
    }

    @Test
    public void drawerGridDialogAndPredictionsConfirmation() {
        SettingsInterfaceActivity activity = open();
        Fragment drawer = page(activity, 4);
        PreferenceFragmentCompat screen = screen(drawer, R.id.drawer_preferences_fragment);
        tap(screen, "drawer_row_preference");
        Dialog grid = ShadowDialog.getLatestDialog();
        // The drawer count is stored under the key drawer_coloumn_count, spelled as it stands, and
        // the paginated box under scroll_bahavior.
        pick(grid.findViewById(R.id.drawer_picker), 6);
        ((CheckBox) grid.findViewById(R.id.paginated_checker)).setChecked(true);
        grid.findViewById(R.id.btn_done).performClick();
        assertEquals(6, prefs.getInt("drawer_coloumn_count", 0));
        assertTrue(prefs.getBoolean("scroll_bahavior", false));
        assertEquals("6 Row", summary(screen, "drawer_row_preference"));
        assertFalse(screen.findPreference("drawer_type").isEnabled());

        TwoStatePreference predictions = (TwoStatePreference) screen.findPreference("pref_show_predictions");
        assertTrue(predictions.isChecked());
        // The tap alone leaves the switch on; the page shows a confirmation dialog fragment tagged
        // with the preference key in its child manager.
        tap(screen, "pref_show_predictions");
        assertTrue(predictions.isChecked());
        DialogFragment confirm = (DialogFragment) drawer.getChildFragmentManager().findFragmentByTag("pref_show_predictions");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(predictions.isChecked());
        assertFalse(prefs.getBoolean("pref_show_predictions", true));
    }

    @Test
    public void folderStyleListShowsAnImageForEachStyle() {
        SettingsInterfaceActivity activity = open();
        PreferenceFragmentCompat screen = screen(page(activity, 5), R.id.folder_preferences_fragment);
        tap(screen, "folder_icon_preview");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter styles = dialog.getListView().getAdapter();
        assertEquals(8, styles.getCount());
        for (int i = 0; i < 8; i++) {
            // Passing no recycled view makes the adapter build each of the eight rows afresh, and
            // each must carry a style image.
            assertNotNull(((ImageView) styles.getView(i, null, dialog.getListView()).findViewById(R.id.image)).getDrawable());
        }
        choose(3);
        assertEquals("3", prefs.getString("folder_icon_preview", null));
    }

    @Test
    public void swiftPaneTabsActionAndEdgeLockAreStored() {
        SettingsInterfaceActivity activity = open();
        View page = page(activity, 6).getView();

        // Picking three tabs stores the count at once and shows the title field for tab two.
        pick(page.findViewById(R.id.qa_tab_picker), 3);
        assertEquals(3, prefs.getInt("quick_apps_categories", 0));
        EditText titleTwo = page.findViewById(R.id.tab_title_two_edit);
        assertEquals(View.VISIBLE, titleTwo.getVisibility());
        // Typing stores the title as the text changes, with no confirm step, and raises
        // prefChanged.
        titleTwo.setText("Games");
        assertEquals("Games", prefs.getString("qa_cat_two", null));
        assertTrue(SettingsInterfaceActivity.prefChanged);

        page.findViewById(R.id.button_one).performClick();
        assertEquals(CategoryOneHiddenAppsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The switch bar toggles the edge lock from its default of false to true.
        page.findViewById(R.id.switch_bar).performClick();
        assertTrue(prefs.getBoolean("lock_swift_pane", false));

        page.findViewById(R.id.button_one_four).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter apps = chooser.getListView().getAdapter();
        int settings = -1;
        // Finds the settings app by its label among the chooser's app list. If it is absent the
        // index stays -1 and the click in choose fails.
        for (int i = 0; i < apps.getCount(); i++) {
            if (activity.getString(R.string.settings_app_name).equals(apps.getItem(i))) {
                settings = i;
            }
        }
        choose(settings);
        // Picking an app stores the class name of its activity as the custom action.
        assertEquals(SettingsInterfaceActivity.class.getName(), prefs.getString("custom_action_one_class", null));

        ViewPager pager = page.findViewById(R.id.pager);
        idle(100);
        // Asks the pager's adapter for page 0, which returns that page's fragment; here it is the
        // selectable widget frame.
        Fragment frame = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(frame instanceof WidgetFrameOneSelectable);
        frame.getView().findViewById(R.id.widget_area).performClick();
        // An empty widget area starts the system widget picker when tapped.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, nextStarted(activity).getAction());
    }

    @Test
    public void savedWidgetIsToldTheSizeOfItsFrame() {
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Registers a provider that the shadow reports as installed and allows binding, so the
        // frame can restore the saved widget without the bind prompt.
        shadowOf(widgets).addInstalledProvider(clock);
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        // With a package and class saved, the frame recreates this widget when the page opens.
        prefs.edit().putString("widget_one_package", "com.example.clock")
                .putString("widget_one_class", "com.example.clock.ClockWidget").apply();

        ViewPager pager = page(open(), 6).getView().findViewById(R.id.pager);
        idle(100);
        Fragment frame = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        AppWidgetHostView widget = (AppWidgetHostView) ((FrameLayout) frame.getView().findViewById(R.id.widget_area)).getChildAt(0);
        // The options given to the widget must include a positive maximum width, showing the frame
        // passed its own size on.
        assertTrue(widgets.getAppWidgetOptions(widget.getAppWidgetId()).getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) > 0);
    }

    @Test
    public void swiftPanePageShowsItsWidgetFrameAgainOnReturn() {
        SettingsInterfaceActivity activity = open();
        // Going to page 6, away to page 0 and back recreates the pager. The frame must show its
        // view again and not leave the pager empty.
        page(activity, 6);
        page(activity, 0);
        ViewPager pager = page(activity, 6).getView().findViewById(R.id.pager);
        idle(100);
        assertEquals(1, pager.getChildCount());
    }
}
