/*
 * Robolectric tests that drive the settings colour dialogs as a user would: open the settings
 * activity, tap a category, tap a preference row, switch to a dialog tab, act on it, dismiss it,
 * and then check the stored preference, the row's summary and the row's colour swatch. The helpers
 * must run in that order, since each finds its views through the screen the previous one opened,
 * and they idle the main looper so posted fragment work and listeners have run before the next
 * step or assertion.
 */
package com.norbenor.launcher.sapphyx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.preferences.PreferenceFragmentCompat;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColourDialogsTest {

    private SettingsInterfaceActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The flag is static, so it is reset before each test instead of being left over from an
        // earlier one.
        SettingsInterfaceActivity.dblClickToExit = false;
        prefs = SettingsProvider.get(RuntimeEnvironment.getApplication());
        // Stored before the activity is built, so it reads them on its first start; apply()
        // suffices because it updates the in-memory preferences at once.
        prefs.edit().putBoolean("FirstTime", true).putInt("version_key", 1)
                .putBoolean("homescreenTips", true).putBoolean("dockTips", true)
                .putBoolean("drawerTips", true).putBoolean("folderTips", true).apply();
        activity = Robolectric.buildActivity(SettingsInterfaceActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks due within the next 500 ms, so work posted with short delays also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the category at the position in settings and returns its preference screen. */
    private PreferenceFragmentCompat category(int position, int screenId) {
        RecyclerView list = activity.findViewById(R.id.content_list);
        // Scrolling first gives the row a view holder; for an off-screen position the lookup would
        // return null and the click would throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // The category page holds the preference screen as a child fragment under screenId.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        return (PreferenceFragmentCompat) page.getChildFragmentManager().findFragmentById(screenId);
    }

    /** Taps the row on the screen, as the user does, and returns the dialog it opened. */
    private View tapRow(PreferenceFragmentCompat screen, String key, String tag) {
        ListView list = (ListView) screen.getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the preference, and the click goes through the
            // list as a user tap does; a missing key clicks nothing, and the dialog lookup below
            // then fails.
            if (list.getAdapter().getItem(i) == screen.findPreference(key)) list.performItemClick(null, i, i);
        }
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The decor view lets callers find any view of the dialog.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private View page(View dialog, String title) {
        TabLayout tabs = dialog.findViewById(R.id.tabLayout);
        ViewPager pager = dialog.findViewById(R.id.masterViewPager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                // false switches tabs without a scroll animation, and the idle lets the page's
                // fragment create its view.
                pager.setCurrentItem(i, false);
                ShadowLooper.idleMainLooper();
                return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        // An unknown title fails the test at once instead of returning null.
        throw new AssertionError("no tab " + title);
    }

    private void close(String tag) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        ShadowLooper.idleMainLooper();
    }

    private int swatch(Preference row) {
        // Binds a fresh row view outside the screen, so the swatch shows the row's current state.
        View v = row.getView(null, new ListView(activity));
        GradientDrawable d = (GradientDrawable) ((ImageView) v.findViewById(R.id.color_view)).getDrawable();
        // The swatch is a GradientDrawable with one solid colour, and its default colour is what
        // the row shows.
        return d.getColor().getDefaultColor();
    }

    /**
     * Sets a seek bar's value directly; the assertions rely on the dialog's bar listener reacting
     * to this change.
     */
    private void bar(View page, int id, int value) {
        ((DiscreteSeekBar) page.findViewById(id)).setProgress(value);
    }

    private String clip() {
        // Reads the text of the clipboard's first item; it throws if nothing has been copied.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void copyToClipboard(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @Test
    public void adaptiveSwatchIsStoredAndShownOnTheRow() {
        // The preset secondary colour is the value the swatch click must store; scheme_toggler is
        // set as in every Adaptive test.
        prefs.edit().putBoolean("scheme_toggler", true).putInt("adaptive_color_secondary", 0xFF3366CC).apply();
        PreferenceFragmentCompat dock = category(3, R.id.dock_preferences_fragment);
        View dialog = tapRow(dock, "dock_adaptive_picker", "dock_theme");

        page(dialog, "Adaptive").findViewById(R.id.colorViewSecondary).performClick();
        close("dock_theme");

        Preference row = dock.findPreference("dock_adaptive_picker");
        // One click writes the colour under hotseat_background_color and the label under
        // dock_adaptive_value, and the row's summary and swatch follow from them.
        assertEquals(0xFF3366CC, prefs.getInt("hotseat_background_color", 0));
        assertEquals("Secondary Adaptive", prefs.getString("dock_adaptive_value", null));
        assertEquals("Secondary Adaptive", row.getSummary());
        assertEquals(0xFF3366CC, swatch(row));
    }

    @Test
    public void chromaBarsStoreColourLabelAndCopyTheHex() {
        prefs.edit().putInt("swift_actionbar_color", 0xFF102030).apply();
        PreferenceFragmentCompat dock = category(3, R.id.dock_preferences_fragment);
        View chroma = page(tapRow(dock, "swift_actionbar_actions_picker", "search_actions_theme"), "Chroma");

        chroma.findViewById(R.id.copy_value).performClick();
        // The copied hex drops the alpha: 0xFF102030 becomes #102030.
        assertEquals("#102030", clip());

        // Each bar replaces one channel of the stored colour: red 200 = 0xC8, blue 16 = 0x10,
        // alpha 128 = 0x80, and green keeps 0x20, giving 0x80C82010.
        bar(chroma, R.id.manual_red_code, 200);
        bar(chroma, R.id.manual_blue_code, 16);
        bar(chroma, R.id.manual_alpha_code, 128);
        chroma.findViewById(R.id.copy_value).performClick();
        close("search_actions_theme");

        Preference row = dock.findPreference("swift_actionbar_actions_picker");
        assertEquals(0x80C82010, prefs.getInt("swift_actionbar_color", 0));
        // The label and the copied hex name only RGB, so the alpha 0x80 shows in the stored int
        // and the swatch but not in the text.
        assertEquals("Custom #C82010", prefs.getString("swift_actionbar_color_value", null));
        // the action bar only takes this colour once automatic colouring is off
        assertFalse(prefs.getBoolean("swift_actionbar_auto", true));
        assertEquals("#C82010", clip());
        assertEquals("Custom #C82010", row.getSummary());
        assertEquals(0x80C82010, swatch(row));
    }

    @Test
    public void customPageTypesPastesAndRefusesOverlongHex() {
        prefs.edit().putBoolean("force_custom_colors", true).apply();
        PreferenceFragmentCompat drawer = category(4, R.id.drawer_preferences_fragment);
        View custom = page(tapRow(drawer, "drawer_adaptive_picker", "drawer_theme"), "Custom");
        EditText hex = custom.findViewById(R.id.custom_hex_input);

        // Typing a full AARRGGBB value stores it at once, before the dialog closes.
        hex.setText("FF336699");
        assertEquals(0xFF336699, prefs.getInt("drawer_color_bkg", 0));

        // the "add alpha" box starts checked, so a pasted RRGGBB gets an opaque FF in front
        copyToClipboard("112233");
        custom.findViewById(R.id.paste_data).performClick();
        assertEquals("FF112233", hex.getText().toString());
        assertEquals(0xFF112233, prefs.getInt("drawer_color_bkg", 0));

        // Eight digits pasted with the alpha box checked are refused: the stored colour stays
        // 0xFF112233 and the field is made unfocusable.
        copyToClipboard("80445566");
        custom.findViewById(R.id.paste_data).performClick();
        assertEquals(0xFF112233, prefs.getInt("drawer_color_bkg", 0));
        assertFalse(hex.isFocusable());

        // cancle lifts the refusal so the field can be edited again, as
        // customPageTakesTheChromaCopyAndAnOverlongHexLocksTheFieldOnlyUntilCleared checks.
        custom.findViewById(R.id.cancle).performClick();
        hex.setText("FF112233");
        // Alpha 64 = 0x40 replaces only the alpha of FF112233, giving 0x40112233; the summary for
        // this page is Pals followed by the RGB part.
        bar(custom, R.id.custom_alpha_input, 64);
        close("drawer_theme");
        Preference row = drawer.findPreference("drawer_adaptive_picker");
        assertEquals(0x40112233, prefs.getInt("drawer_color_bkg", 0));
        assertEquals("Pals #112233", row.getSummary());
        assertEquals(0x40112233, swatch(row));
    }

    @Test
    public void rowsWithoutDialogsInTheFirstCommitOpenTheirOwn() {
        // Black has every channel at 0, so alpha 10 alone gives argb(10, 0, 0, 0) while the label
        // stays #000000.
        prefs.edit().putInt("fast_handler_color", Color.BLACK).apply();
        PreferenceFragmentCompat drawer = category(4, R.id.drawer_preferences_fragment);
        bar(page(tapRow(drawer, "fast_handle_picker", "fast_theme"), "Chroma"), R.id.manual_alpha_code, 10);
        close("fast_theme");
        assertEquals(Color.argb(10, 0, 0, 0), prefs.getInt("fast_handler_color", 0));
        assertEquals("Custom #000000", drawer.findPreference("fast_handle_picker").getSummary());

        prefs.edit().putBoolean("scheme_toggler", true).putInt("adaptive_color_accent", 0xFFAA0000).apply();
        // The accent swatch writes drawer_menu_tint, a key whose name differs from the row's.
        page(tapRow(drawer, "drawer_accent_picker", "drawer_search_theme"), "Adaptive").findViewById(R.id.colorViewAccent).performClick();
        close("drawer_search_theme");
        assertEquals(0xFFAA0000, prefs.getInt("drawer_menu_tint", 0));
        assertEquals("Accent Adaptive", drawer.findPreference("drawer_accent_picker").getSummary());
    }

    @Test
    public void everyOtherRowOpensADialogThatStoresItsKeys() {
        // Each entry gives the category position, screen id, row key, dialog tag, colour key and
        // label key.
        Object[][] rows = {
                {5, R.id.folder_preferences_fragment, "folder_content_picker", "folder_theme", "folder_content_color", "folder_content_color_value"},
                {5, R.id.folder_preferences_fragment, "folder_preview_picker", "folder_pre_theme", "folder_preview_color", "folder_preview_color_value"},
                {1, R.id.homescreen_preferences_fragment, "homescreen_text_picker", "theme", "workspace_text_color", "workspace_text_value"},
                {3, R.id.dock_preferences_fragment, "swift_actionbar_picker", "search_theme", "hotseat_search_background_color", "hotseat_search_adaptive_value"}};
        for (Object[] r : rows) {
            PreferenceFragmentCompat screen = category((Integer) r[0], (Integer) r[1]);
            String tag = (String) r[3];
            // Every row starts from black, so green 255 and alpha 200 give 0xC800FF00, labelled
            // #00FF00.
            prefs.edit().putInt((String) r[4], Color.BLACK).apply();
            View chroma = page(tapRow(screen, (String) r[2], tag), "Chroma");
            bar(chroma, R.id.manual_green_code, 255);
            bar(chroma, R.id.manual_alpha_code, 200);
            close(tag);
            // The tag is the assertion message, so a failure names the dialog.
            assertEquals(tag, 0xC800FF00, prefs.getInt((String) r[4], 0));
            assertEquals(tag, "Custom #00FF00", prefs.getString((String) r[5], null));
            assertEquals(tag, "Custom #00FF00", screen.findPreference((String) r[2]).getSummary());
        }
    }

    @Test
    public void automaticDrawerTextStoresTheColourForTheBackground() {
        // With drawer_text_auto off and a red text colour stored, the Automatic choice shows up as
        // a change; the background is white.
        prefs.edit().putBoolean("scheme_toggler", true).putBoolean("drawer_text_auto", false)
                .putInt("drawer_color_bkg", Color.WHITE).putInt("drawer_text_color", Color.RED).apply();
        PreferenceFragmentCompat drawer = category(4, R.id.drawer_preferences_fragment);
        page(tapRow(drawer, "drawer_text_picker", "drawer_text_theme"), "Adaptive").findViewById(R.id.colorViewDefault).performClick();
        close("drawer_text_theme");

        Preference row = drawer.findPreference("drawer_text_picker");
        // On this white background the expected automatic text colour is textColorPrimaryInverse.
        int light = ContextCompat.getColor(activity, R.color.textColorPrimaryInverse);
        assertEquals(light, prefs.getInt("drawer_text_color", 0));
        assertEquals("Automatic", row.getSummary());
        assertEquals(light, swatch(row));
    }

    @Test
    public void chromaBarsStartFromTheStoredColourAndKeepTheAlpha() {
        prefs.edit().putInt("workspace_text_color", 0xFF112233).apply();
        PreferenceFragmentCompat home = category(1, R.id.homescreen_preferences_fragment);
        View chroma = page(tapRow(home, "homescreen_text_picker", "theme"), "Chroma");

        // The bars start from the stored 0xFF112233: red 200 gives 0xFFC82233, keeping the alpha
        // and the other channels.
        bar(chroma, R.id.manual_red_code, 200);
        assertEquals(0xFFC82233, prefs.getInt("workspace_text_color", 0));
        bar(chroma, R.id.manual_alpha_code, 128);
        // Alpha 128 and then green 0 give 0x80C80033, so each bar builds on the previous change.
        bar(chroma, R.id.manual_green_code, 0);
        assertEquals(0x80C80033, prefs.getInt("workspace_text_color", 0));
    }

    @Test
    public void customPageStartsFromTheStoredColour() {
        prefs.edit().putBoolean("force_custom_colors", true).putInt("hotseat_search_background_color", 0xFF336699)
                .putInt("drawer_color_bkg", 0xFF112233).apply();
        View custom = page(tapRow(category(3, R.id.dock_preferences_fragment), "swift_actionbar_picker", "search_theme"), "Custom");
        // Toggling the transparency box alone leaves the stored colour as it was.
        custom.findViewById(R.id.check_transparent).performClick();
        assertEquals(0xFF336699, prefs.getInt("hotseat_search_background_color", 0));
        close("search_theme");

        custom = page(tapRow(category(4, R.id.drawer_preferences_fragment), "drawer_adaptive_picker", "drawer_theme"), "Custom");
        // Alpha 128 applied to the stored 0xFF112233 gives 0x80112233, which shows the Custom page
        // started from the stored RGB.
        bar(custom, R.id.custom_alpha_input, 128);
        assertEquals(0x80112233, prefs.getInt("drawer_color_bkg", 0));
    }

    @Test
    public void customPageTakesTheChromaCopyAndAnOverlongHexLocksTheFieldOnlyUntilCleared() {
        prefs.edit().putBoolean("force_custom_colors", true).putInt("hotseat_search_background_color", 0xFF112233).apply();
        View dialog = tapRow(category(3, R.id.dock_preferences_fragment), "swift_actionbar_picker", "search_theme");
        page(dialog, "Chroma").findViewById(R.id.copy_value).performClick();
        View custom = page(dialog, "Custom");
        EditText hex = custom.findViewById(R.id.custom_hex_input);
        // Zeroing the preference makes the paste below the only source of the value checked next.
        prefs.edit().putInt("hotseat_search_background_color", 0).apply();

        // The clipboard holds #112233 from the Chroma copy; pasted with the alpha added, it stores
        // 0xFF112233.
        custom.findViewById(R.id.paste_data).performClick();
        assertEquals(0xFF112233, prefs.getInt("hotseat_search_background_color", 0));

        // Nine digits lock the field until cancle is clicked.
        hex.setText("FF1122334");
        assertFalse(hex.isFocusable());
        custom.findViewById(R.id.cancle).performClick();
        assertTrue(hex.isFocusable());
    }

    @Test
    public void automaticSwatchTurnsAutoBackOnAfterAnotherSwatch() {
        prefs.edit().putBoolean("scheme_toggler", true).apply();
        View adaptive = page(tapRow(category(3, R.id.dock_preferences_fragment), "swift_actionbar_actions_picker", "search_actions_theme"), "Adaptive");

        // Another swatch is chosen first so the Automatic click must turn the flag back on; the
        // false default in getBoolean shows that true was actually written.
        adaptive.findViewById(R.id.colorViewPrimary).performClick();
        adaptive.findViewById(R.id.colorViewDefault).performClick();
        assertTrue(prefs.getBoolean("swift_actionbar_auto", false));
        assertEquals("Automatic", prefs.getString("swift_actionbar_color_value", null));
    }
}
