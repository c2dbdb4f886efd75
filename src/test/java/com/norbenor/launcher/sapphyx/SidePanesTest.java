/*
 * Robolectric tests that drive the launcher's two side drawers end to end. Each test registers
 * three launchable apps with the shadow package manager, writes preferences through
 * SettingsProvider and builds SapphyxLauncherActivity with one drawer open. It then reads static
 * tab adapters, views, popups and the intents the activity started. Start-drawer tests cover the
 * tabs, search, the long-press menu and the notification stripe. End-drawer tests cover the
 * profile header and the tiles. Checklist tests cover how the hidden-apps activities store ticks
 * that the tabs later read.
 */
package com.norbenor.launcher.sapphyx;

import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;
import com.norbenor.launcher.sapphyx.launcher.SapphyxLauncherActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.AllAppsAdapter;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.MasterTab.SwiftAppsMaster;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Notifications.SwiftNotificationListener;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabThree.CategoryThreeHiddenAppsActivity;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabThree.SwiftAppsThree;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabTwo.SwiftAppsTwo;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one.CategoryOneHiddenAppsActivity;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_two.CategoryTwoHiddenAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SidePanesTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        SettingsProvider.invalidate();
        // AsyncTask work runs at once on the calling thread, so lists that load through AsyncTask
        // are filled by the time setup() or a click returns; the checklist test that must leave
        // before loading replaces this with an executor that drops every task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        // Gamma alone carries FLAG_SYSTEM; the long-press test relies on this to expect no
        // Uninstall entry in its menu.
        install("com.example.gamma", "Gamma", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Registers the package and an activity named pkg + ".Main" with a MAIN/LAUNCHER filter, so
     * the app is found as launchable; its title comes from nonLocalizedLabel, and "pkg/pkg.Main"
     * is the form the hidden-apps preferences store.
     */
    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = info.applicationInfo;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        shadowOf(ctx.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
    }

    /**
     * setup() takes the activity through create, start and resume; the drawer opens without
     * animation, and idling the main looper runs the layout and loading work it posted before any
     * assertion reads the views.
     */
    private SapphyxLauncherActivity launcher(int drawerGravity) {
        SapphyxLauncherActivity launcher = Robolectric.buildActivity(SapphyxLauncherActivity.class).setup().get();
        Launcher.getLauncherDrawer().openDrawer(drawerGravity, false);
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /**
     * Reads titles in adapter order, so comparing the lists checks both which apps a tab holds and
     * their order.
     */
    private static ArrayList<String> titles(AllAppsAdapter adapter) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getTitle(i));
        return titles;
    }

    /**
     * Climbs from the matching text view to the RecyclerView's direct child, the row's itemView,
     * so clicks reach the row's own listeners; only the first match inside the pager is used, and
     * a title shown nowhere makes get(0) throw.
     */
    private static View row(SapphyxLauncherActivity launcher, String title) {
        ArrayList<View> found = new ArrayList<>();
        launcher.findViewById(R.id.swift_apps_pager).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The titles of the popup just shown; clicks the one named, if any. */
    private ArrayList<String> popup(String click) {
        // Reads the newest popup; entries are collected in full even when one is clicked on the
        // way, and a null click matches nothing, so popup(null) only lists.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<String> names = new ArrayList<>();
        collect(window.getContentView(), click, names);
        return names;
    }

    /**
     * Depth-first walk that records a parent's description before its children's, children in
     * index order; the order matters because tests compare the whole list, and views without a
     * description are skipped while their children are still visited.
     */
    private static void collect(View view, String click, ArrayList<String> names) {
        if (view.getContentDescription() != null) {
            names.add(view.getContentDescription().toString());
            if (view.getContentDescription().toString().equals(click)) view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), click, names);
        }
    }

    @Test
    public void startDrawerShowsTabsFiltersAndLaunches() {
        // Three categories give three tabs; the category-one key removes Gamma from the master
        // tab, while the category-two key names the only app the second tab shows, as the
        // assertions below expect ([Alpha, Beta] and [Beta]).
        SettingsProvider.put(ctx).putInt("quick_apps_categories", 3)
                .putString("qa_cat_one_hidden_apps", "com.example.gamma/com.example.gamma.Main")
                .putString("qa_cat_two_hidden_apps", "com.example.beta/com.example.beta.Main").commit();
        SapphyxLauncherActivity launcher = launcher(GravityCompat.START);
        ViewPager pager = launcher.findViewById(R.id.swift_apps_pager);
        TabLayout tabs = launcher.findViewById(R.id.swift_apps_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Work Apps", tabs.getTabAt(1).getText().toString());

        assertEquals(java.util.Arrays.asList("Alpha", "Beta"), titles(SwiftAppsMaster.mAdapter));
        assertEquals(Collections.singletonList("Beta"), titles(SwiftAppsTwo.mAdapter));
        // The third page is selected before SwiftAppsThree.mAdapter is read, so its fragment has
        // been built; with nothing stored under the category-three key the tab is empty.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, SwiftAppsThree.mAdapter.getItemCount());
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();

        TextView search = launcher.findViewById(R.id.swift_search_input);
        search.requestFocus();
        search.setText("ALP");
        // Checked before idling: typing "ALP" narrows the master list to Alpha at once, regardless
        // of letter case.
        assertEquals(Collections.singletonList("Alpha"), titles(SwiftAppsMaster.mAdapter));
        ShadowLooper.idleMainLooper();
        row(launcher, "Alpha").performClick();
        assertEquals("com.example.alpha", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Clearing the search brings the full master list back.
        launcher.findViewById(R.id.swift_clear).performClick();
        assertEquals(java.util.Arrays.asList("Alpha", "Beta"), titles(SwiftAppsMaster.mAdapter));
    }

    @Test
    public void panelOptionsSwapTheHeaderAndHideTheTiles() {
        // With swift_header_layout off the gesture frame replaces the user info frame, and with
        // show_swift_actions off the tile bar is gone.
        SettingsProvider.put(ctx).putBoolean("swift_header_layout", false).putBoolean("show_swift_actions", false).commit();
        SapphyxLauncherActivity launcher = launcher(GravityCompat.END);
        assertEquals(View.GONE, launcher.findViewById(R.id.user_info_frame).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.user_gesture_frame).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.miniBar).getVisibility());
    }

    @Test
    public void longPressMenuOffersTheAppActions() throws Exception {
        // A dynamic shortcut for Alpha's Main activity; its label "Compose" is expected as the
        // only entry of Alpha's Shortcuts submenu.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(ctx.createPackageContext("com.example.alpha", 0), "compose")
                .setShortLabel("Compose")
                .setActivity(new ComponentName("com.example.alpha", "com.example.alpha.Main"))
                .setIntent(new Intent(Intent.ACTION_VIEW)).build();
        shadowOf(ctx.getSystemService(LauncherApps.class)).addDynamicShortcut(shortcut);
        SapphyxLauncherActivity launcher = launcher(GravityCompat.START);

        // The long-press result must be true, which marks it consumed; Gamma is the system app, so
        // its menu lacks Uninstall, and clicking Share starts a chooser wrapping a text intent
        // with the Play Store link.
        assertTrue("a consumed long-press launches nothing on release", row(launcher, "Gamma").performLongClick());
        assertFalse(popup("Share").contains("Uninstall"));
        Intent share = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.gamma",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row(launcher, "Alpha").performLongClick();
        // Alpha's full menu in order; About opens the app details screen for
        // "package:com.example.alpha".
        assertEquals(java.util.Arrays.asList("About", "Uninstall", "Share", "Playstore", "Shortcuts", "Channels"), popup("About"));
        Intent about = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, about.getAction());
        assertEquals("package:com.example.alpha", about.getDataString());

        // Each entry is tried from a fresh long-press, so every popup() call reads a newly shown
        // menu.
        row(launcher, "Alpha").performLongClick();
        popup("Playstore");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alpha",
                shadowOf(launcher).getNextStartedActivity().getDataString());
        row(launcher, "Alpha").performLongClick();
        popup("Channels");
        assertEquals("com.example.alpha", shadowOf(launcher).getNextStartedActivity().getStringExtra(Settings.EXTRA_APP_PACKAGE));
        row(launcher, "Alpha").performLongClick();
        // Clicking Shortcuts shows a second popup, which popup(null) then reads.
        popup("Shortcuts");
        assertEquals(Collections.singletonList("Compose"), popup(null));

        row(launcher, "Alpha").performLongClick();
        popup("Uninstall");
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.alpha", uninstall.getDataString());

        // Beta loses its launcher activity while its row is still listed; its menu still opens,
        // and it offers no Shortcuts entry.
        shadowOf(ctx.getPackageManager()).removeActivity(new ComponentName("com.example.beta", "com.example.beta.Main"));
        row(launcher, "Beta").performLongClick();
        assertEquals(java.util.Arrays.asList("About", "Uninstall", "Share", "Playstore", "Channels"), popup(null));
    }

    @Test
    public void notificationsColourTheStripeUntilRemovedOrOpened() {
        SapphyxLauncherActivity launcher = launcher(GravityCompat.START);
        SwiftNotificationListener listener = Robolectric.setupService(SwiftNotificationListener.class);
        // This notification has a content intent; the test with two activities for Beta uses one
        // without.
        Notification n = new Notification.Builder(ctx, "c").setContentIntent(
                PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)).build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.beta", "com.example.beta", 1, "tag",
                0, 0, n, Process.myUserHandle(), null, 0);

        // Beta gets the same notification posted twice and then removed twice; the stripe must be
        // lit after the posts and back to colour 0 after the removals.
        listener.onNotificationPosted(sbn, null);
        listener.onNotificationPosted(sbn, null);
        ShadowLooper.idleMainLooper();
        assertNotEquals(0, ((ColorDrawable) row(launcher, "Beta").findViewById(R.id.color_index).getBackground()).getColor());
        listener.onNotificationRemoved(sbn);
        listener.onNotificationRemoved(sbn);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ColorDrawable) row(launcher, "Beta").findViewById(R.id.color_index).getBackground()).getColor());

        // After a new post, clicking Beta's row must leave the listener's stored count for the
        // package at -1.
        listener.onNotificationPosted(sbn, null);
        ShadowLooper.idleMainLooper();
        row(launcher, "Beta").performClick();
        assertEquals(-1, SwiftNotificationListener.getNotificationCount(ctx, "com.example.beta"));
    }

    @Test
    public void aNotificationWithoutAnIntentCountsOnceForAnAppOfTwoActivities() throws Exception {
        // Beta gets a second launchable activity, so the app has two launcher entries.
        ActivityInfo second = new ActivityInfo();
        second.packageName = "com.example.beta";
        second.name = "com.example.beta.Second";
        second.applicationInfo = ctx.getPackageManager().getApplicationInfo("com.example.beta", 0);
        shadowOf(ctx.getPackageManager()).addOrUpdateActivity(second);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.beta", second.name), filter);
        SapphyxLauncherActivity launcher = launcher(GravityCompat.START);
        SwiftNotificationListener listener = Robolectric.setupService(SwiftNotificationListener.class);
        StatusBarNotification sbn = new StatusBarNotification("com.example.beta", "com.example.beta", 1, "tag",
                0, 0, new Notification.Builder(ctx, "c").build(), Process.myUserHandle(), null, 0);

        // One post without a content intent and one removal must light and then clear the stripe,
        // with no leftover count from the second activity.
        listener.onNotificationPosted(sbn, null);
        ShadowLooper.idleMainLooper();
        assertNotEquals(0, ((ColorDrawable) row(launcher, "Beta").findViewById(R.id.color_index).getBackground()).getColor());
        listener.onNotificationRemoved(sbn);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ColorDrawable) row(launcher, "Beta").findViewById(R.id.color_index).getBackground()).getColor());
    }

    @Test
    public void showAppsChecklistsStoreTheTicksTheTabsRead() {
        ActivityController<CategoryThreeHiddenAppsActivity> three = Robolectric.buildActivity(CategoryThreeHiddenAppsActivity.class).setup();
        ListView list = three.get().getListView();
        // The checklist lists all three installed apps, and ticking position 2 stores Gamma's
        // component string once the activity pauses.
        assertEquals(3, list.getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);
        three.pause();
        assertEquals("com.example.gamma/com.example.gamma.Main",
                SettingsProvider.get(ctx).getString("qa_cat_three_hidden_apps", ""));

        ActivityController<CategoryOneHiddenAppsActivity> one = Robolectric.buildActivity(CategoryOneHiddenAppsActivity.class).setup();
        // Ticks position 1, then destroys the activity; a fresh instance must show the tick again,
        // with a badge count of "1".
        one.get().getListView().performItemClick(null, 1, 1);
        one.pause().stop().destroy();
        one = Robolectric.buildActivity(CategoryOneHiddenAppsActivity.class).setup();
        assertTrue(one.get().getListView().isItemChecked(1));
        assertEquals("1", ((NotificationBadge) one.get().findViewById(R.id.tickCount)).getText().toString());

        // Back in the launcher, the category-one tick (position 1) has left Beta out of the master
        // tab, and the category-three tick makes Gamma the third tab's only app.
        SettingsProvider.put(ctx).putInt("quick_apps_categories", 3).commit();
        SapphyxLauncherActivity launcher = launcher(GravityCompat.START);
        ((ViewPager) launcher.findViewById(R.id.swift_apps_pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("Alpha", "Gamma"), titles(SwiftAppsMaster.mAdapter));
        assertEquals(Collections.singletonList("Gamma"), titles(SwiftAppsThree.mAdapter));
    }

    @Test
    public void leavingTheChecklistsBeforeTheyLoadKeepsTheStoredTicks() {
        String beta = "com.example.beta/com.example.beta.Main";
        SettingsProvider.put(ctx).putString("qa_cat_one_hidden_apps", beta).putString("qa_cat_two_hidden_apps", beta)
                .putString("qa_cat_three_hidden_apps", beta).commit();
        // Every task is dropped, so the checklists never load; pausing them must not overwrite the
        // stored ticks with an empty list.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.buildActivity(CategoryOneHiddenAppsActivity.class).setup().pause();
        Robolectric.buildActivity(CategoryTwoHiddenAppsActivity.class).setup().pause();
        Robolectric.buildActivity(CategoryThreeHiddenAppsActivity.class).setup().pause();
        // Two different CategoryThreeHiddenAppsActivity classes, from TabThree and category_three,
        // are both paused, and the category-three key must survive both.
        Robolectric.buildActivity(com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_three
                .CategoryThreeHiddenAppsActivity.class).setup().pause();
        for (String key : new String[] {"qa_cat_one_hidden_apps", "qa_cat_two_hidden_apps", "qa_cat_three_hidden_apps"}) {
            assertEquals(key, beta, SettingsProvider.get(ctx).getString(key, ""));
        }
    }

    @Test
    public void endDrawerShowsProfileAndTilesThatOpenTheirScreens() {
        // Sets the nickname and a custom action that points at Alpha's Main activity; the sticky
        // battery broadcast at 57 of 100 is the value the battery tile shows as "57".
        SettingsProvider.put(ctx).putString("profile_nickname", "Nora").putString("custom_action_one_title", "Notes").commit();
        SettingsUtils.setActionOneValue(ctx, "Notes", "com.example.alpha", "com.example.alpha.Main");
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        SapphyxLauncherActivity launcher = launcher(GravityCompat.END);
        assertEquals("Nora", ((TextView) launcher.findViewById(R.id.panel_user_nm)).getText().toString());
        RecyclerView tiles = launcher.findViewById(R.id.miniBar);
        assertEquals("[Wifi, Bluetooth, No alarm, Display, Volume, 57, Cellular, Notes]", tileTitles(tiles));

        // The first tile, Wifi, opens the Wi-Fi settings screen.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        // Position 7 is scrolled to and idled before reading, because RecyclerView only binds
        // holders for positions it has laid out.
        tiles.scrollToPosition(7);
        ShadowLooper.idleMainLooper();
        tiles.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent custom = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"), custom.getComponent());
        assertEquals(Intent.ACTION_VIEW, custom.getAction());

        // Battery rises to 80 and an alarm is set an hour ahead; after 25 seconds of main-looper
        // time the tiles must show "80" and no longer "No alarm".
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ctx.getSystemService(AlarmManager.class).setAlarmClock(
                new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 3_600_000L, null),
                PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        String after = tileTitles(tiles);
        assertTrue(after, after.contains(", 80, ") && !after.contains("No alarm"));

        FragmentManager fragments = launcher.getFragmentManager();
        // Detaching and reattaching the end drawer rebuilds its view; the tile bar must still hold
        // 8 tiles, the same count as before.
        fragments.beginTransaction().detach(fragments.findFragmentById(R.id.end_drawer)).commitNow();
        fragments.beginTransaction().attach(fragments.findFragmentById(R.id.end_drawer)).commitNow();
        assertEquals(8, ((RecyclerView) launcher.findViewById(R.id.miniBar)).getAdapter().getItemCount());
    }

    private static String tileTitles(RecyclerView tiles) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and idled first, since findViewHolderForAdapterPosition
            // returns null for positions that are not bound; the list's toString gives the "[a,
            // b]" form compared in the end-drawer test.
            tiles.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            titles.add(((TextView) tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.action_title)).getText().toString());
        }
        return titles.toString();
    }
}
