/*
 * Robolectric tests that drive the launcher's settings pages the way a user would: each test opens
 * the settings activity, taps a category row by its list position, then clicks preferences,
 * buttons or dialog items and checks the stored preferences, the files on external storage, the
 * started intents and the toasts that result. The private helpers form the path most tests follow:
 * openPage builds the activity and taps a row, page and preferences find the fragment that row
 * shows, and click simulates a tap on one preference by its key. Every test shares the preferences
 * seeded in setUp, the 2x2 wallpaper bitmap and the external storage folders. The sketch, backup
 * and restore tests also read back the files the app writes there.
 */
package com.norbenor.launcher.sapphyx;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.koolio.library.FontList;
import com.norbenor.launcher.sapphyx.launcher.settings.AboutProject;
import com.norbenor.launcher.sapphyx.launcher.settings.Changelog;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.AdaptiveColorsActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.AdaptiveExtractionColorsActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.FontFamilyListActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.FontVariantListActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.extendedSettings.PeopleLockActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.AboutFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.AdaptiveColorPaletteFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.BackupNdRestoreFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.GesturesFragmentPreferences;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.IconicsFragmentPreferences;
import com.norbenor.launcher.sapphyx.launcher.settings.fragments.MenusFragment;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.sketches.DrawSketch;
import com.norbenor.launcher.sapphyx.launcher.sketches.ManageSketches;
import com.norbenor.launcher.sapphyx.launcher.sketches.SketchDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Row positions passed to openPage are fixed: 7 gestures, 8 colour palette, 9 menus, 10 icons, 11
 * backup and restore, 12 about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTwoTest {

    /**
     * Preferences store shared with the app under test, got from SettingsProvider so that values
     * written here are the ones the pages read.
     */
    private SharedPreferences prefs;

    /**
     * Runs before every test, so each test starts from the same seeded preferences and the same
     * wallpaper.
     */
    @Before
    public void setUp() throws Exception {
        // The flag is static, so it keeps its value from one test to the next in the same JVM;
        // resetting it here keeps the tests independent of each other's order.
        SettingsInterfaceActivity.dblClickToExit = false;
        prefs = SettingsProvider.get(RuntimeEnvironment.getApplication());
        // These values are in the store before any activity is built, so every screen starts with
        // them already present.
        prefs.edit().putBoolean("FirstTime", true).putInt("version_key", 1).apply();
        // A 2x2 wallpaper whose pixels are red, blue, blue and white; the colour tests compare the
        // app's extracted colours with the colours ColorProvider computes from this image.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(
                Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.BLUE, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888));
    }

    /**
     * Advances the main looper by 500 ms so that posted and delayed work, such as fragment
     * transactions and list layouts, runs before the next step or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens settings and taps the category row at the given position, as a user does. */
    private static SettingsInterfaceActivity openPage(int row) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // category list exist.
        SettingsInterfaceActivity activity = Robolectric.buildActivity(SettingsInterfaceActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.content_list);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the list is
        // scrolled to the row and the looper idled before the holder is looked up.
        list.scrollToPosition(row);
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return activity;
    }

    /**
     * The page is whatever fragment currently fills the fragment_content container after a row was
     * tapped; it is null before any tap.
     */
    private static Fragment page(SettingsInterfaceActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * Preference screens sit as child fragments inside the page, so the page's child manager is
     * searched; throwing an AssertionError gives a clear failure instead of a later
     * NullPointerException.
     */
    private static PreferenceFragmentCompat preferences(SettingsInterfaceActivity activity) {
        for (Fragment child : page(activity).getChildFragmentManager().getFragments()) {
            if (child instanceof PreferenceFragmentCompat) return (PreferenceFragmentCompat) child;
        }
        throw new AssertionError("no preference screen on the page");
    }

    /**
     * Simulates a tap by calling the screen's item-click handler directly with the adapter
     * position of the preference; the parent and view arguments are null, so this only works for
     * preferences whose click handling ignores them.
     */
    private static void click(PreferenceFragmentCompat screen, String key) {
        Preference preference = screen.findPreference(key);
        screen.getPreferenceScreen().onItemClick(null, null, indexOf(screen, preference), 0);
        idle();
    }

    /**
     * Linear scan of the root adapter that compares by identity; a preference that exists but is
     * not shown, because it is hidden or removed from the screen, fails here with its key in the
     * message.
     */
    private static int indexOf(PreferenceFragmentCompat screen, Preference preference) {
        for (int i = 0; i < screen.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            if (screen.getPreferenceScreen().getRootAdapter().getItem(i) == preference) return i;
        }
        throw new AssertionError(preference.getKey() + " not shown");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen has to be
     * checked right after the click that started it; null means nothing was started.
     */
    private static String startedClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Builds one closed stroke through the four corners of a 190-pixel square and back to the
     * start, with timestamps 0, 10, 20, 30 and 40 ms, so the overlay has a gesture to save.
     */
    private static Gesture square() {
        ArrayList<GesturePoint> points = new ArrayList<>();
        int[][] corners = {{10, 10}, {200, 10}, {200, 200}, {10, 200}, {10, 10}};
        for (int i = 0; i < corners.length; i++) {
            points.add(new GesturePoint(corners[i][0], corners[i][1], i * 10L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    /** Draws a square on the sketch screen, picks the first app for it and saves. */
    private static void drawAndSave(DrawSketch draw) {
        ((GestureOverlayView) draw.findViewById(R.id.sketch_overlay)).setGesture(square());
        draw.findViewById(R.id.sketch_choose).performClick();
        // The app chooser is a support-library dialog, so it is cast to that type; clicking list
        // item 0 picks the first launchable app.
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(0);
        draw.findViewById(R.id.sketch_save).performClick();
    }

    /** The context menu item with the given id, chosen on the list row at the given position. */
    private static MenuItem contextItem(final int id, int position) {
        // The menu info carries position as its position, a null target view and an id of 0.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        // The proxy answers getItemId with id and getMenuInfo with info and returns null for every
        // other method; if code under test calls a MenuItem method that returns a primitive,
        // unboxing that null throws a NullPointerException.
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class[]{MenuItem.class},
                (proxy, method, args) -> method.getName().equals("getItemId") ? (Object) id
                        : method.getName().equals("getMenuInfo") ? info : null);
    }

    private static File dataFolder() {
        // Backup and restore write into and read from this folder on external storage; the backup
        // tests look for their zip and settings files here.
        return new File(Environment.getExternalStorageDirectory(), "/Sapphyx/Data/");
    }

    @Test
    public void gesturesPageOpensTheSketchScreens() {
        // Row 7 opens the gestures page; both preferences on it only start other activities.
        SettingsInterfaceActivity activity = openPage(7);
        PreferenceFragmentCompat screen = preferences(activity);
        assertTrue(screen instanceof GesturesFragmentPreferences);
        click(screen, "sketch_draw");
        assertEquals(DrawSketch.class.getName(), startedClass(activity));
        click(screen, "sketch_manage");
        assertEquals(ManageSketches.class.getName(), startedClass(activity));
    }

    @Test
    public void drawnSketchIsSavedListedAndDeletedAfterConfirmation() {
        // A fake launchable activity is registered with the package manager so the sketch app
        // chooser has at least one entry to pick.
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(clock);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(clock, filter);

        DrawSketch draw = Robolectric.buildActivity(DrawSketch.class).setup().get();
        // Saving with an empty overlay must show a toast and leave the activity open; only the
        // save after drawAndSave finishes it.
        draw.findViewById(R.id.sketch_save).performClick();
        assertEquals("Draw a sketch first", ShadowToast.getTextOfLatestToast());
        drawAndSave(draw);
        assertTrue(draw.isFinishing());

        File sketches = new File(Environment.getExternalStorageDirectory(), "Sapphyx/Sketches");
        // The saved gesture library is reloaded from disk, so this checks what was written to the
        // file rather than what is held in memory.
        GestureLibrary library = GestureLibraries.fromFile(new File(sketches, "gestures"));
        assertTrue(library.load());
        assertEquals(1, library.getGestureEntries().size());
        // The single entry's name is a number: it names the preview image and is the key under
        // which the database stores the chosen action.
        String id = library.getGestureEntries().iterator().next();
        assertTrue(new File(sketches, id + ".png").exists());
        String action = ((TextView) draw.findViewById(R.id.sketch_action)).getText().toString();
        SketchDataBase dbh = new SketchDataBase(draw);
        // The action stored in the sketch database must equal the text the draw screen showed for
        // the chosen app.
        assertEquals(action, dbh.getActionOption(Integer.parseInt(id)));
        dbh.close();

        ActivityController<ManageSketches> controller = Robolectric.buildActivity(ManageSketches.class).setup();
        ManageSketches manage = controller.get();
        Preference row = manage.getPreferenceScreen().getPreference(0);
        // The manage screen lists one row per sketch with its action as the summary; the first row
        // is titled "Sketch 0".
        assertEquals("Sketch 0", row.getTitle().toString());
        assertEquals(action, row.getSummary().toString());

        // Context item id 2 on row 0 asks for confirmation first; the sketch is removed only after
        // the positive button is pressed and the looper idles.
        manage.onContextItemSelected(contextItem(2, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        library = GestureLibraries.fromFile(new File(sketches, "gestures"));
        library.load();
        assertTrue(library.getGestureEntries().isEmpty());
        dbh = new SketchDataBase(draw);
        // After deletion the database returns an empty action for the old id, and the list falls
        // back to its placeholder row.
        assertEquals("", dbh.getActionOption(Integer.parseInt(id)));
        dbh.close();
        assertEquals("No sketches yet", manage.getPreferenceScreen().getPreference(0).getTitle().toString());

        // A second sketch saved while the manage screen is paused shows up again as "Sketch 0"
        // once the screen resumes, so pause and resume reload the list.
        drawAndSave(Robolectric.buildActivity(DrawSketch.class).setup().get());
        controller.pause().resume();
        assertEquals("Sketch 0", manage.getPreferenceScreen().getPreference(0).getTitle().toString());
    }

    @Test
    public void manageSketchesAsksForStorageAgainAfterADenial() {
        // Reporting that a rationale should be shown stands for an earlier denial; the screen must
        // still request write access to storage when it opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ManageSketches manage = Robolectric.buildActivity(ManageSketches.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(manage).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void palettePageShowsTheStoredColoursAndKeepsTheSchemeSwitchBehindTheLicence() {
        // Stored as ARGB 0xFF1A2B3C; the page shows only the RGB part, "#1A2B3C", dropping the
        // alpha byte.
        prefs.edit().putInt("adaptive_color_primary", 0xFF1A2B3C).apply();
        SettingsInterfaceActivity activity = openPage(8);
        assertTrue(page(activity) instanceof AdaptiveColorPaletteFragment);
        View view = page(activity).getView();
        assertEquals("#1A2B3C", ((TextView) view.findViewById(R.id.primary_color_title)).getText().toString());
        // With no licence the scheme switch and the actions are hidden and the info text
        // explaining colour schemes is shown instead.
        assertEquals(View.GONE, view.findViewById(R.id.scheme_switch).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.info_color_schemes).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.actions_holder).getVisibility());
    }

    @Test
    public void adaptiveColoursPickAColourFromTheWallpaperAndStoreIt() {
        // Read access is granted and the scheme toggle is on, so the palette page shows its
        // wallpaper button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        prefs.edit().putBoolean("scheme_toggler", true).apply();
        SettingsInterfaceActivity settings = openPage(8);
        page(settings).getView().findViewById(R.id.wallpaper_button).performClick();
        assertEquals(AdaptiveColorsActivity.class.getName(), startedClass(settings));

        AdaptiveColorsActivity activity = Robolectric.buildActivity(AdaptiveColorsActivity.class).setup().get();
        // Tapping the second frame opens a picker dialog; nothing is stored under the secondary
        // key until a colour in that dialog is tapped.
        activity.findViewById(R.id.adaptive_frame_two).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(prefs.contains("adaptive_color_secondary"));
        dialog.findViewById(R.id.adaptive_click_one).performClick();
        int picked = prefs.getInt("adaptive_color_secondary", 0);
        // The colour stored must be the vibrant colour ColorProvider computes from the bitmap held
        // in WallpaperManagerShadow.bitmap.
        assertEquals(ColorProvider.getVibrantColor(WallpaperManagerShadow.bitmap), picked);
        dialog.findViewById(R.id.btn_apply).performClick();
        // Apply copies the picked colour onto the second swatch and confirms it with a toast.
        assertEquals(picked, ((ColorDrawable) activity.findViewById(R.id.adaptive_color_two).getBackground()).getColor());
        assertEquals("Adaptive Color Applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adaptiveColourScreensOpenBeforeStorageAccessIsGranted() {
        // Unlike the previous test, no storage permission is granted here, so both colour screens
        // must still open, and the expected colours are computed from the built-in wallpaper
        // drawable.
        WallpaperManagerShadow.readNeedsPermission = RuntimeEnvironment.getApplication();
        prefs.edit().putBoolean("scheme_toggler", true).apply();
        SettingsInterfaceActivity settings = openPage(8);
        int dominant = ColorProvider.getDominantColor(
                ((BitmapDrawable) WallpaperManager.getInstance(settings).getBuiltInDrawable()).getBitmap());
        // Masking with 0xFFFFFF drops the alpha byte before formatting, so a dominant colour of
        // 0xFF1A2B3C is expected as "#1A2B3C".
        assertEquals(String.format("#%06X", 0xFFFFFF & dominant),
                ((TextView) page(settings).getView().findViewById(R.id.primary_color_title)).getText().toString());
        AdaptiveColorsActivity activity = Robolectric.buildActivity(AdaptiveColorsActivity.class).setup().get();
        assertEquals(dominant, ((ColorDrawable) activity.findViewById(R.id.adaptive_color_one).getBackground()).getColor());
    }

    @Test
    public void extractionPickerStoresTheTouchedColourAsPrimary() {
        AdaptiveExtractionColorsActivity activity = Robolectric.buildActivity(AdaptiveExtractionColorsActivity.class).setup().get();
        View picker = activity.findViewById(R.id.multiColorPickerView);
        // A single ACTION_DOWN at 95% of the picker's width and half its height; the test relies
        // on the colour at that point having a red channel of 0xFF.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                picker.getWidth() * 0.95f, picker.getHeight() / 2f, 0));
        int primary = prefs.getInt("adaptive_color_primary", 0);
        assertEquals(0xFF, Color.red(primary));
        // The touched colour is both stored as primary and shown on the first swatch.
        assertEquals(primary, ((ColorDrawable) activity.findViewById(R.id.adaptive_color_one).getBackground()).getColor());
    }

    @Test
    public void menusPageShowsAndStoresTheMenuActionRows() {
        // The stored row count sets the picker's starting value; calling the change listener
        // directly from 1 to 2 must write 2 back to the store.
        prefs.edit().putInt("menu_action_rows", 1).apply();
        SettingsInterfaceActivity activity = openPage(9);
        assertTrue(page(activity) instanceof MenusFragment);
        NumberPicker picker = page(activity).getView().findViewById(R.id.rowPicker);
        assertEquals(1, picker.getValue());
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 2);
        assertEquals(2, prefs.getInt("menu_action_rows", 0));
    }

    @Test
    public void iconsPageKeepsLicensedRowsGatedAndPicksAnIconPack() {
        // A fake activity with an icon-theme intent filter makes one icon pack installed for the
        // pack dialog to list.
        ComponentName pack = new ComponentName("com.example.pack", "com.example.pack.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pack);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        SettingsInterfaceActivity activity = openPage(10);
        PreferenceFragmentCompat screen = preferences(activity);
        assertTrue(screen instanceof IconicsFragmentPreferences);
        // Each licensed row must be disabled and carry the licence summary while no licence is
        // present.
        for (String key : new String[]{"fontPack", "people_lock_pref", "pref_enable_shapes"}) {
            assertFalse(screen.findPreference(key).isEnabled());
            assertEquals("Requires a Sapphyx licence", screen.findPreference(key).getSummary().toString());
        }

        assertEquals("System icons", screen.findPreference("pref_icon_pack").getSummary().toString());
        click(screen, "pref_icon_pack");
        AlertDialog packs = ShadowAlertDialog.getLatestAlertDialog();
        // Two entries: the system icons choice at index 0 and the registered pack at index 1,
        // which is the one picked.
        assertEquals(2, packs.getListView().getCount());
        shadowOf(packs.getListView()).performItemClick(1);
        assertEquals("com.example.pack", prefs.getString("pref_icon_pack", null));
        // Picking a pack stores its package name and also stores a value under iconPack_icon.
        assertNotNull(prefs.getString("iconPack_icon", null));

        assertEquals("Needs notification access", screen.findPreference("pref_icon_badging").getSummary().toString());
        click(screen, "pref_icon_badging");
        // Without notification access, tapping badging adds a fragment tagged
        // "notification_access" instead of changing the setting.
        assertNotNull(screen.getFragmentManager().findFragmentByTag("notification_access"));
    }

    @Test
    public void fontListsPickAFamilyThenAVariantAndStoreIt() throws Exception {
        // A temp folder with two Roboto styles, one Lato style and one text file; the family list
        // must group the fonts by family name, sort them and leave out the file that is not a
        // font.
        File fonts = Files.createTempDirectory("fonts").toFile();
        for (String name : new String[]{"Roboto-Regular.ttf", "Roboto-Bold.ttf", "Lato-Regular.ttf", "notes.txt"}) {
            assertTrue(new File(fonts, name).createNewFile());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontFamilyListActivity.class)
                .putExtra("FontList", new FontList(fonts));
        FontFamilyListActivity families = Robolectric.buildActivity(FontFamilyListActivity.class, intent).setup().get();
        ListView list = families.findViewById(R.id.listview);
        // Families come out sorted, Lato then Roboto, so item 1 is Roboto and opens the variant
        // list.
        assertEquals(Arrays.asList("Lato", "Roboto"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(families).getNextStartedActivity();
        assertEquals(FontVariantListActivity.class.getName(), next.getComponent().getClassName());

        FontVariantListActivity variants = Robolectric.buildActivity(FontVariantListActivity.class, next).setup().get();
        list = variants.findViewById(R.id.listview);
        // The variant list for Roboto puts Bold before Regular; choosing it stores the family, the
        // variant and the absolute path of Roboto-Bold.ttf, and then finishes the screen.
        assertEquals("Bold", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals("Roboto", prefs.getString("icon_font_family", null));
        assertEquals("Bold", prefs.getString("icon_font_variant", null));
        assertEquals(new File(fonts, "Roboto-Bold.ttf").getAbsolutePath(), prefs.getString("icon_font", null));
        assertTrue(variants.isFinishing());
    }

    @Test
    public void peopleLockToggleStaysHiddenWithoutALicence() {
        // Without a licence both the toggle and the PIN field stay hidden.
        PeopleLockActivity activity = Robolectric.buildActivity(PeopleLockActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.people_switch_toggle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pin_edit).getVisibility());
    }

    @Test
    public void backupZipsTheSettingsListsItAndRestoreBringsThemBack() {
        // Five is stored before the backup and changed to three before the restore, so reading
        // five afterwards proves the restore brought the stored settings back.
        prefs.edit().putInt("dock_count", 5).apply();
        SettingsInterfaceActivity activity = openPage(11);
        assertTrue(page(activity) instanceof BackupNdRestoreFragment);
        View view = page(activity).getView();
        RecyclerView cards = view.findViewById(R.id.data_list);
        // The data page has three cards: backup at 0, restore at 1 and reset at 2.
        assertEquals(3, cards.getAdapter().getItemCount());

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        ((EditText) backup.findViewById(R.id.backup_name)).setText("home");
        ((CheckBox) backup.findViewById(R.id.db_checker)).setChecked(false);
        backup.findViewById(R.id.btn_done).performClick();
        assertTrue(new File(dataFolder(), "home.zip").exists());
        assertFalse(new File(dataFolder(), "home_backup.prefs").exists());

        view.findViewById(R.id.button_refresh).performClick();
        idle();
        RecyclerView files = view.findViewById(R.id.data_browser_list);
        // The file list is never laid out inside a window, so it is measured and laid out by hand,
        // otherwise getChildAt(0) would return null.
        files.measure(0, 0);
        files.layout(0, 0, 1000, 1000);
        assertEquals("home.zip", ((TextView) files.getChildAt(0).findViewById(R.id.file_name)).getText().toString());

        prefs.edit().putInt("dock_count", 3).apply();
        // The wallpaper is cleared before restoring so that a 2-pixel-wide bitmap afterwards shows
        // the restore also set the 2x2 wallpaper saved in the backup.
        WallpaperManagerShadow.bitmap = null;
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        ((EditText) restore.findViewById(R.id.backup_name)).setText("home");
        restore.findViewById(R.id.btn_done).performClick();
        assertEquals(5, prefs.getInt("dock_count", 0));
        assertEquals(2, WallpaperManagerShadow.bitmap.getWidth());
    }

    @Test
    public void backupWithTheBoxLeftAsItIsNamesEveryFileFromTheBox() {
        // A name is stored under backupName but the dialog's box is left as it opens; the
        // assertions expect the file named ".zip", taken from the box, and no file named
        // "home.zip".
        prefs.edit().putString("backupName", "home").apply();
        SettingsInterfaceActivity activity = openPage(11);
        RecyclerView cards = page(activity).getView().findViewById(R.id.data_list);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertTrue(new File(dataFolder(), ".zip").exists());
        assertFalse(new File(dataFolder(), "home.zip").exists());
        assertFalse(new File(dataFolder(), "null_backup.prefs").exists());
    }

    @Test
    public void restoringANameWithNoBackupStopsAfterNotFound() {
        // An empty launcher.db is created first so that the test can show a failed restore leaves
        // it in place.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("launcher.db", 0, null).close();
        Bitmap wallpaper = WallpaperManagerShadow.bitmap;
        SettingsInterfaceActivity activity = openPage(11);
        RecyclerView cards = page(activity).getView().findViewById(R.id.data_list);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        ((EditText) restore.findViewById(R.id.backup_name)).setText("work");
        restore.findViewById(R.id.btn_done).performClick();
        // Restoring a name with no backup shows a not-found toast and stops there: the database
        // file stays and the wallpaper object is still the same instance.
        assertEquals("work was not found", ShadowToast.getTextOfLatestToast());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("launcher.db").exists());
        assertSame(wallpaper, WallpaperManagerShadow.bitmap);
    }

    @Test
    public void backupThatCannotWriteItsSettingsSaysItFailed() {
        // A directory already sits at the path where the settings file would be written, so
        // writing that file fails and the backup must report failure.
        assertTrue(new File(dataFolder(), "home_backup.prefs").mkdirs());
        SettingsInterfaceActivity activity = openPage(11);
        RecyclerView cards = page(activity).getView().findViewById(R.id.data_list);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        ((EditText) backup.findViewById(R.id.backup_name)).setText("home");
        backup.findViewById(R.id.btn_done).performClick();
        assertEquals("Backup Data failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoringABackupWithNoDatabaseKeepsTheLauncherDatabaseAndSaysSo() {
        // The launcher database exists but is empty when the backup is made; restoring that backup
        // keeps the database file and shows the restore failure toast.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("launcher.db", 0, null).close();
        SettingsInterfaceActivity activity = openPage(11);
        RecyclerView cards = page(activity).getView().findViewById(R.id.data_list);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        ((EditText) backup.findViewById(R.id.backup_name)).setText("home");
        backup.findViewById(R.id.btn_done).performClick();
        assertEquals("Backup Data was successful!", ShadowToast.getTextOfLatestToast());

        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        ((EditText) restore.findViewById(R.id.backup_name)).setText("home");
        restore.findViewById(R.id.btn_done).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("launcher.db").exists());
        assertEquals("Data Restore Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAsksFirstThenClearsTheLauncherData() {
        SettingsInterfaceActivity activity = openPage(11);
        RecyclerView cards = page(activity).getView().findViewById(R.id.data_list);
        // Row 2 may be outside the laid-out area, so it is scrolled into view before its holder is
        // looked up.
        cards.scrollToPosition(2);
        idle();
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("All launcher settings will be cleared. Continue?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog clears the whole app's user data through ActivityManager, which
        // the shadow records.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void aboutPageShowsTheVersionLinksAndLicences() {
        // Row 12 opens the about page; the version line only has to start with "Version", because
        // the exact number comes from the build.
        SettingsInterfaceActivity activity = openPage(12);
        assertTrue(page(activity) instanceof AboutFragment);
        View view = page(activity).getView();
        assertTrue(((TextView) view.findViewById(R.id.dev_version)).getText().toString().startsWith("Version"));
        assertEquals("Alex Morgan", ((TextView) view.findViewById(R.id.dev_one_name)).getText().toString());

        view.findViewById(R.id.dev_changelog).performClick();
        assertEquals(Changelog.class.getName(), startedClass(activity));
        view.findViewById(R.id.dev_share).performClick();
        // Share starts a chooser, so the share intent itself is read from the chooser's
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx",
                share.getStringExtra(Intent.EXTRA_TEXT));

        view.findViewById(R.id.dev_license).performClick();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Licenses", shadowOf(licences).getTitle().toString());
        // The licences dialog text only has to mention Glide, one of the libraries it lists.
        assertTrue(shadowOf(licences).getMessage().toString().contains("Glide"));
    }

    @Test
    public void aboutProjectOpensWithItsCredits() {
        // The project screen sets its own action bar title and inflates the about-page view, which
        // must be found in its layout.
        AboutProject about = Robolectric.buildActivity(AboutProject.class).setup().get();
        assertEquals("About Project", about.getSupportActionBar().getTitle().toString());
        assertNotNull(about.findViewById(R.id.fancyaboutpage));
    }
}
