/*
 * Drives the home screen under Robolectric: each test writes settings through prefs(), starts a
 * fresh launcher with launch(), then clicks its views and checks which activity was started, which
 * drawer pane opened or what a list shows. Work posted by the views is flushed by idling the main
 * looper. The feed tests also sleep in short rounds so the loading thread can finish and post its
 * result back. Settings are committed before launch() so the instance built next sees them, and
 * some tests launch a second time to check that a changed setting shows on a new instance.
 */
package com.norbenor.launcher.sapphyx;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.provider.CalendarContract;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.launcher.KustomSupport.AutoFinishTransparentActivity;
import com.norbenor.launcher.sapphyx.launcher.KustomSupport.KustomDelayProvider;
import com.norbenor.launcher.sapphyx.launcher.SapphyxLauncherActivity;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pagesettings.SwiftfeedSettings;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.SearchHelper;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.allapps.DropDownSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call returns a new editor on the launcher's own preference store. A chain must end in
     * commit(), which writes synchronously, so the values are stored before the next launch.
     */
    private static SharedPreferences.Editor prefs() {
        return SettingsProvider.get(app()).edit();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Idling afterwards runs
     * anything the views posted during that, so click handlers and layout are in place before a
     * test touches them.
     */
    private static SapphyxLauncherActivity launch() {
        SapphyxLauncherActivity launcher = Robolectric.buildActivity(SapphyxLauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /**
     * Pops the oldest activity start the application recorded, or returns null once none are left.
     * Each start can be read only once, so reads must follow the order of the clicks that caused
     * them.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException when nothing was started, which fails the test just as an
     * assertion would.
     */
    private static String nextStartedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /** Runs a view's scroll animation to its end, as its frames would. */
    private static void settle(View view) {
        // Twenty rounds of 50 ms give one simulated second. computeScroll advances the drawer's
        // settling scroller, which otherwise moves only when a frame is drawn.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    @Test
    public void dockBarSearchesAndOpensTheDrawers() {
        // Both dock icons are shown and the start pane is locked closed. Lock modes only govern
        // swipes, so a tap on the start icon must still open that pane through openDrawer.
        prefs().putBoolean("actionbar_swift_start", true).putBoolean("actionbar_swift_end", true)
                .putBoolean("lock_swift_pane", true).commit();
        Launcher launcher = launch();
        View qsb = launcher.getHotseat().findViewById(R.id.hotseat_qsb);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Launcher.getLauncherDrawer().getDrawerLockMode(GravityCompat.START));

        qsb.findViewById(R.id.g_icon).performClick();
        // Runs any work the search click posted before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(SearchHelper.class.getName(), nextStartedClass());

        qsb.findViewById(R.id.swift_start_icon).performClick();
        settle(Launcher.getLauncherDrawer());
        assertTrue(Launcher.getLauncherDrawer().isDrawerOpen(GravityCompat.START));
        // The end pane is opened right after the start pane is asked to close, without settling
        // between the two.
        Launcher.getLauncherDrawer().closeDrawers();
        qsb.findViewById(R.id.swift_end_icon).performClick();
        settle(Launcher.getLauncherDrawer());
        assertTrue(Launcher.getLauncherDrawer().isDrawerOpen(GravityCompat.END));

        // The hide flag is written after the first launch and checked on a second launched
        // instance.
        prefs().putBoolean("hide_hotseat_qsb", true).commit();
        assertEquals(View.GONE, launch().getHotseat().findViewById(R.id.hotseat_qsb).getVisibility());
    }

    @Test
    public void dockBarShowsAvatarColourAndTheChosenMenu() {
        // A 4×4 bitmap is stored as base64, and its width is checked after launch. This shows the
        // dock decodes the stored avatar rather than showing a default picture.
        Bitmap face = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        prefs().putString("profile_avatar", AccountUtils.encodeTobase64(face)).putBoolean("actionbar_avatar", true)
                .putInt("hotseat_search_background_color", Color.WHITE).putBoolean("action_menu_playstore", false).commit();
        Launcher launcher = launch();
        View qsb = launcher.getHotseat().findViewById(R.id.hotseat_qsb);

        ImageView avatar = qsb.findViewById(R.id.swift_action_avatar);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(4, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals(Color.WHITE, qsb.getBackgroundTintList().getDefaultColor());

        // With the store entry turned off, the end menu must hold exactly one item, and that item
        // opens the settings screen.
        qsb.findViewById(R.id.menu_end_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(1, popup.getMenu().size());
        // The listener registered on the popup is called with its only item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(SettingsInterfaceActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void headerSearchesAndItsClockOpensTheCalendar() {
        // With smartspace_goo on, the header's tab starts the search helper and its clock opens
        // the calendar provider's time view.
        prefs().putBoolean("smartspace_goo", true).commit();
        Launcher launcher = launch();
        View header = launcher.findViewById(R.id.search_space_header);

        header.findViewById(R.id.now_tab).performClick();
        assertEquals(SearchHelper.class.getName(), nextStartedClass());
        header.findViewById(R.id.clock).performClick();
        Intent calendar = nextStarted();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        // Only the prefix is checked, because the rest of the URI depends on when the click
        // happened.
        assertTrue(calendar.getData().toString().startsWith(CalendarContract.CONTENT_URI + "/time/"));
    }

    @Test
    public void firstPageIsTheChosenContextPage() {
        // Indexes 0 to 4 of context_page each map to a view that only that page contains. The
        // context page sits before home, so the adapter always holds two pages and the launcher
        // opens on the second, index 1.
        int[] pageViews = {R.id.list, R.id.hotseat_qsb_search, R.id.calendarView, R.id.camera, R.id.thoughts_input};
        for (int page = 0; page < pageViews.length; page++) {
            prefs().putInt("context_page", page).commit();
            Launcher launcher = launch();
            assertEquals(2, launcher.getWorkspace().getAdapter().getCount());
            assertEquals(1, launcher.getWorkspace().getCurrentItem());
            assertNotNull(launcher.findViewById(R.id.context_page_frame).findViewById(pageViews[page]));
        }
    }

    /**
     * Writes an RSS 2.0 document to feed.xml in the cache directory, with one item per title, and
     * returns the file so its URI can be set as the custom feed. Every item's thumbnail points at
     * the app's own launcher icon resource with the encoded title as its query. Each item
     * therefore has an image that loads without a network and a URL of its own. Each call
     * overwrites the same file.
     */
    private static File writeFeed(String... titles) throws Exception {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Local</title>");
        for (String title : titles) {
            rss.append("<item><title>").append(title).append("</title><link>https://news.test/")
                    .append(title.length()).append("</link><description>About ").append(title).append("</description>")
                    .append("<media:thumbnail url=\"android.resource://").append(app().getPackageName()).append("/")
                    .append(R.mipmap.ic_launcher).append("?").append(Uri.encode(title)).append("\"/></item>");
        }
        File feed = new File(app().getCacheDir(), "feed.xml");
        try (FileWriter out = new FileWriter(feed)) {
            out.write(rss.append("</channel></rss>").toString());
        }
        return feed;
    }

    /** Lets the feed load on its own thread and hands the list its result. */
    private static RecyclerView awaitFeed(Launcher launcher, int items) throws Exception {
        RecyclerView list = launcher.findViewById(R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != items); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(items, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        return list;
    }

    @Test
    public void swiftfeedListsTheCustomFeedAndItsMenusWork() throws Exception {
        File feed = writeFeed("First story", "Second story");
        prefs().putString("news_channel", "5").putString("custom_newsfeed", feed.toURI().toString()).commit();
        Launcher launcher = launch();
        RecyclerView list = awaitFeed(launcher, 3);
        // Position 0 is the header row, so the first story is at position 1.
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("First story", ((TextView) first.findViewById(R.id.news_title)).getText().toString());
        ImageView picture = first.findViewById(R.id.news_image);
        // Thumbnails load apart from the list rows, so the same sleep-and-idle wait is repeated
        // until the image arrives.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(picture.getDrawable());
        // After scrolling 600 pixels, the header container must be shifted up by exactly its own
        // height, not by the distance scrolled. The 0.5 tolerance allows for float rounding.
        list.scrollBy(0, 600);
        assertEquals(-app().getResources().getDimension(R.dimen.swiftfeed_header_height),
                launcher.findViewById(R.id.header_container).getTranslationY(), 0.5f);

        // The row menu opens as a popup window, and its Dismiss entry is found by content
        // description. Clicking it removes the story, leaving the header and one story.
        first.findViewById(R.id.menu_click).performClick();
        ArrayList<View> dismiss = new ArrayList<>();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewsWithText(dismiss, "Dismiss", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        dismiss.get(0).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // The file is rewritten with a third story before the refresh. Four rows afterwards shows
        // the reload reread the file and brought back the story dismissed earlier.
        writeFeed("First story", "Second story", "Third story");
        SwipeRefreshLayout refresh = launcher.findViewById(R.id.refresh);
        // setRefreshing does not call the refresh listener, so the private mListener field is read
        // by reflection and invoked as a pull gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
        awaitFeed(launcher, 4);

        launcher.findViewById(R.id.personalize).performClick();
        assertEquals(SwiftfeedSettings.class.getName(), nextStartedClass());
    }

    @Test
    public void swiftfeedHeaderOnAReusedRowLeavesItsArticle() throws Exception {
        // Eight stories give nine rows, enough to scroll the header off screen. Scrolling far down
        // and back then makes position 0 bind a different view, one that earlier showed a story.
        File feed = writeFeed("A", "B", "C", "D", "E", "F", "G", "H");
        prefs().putString("news_channel", "5").putString("custom_newsfeed", feed.toURI().toString()).commit();
        RecyclerView list = awaitFeed(launch(), 9);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        list.scrollBy(0, 5000);
        list.scrollBy(0, -5000);
        View reused = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotSame(header, reused);
        reused.performClick();
        reused.findViewById(R.id.news_title).performClick();
        reused.findViewById(R.id.menu_click).performClick();
        // None of the three clicks may act: a header bound into a row that once held a story must
        // not keep that story's click handlers or menu.
        assertNull(nextStarted());
        assertNull(shadowOf(app()).getLatestPopupWindow());
        assertNull(((ImageView) reused.findViewById(R.id.news_image)).getDrawable());

        // Waiting until a real story's image loads gives any late image load for the reused row's
        // old story time to finish, and that image must not land on the header.
        ImageView article = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_image);
        for (int i = 0; i < 100 && article.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(article.getDrawable());
        assertNull(((ImageView) reused.findViewById(R.id.news_image)).getDrawable());
    }

    @Test
    public void calendarDayOpensTheCalendarAtThatDay() {
        // context_page 2 puts the calendar first. Clicking the first cell labelled 15 must start a
        // view whose URI is the calendar time path ending in milliseconds that fall on day 15.
        prefs().putInt("context_page", 2).commit();
        Launcher launcher = launch();
        ArrayList<View> days = new ArrayList<>();
        launcher.findViewById(R.id.calendarView).findViewsWithText(days, "15", View.FIND_VIEWS_WITH_TEXT);
        days.get(0).performClick();
        Uri time = nextStarted().getData();
        assertEquals(CalendarContract.CONTENT_URI + "/time/" + time.getLastPathSegment(), time.toString());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Long.parseLong(time.getLastPathSegment()));
        assertEquals(15, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void thoughtsAreSharedAndCleared() {
        // context_page 4 shows the thoughts page. Focusing the input reveals the share button, and
        // sharing wraps a text intent in a chooser whose EXTRA_INTENT carries the typed text.
        // Clearing empties the field and hides the button again.
        prefs().putInt("context_page", 4).commit();
        Launcher launcher = launch();
        EditText input = launcher.findViewById(R.id.thoughts_input);
        View share = launcher.findViewById(R.id.thoughts_share);
        input.requestFocus();
        assertEquals(View.VISIBLE, share.getVisibility());
        input.setText("Buy milk");
        share.performClick();
        Intent chooser = nextStarted();
        assertEquals("Buy milk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        launcher.findViewById(R.id.thoughts_clear).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void swiftSnapSavesTheCapturedPicture() {
        // context_page 3 shows the camera page. Each capture must write a nonempty file named
        // Snap- plus digits with a .jpg ending under Sapphyx/Swiftsnap on external storage. The
        // 499 further clicks must give 500 files, so names must stay distinct for captures made
        // back to back.
        prefs().putInt("context_page", 3).commit();
        Launcher launcher = launch();
        launcher.findViewById(R.id.capture_button).performClick();
        File[] snaps = new File(Environment.getExternalStorageDirectory(), "Sapphyx/Swiftsnap").listFiles();
        assertEquals(1, snaps.length);
        assertTrue(snaps[0].getName().matches("Snap-\\d+\\.jpg") && snaps[0].length() > 0);
        for (int i = 1; i < 500; i++) {
            launcher.findViewById(R.id.capture_button).performClick();
        }
        assertEquals(500, new File(Environment.getExternalStorageDirectory(), "Sapphyx/Swiftsnap").listFiles().length);
    }

    @Test
    public void dropDownSettingsApplyAConfirmedColumnCount() {
        // The drop-down settings rows are clicked by position: 0 sets the column count, 1 picks
        // the icon pack and 2 opens the full settings screen.
        ActivityController<DropDownSettings> controller = Robolectric.buildActivity(DropDownSettings.class).setup();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager()
                .findFragmentById(R.id.quick_settings_content);
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        rows.performItemClick(null, 0, 0);
        // The width picker is set to 6 and confirmed. The idle lets the summary update run before
        // the summary is checked for "Columns 6/1".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.width_picker)).setValue(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Columns 6/1", fragment.findPreference("drawer_columns").getSummary());

        rows.performItemClick(null, 1, 1);
        // The icon pack chooser must be a new dialog. Its first entry stores "System icons" under
        // pref_icon_pack and shows it as the row summary.
        AlertDialog packs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, packs);
        packs.getListView().performItemClick(null, 0, 0);
        assertEquals("System icons", SettingsProvider.get(app()).getString("pref_icon_pack", null));
        assertEquals("System icons", fragment.findPreference("pref_icon_pack").getSummary());

        rows.performItemClick(null, 2, 2);
        assertEquals(SettingsInterfaceActivity.class.getName(), nextStartedClass());
        // Destroying the drop-down screen must leave SettingsProvider with a different instance
        // than the one held before.
        SettingsProvider before = SettingsProvider.getInstance(app());
        controller.pause().stop().destroy();
        assertNotSame(before, SettingsProvider.assumeNotNull());
    }

    @Test
    public void kustomResetsTheStartDelayOnlyForKustom() {
        // A delete on the reset path from the first calling package must report one row and start
        // the transparent activity, which finishes itself while being created. The same delete
        // from any other package must throw a SecurityException.
        KustomDelayProvider provider = Robolectric.setupContentProvider(KustomDelayProvider.class);
        Uri reset = Uri.parse("content://com.norbenor.launcher.sapphyx.kustom/reset5secs");
        shadowOf(provider).setCallingPackage("org.kustom.widget");
        assertEquals(1, app().getContentResolver().delete(reset, null, null));
        assertEquals(AutoFinishTransparentActivity.class.getName(), nextStartedClass());
        assertTrue(Robolectric.buildActivity(AutoFinishTransparentActivity.class).create().get().isFinishing());

        shadowOf(provider).setCallingPackage("com.example.other");
        // fail() is reached only if delete returns normally, so the empty catch is the passing
        // path.
        try {
            app().getContentResolver().delete(reset, null, null);
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void searchHelperAsksForTheSearchAndFinishes() {
        // The search helper must be finishing as soon as setup() returns.
        assertTrue(Robolectric.buildActivity(SearchHelper.class).setup().get().isFinishing());
    }
}
