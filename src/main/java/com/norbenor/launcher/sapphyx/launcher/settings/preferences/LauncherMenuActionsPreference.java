/*
 * Supplies the launcher-menu action choices to a multi-select list preference through three
 * overridden hooks: fifteen setting keys, a default on/off flag for each, and display names read
 * from a string array. The arrays are tied together only by position, so any action added, removed
 * or moved must change all three the same way.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.norbenor.launcher.sapphyx.R;

/**
 * Preference that lets the user choose which actions appear in the launcher menu.
 */
public class LauncherMenuActionsPreference extends MultiSelectListPreference {
	/**
	 * Only widgets, wallpaper, settings, icons and restart start enabled.
	 */
	private static final boolean DEFAULT_ENABLE_OVERVIEW = false;
	private static final boolean DEFAULT_ENABLE_WIDGETS = true;
	private static final boolean DEFAULT_ENABLE_WALLPAPER = true;
	private static final boolean DEFAULT_ENABLE_SETTINGS = true;
	private static final boolean DEFAULT_ENABLE_CHANGELOG = false;
	private static final boolean DEFAULT_ENABLE_BNR = false;
        private static final boolean DEFAULT_ENABLE_ADD = false;
	private static final boolean DEFAULT_ENABLE_ICONS = true;
        private static final boolean DEFAULT_ENABLE_REMOVE = false;
	private static final boolean DEFAULT_ENABLE_DEFAULT = false;
        private static final boolean DEFAULT_ENABLE_LOCK = false;
	private static final boolean DEFAULT_ENABLE_UNLOCK = false;
	private static final boolean DEFAULT_ENABLE_RESTART = true;
	private static final boolean DEFAULT_ENABLE_USER = false;
	private static final boolean DEFAULT_ENABLE_PEOPLELOCK = false;

	public LauncherMenuActionsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, android.R.attr.preferenceStyle);
	}

	public LauncherMenuActionsPreference(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.preferenceStyle);
	}

	public LauncherMenuActionsPreference(Context context) {
		super(context, null);
	}

	// Same order as the keys returned by getKeys().
	@Override
	protected boolean[] getDefaults() {
		// For example, position 5 pairs DEFAULT_ENABLE_DEFAULT with qa_screen, position 12 pairs
		// DEFAULT_ENABLE_BNR with qa_backup (off), and position 10 pairs DEFAULT_ENABLE_RESTART
		// with qa_restart (on). The order differs from the field declarations above.
		return new boolean[] { DEFAULT_ENABLE_OVERVIEW, DEFAULT_ENABLE_WIDGETS, DEFAULT_ENABLE_WALLPAPER,
				DEFAULT_ENABLE_SETTINGS, DEFAULT_ENABLE_CHANGELOG, DEFAULT_ENABLE_DEFAULT, DEFAULT_ENABLE_ADD,
				DEFAULT_ENABLE_REMOVE, DEFAULT_ENABLE_LOCK, DEFAULT_ENABLE_UNLOCK, DEFAULT_ENABLE_RESTART,
				DEFAULT_ENABLE_ICONS, DEFAULT_ENABLE_BNR, DEFAULT_ENABLE_USER, DEFAULT_ENABLE_PEOPLELOCK };
	}

	@Override
	protected String[] getKeys() {
		return new String[] { "qa_overview", "qa_widgets", "qa_wallpaper", "qa_settings", "qa_changelog", "qa_screen", "qa_addscreen",
				"qa_subscreen", "qa_lockscreen", "qa_unlockscreen", "qa_restart", "qa_icons", "qa_backup", "qa_account",
				"qa_security" };
	}

	@Override
	protected String[] getNames() {
			// The labels come from launcher_menu_entries and line up with getKeys by index.
			// Reordering the keys therefore means reordering that resource array too.
			Resources res = this.getContext().getResources();
			return res.getStringArray(R.array.launcher_menu_entries);
	}
}
