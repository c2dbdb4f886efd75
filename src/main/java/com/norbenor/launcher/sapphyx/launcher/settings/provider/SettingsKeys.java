/*
 * Defines the string names under which the launcher's settings are stored, all as public static
 * final String constants, so callers use names instead of literals. SettingsProvider extends this
 * class and inherits the constants. It passes them to its default SharedPreferences helpers and
 * reads a handful of them into fields in its constructor. The stored string, not the Java
 * identifier, is what persists on the device. A constant can be renamed freely, but changing its
 * value leaves earlier saved data under the old name, where it is no longer found.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.provider;

/**
 * Holds no state and no methods; it is public and non-final so SettingsProvider can extend it and
 * use the constants without qualification, as it does with TEXT_HEIGHT_VALUE and ENABLE_SWIFT.
 * Through SettingsProvider every key lives in the same default preferences file, so a new key must
 * use a string not already taken here, or both constants would read and write one entry.
 */
public class SettingsKeys {

    //Key for get and put the current launcher version in preference manager
    public static final String VERSION_KEY = "version_key";

    public static final String DEFAULT_HOMESCREEN = "";

    public static final String NATIVE_TRANSITION = "native_transition";

    public static final String LAUNCHER_RESTART = "restart_launcher";

    public static final String DRAWER_TYPEFACE = "drawer_typeface";

    public static final String ICON_POPUP_EXTRACTION_TYPE = "popup_extraction_type";


    public static final String DEFAULT_LAUNCHER = "default_launcher";

    public static final String HOMESCREEN_ICON_SIZE = "homescreen_icon_size";


    public static final String HOMESCREEN_TYPEFACE = "homescreen_typeface";


    /**
     * The stored string here does not follow the identifier, as with several keys below, so any
     * code or resource that names the raw string instead of this constant must use the stored
     * text; searching only for the identifier will miss those uses.
     */
    public static final String POPUP_CLICK_MASK = "toggle_light_mask";

    public static final String HOMESCREEN_MENU_ACTION_ROWS = "menu_action_rows";

    public static final String LOCK_DESKTOP = "lock_desktop";



    /**
     * One of the shortest stored names; check every new key's string against it and the rest of
     * this class, since an equal string would share its entry without any error.
     */
    public static final String GOOGLE_KEYWORDS = "keywords";


    // Swipe Actions
    public static final String SWIPE_UP_ACTION = "swipe_up_action";
    public static final String SWIPE_DOWN_ACTION = "swipe_down_action";
    public static final String DOUBLE_TAP_ACTION = "dbl_tap_action";
    public static final String TWO_S_TAP_ACTION = "two_s_tap_action";
    public static final String THREE_S_TAP_ACTION = "three_s_tap_action";
    // Accelerometer Actions
    public static final String TILT_X_ACTION = "x_action";
    public static final String TILT_Y_ACTION = "y_action";
    public static final String TILT_Z_ACTION = "z_action";
    public static final String ANIMATE_DRAWER = "animate_drawer";

    public static final String CUSTOM_ACTION_ONE = "custom_action_one";
    /**
     * Preference names are matched whole and case-sensitively, so this key, whose stored string
     * begins with CUSTOM_ACTION_ONE's, is still a separate entry from it; writing one never
     * changes the other.
     */
    public static final String CUSTOM_ACTION_TITLE = "custom_action_one_title";



    /**
     * Of these four prediction keys only this one has the pref_ prefix in its stored string, so
     * the prefix cannot be used to find every key of a group.
     */
    public static final String SHOW_PREDICTIONS_PREF = "pref_show_predictions";
    public static final String DRAWER_PRE_COUNT = "drawer_prediction_count";
    public static final String ENABLE_SAPPHYX_PREDICTIONS = "enable_sapphyx_predictions";
    public static final String PREDICTED_APPS = "predicted_apps";

    public static final String DRAWER_LOCATION = "drawer_location";

    /**
     * The name and name_value pairs here and further down (drawer text, menu background, pane
     * tints, drawer search tint, folder preview and content colours, swift action bar, pill
     * colour) are each two independent entries; no write to one changes the other.
     */
    public static final String DRAWER_TEXT_COLOR = "drawer_text_color";
    public static final String DRAWER_TEXT_COLOR_VALUE = "drawer_text_color_value";


    public static final String DRAWER_TEXT_AUTO = "drawer_text_auto";

    public static final String LAUNCHER_MENU_BACKGROUND = "menu_color";
    public static final String LAUNCHER_MENU_BACKGROUND_VALUE = "menu_color_value";

    public static final String DRAWER_BKG_VALUE = "drawer_bkg_value";

    public static final String PANE_TINTS_VALUE = "pane_tints_value";
    public static final String DRAWER_COLOR_BKG = "drawer_color_bkg";

    public static final String PANE_TINTS = "pane_tints";

    // APP Drawer
    public static final String DRAWER_TYPE = "drawer_type";
    public static final String DRAWER_SORT_TYPE = "drawer_sort_type";
    public static final String APP_DRAWER_GRADIENT = "app_drawer_gradient";

    /**
     * These two stored strings use different wording from their identifiers (menu for search,
     * toolbar_clr for backdrop), so match them by constant, not by spelling.
     */
    public static final String DRAWER_SEARCH_TINT = "drawer_menu_tint";
    public static final String DRAWER_SEARCH_BACKDROP = "drawer_toolbar_clr";


    public static final String DRAWER_SEARCH_TINT_VALUE = "drawer_search_tint_value";
    public static final String DRAWER_SEARCH_BACKDROP_TINT = "drawer_search_backdrop_tint";

    public static final String DRAWER_SEARCH_HOLDER = "show_search_holder";

    public static final String APP_SECTION_TITLE = "app_section_title";
    // Workspace
    public static final String WORKSPACE_COLUMNS = "desktop_columns";
    public static final String WORKSPACE_ROWS = "desktop_rows";
    public static final String WORKSPACE_ALPHA = "enable_workspace_alpha";
    public static final String HOTSEAT_TEXT = "show_dock_text";

    public static final String EXTRACTED_COLORS = "prefer_extracted";
    public static final String PERFER_DOTS = "prefer_dots";


    /**
     * SettingsProvider's constructor reads this with getInt and default 0 into pageType, so it
     * must be stored as an int; a value of another type under this name makes getInt throw
     * ClassCastException.
     */
    public static final String CONTEXT_PAGE_TYPE = "context_page";

    public static final String MESSAGE_BOARD_TYPE = "msg_board_type";
    public static final String SMART_FOLDER = "smart_folder";



    public static final String WORKSPACE_TEXT_SIZE = "workspace_text_size";
    public static final String WORKSPACE_TEXT_VALUE = "workspace_text_value";

    public static final String CONTEXT_PRIMARY_COLOR = "context_pri_color";
    public static final String CONTEXT_TEXT_COLOR = "context_text_color";


    public static final String COLOR_SCHEME_TOGGLE = "scheme_toggler";

    public static final String WORKSPACE_TEXT_COLOR = "workspace_text_color";



    public static final String UNDERLINE_TEXT = "underline_text";
    public static final String SHADOW_TEXT = "enable_shadow_text";
    public static final String TEXT_SHADOW_COLOR = "shadow_color";
    public static final String TEXT_SHADOW_STRENTH = "shadow_strength";


    public static final String UPDATE_STATUSBAR = "update_statusbar";

    public static final String SHOW_LAUNCHER_ICONS = "launcher_icons";

    // Adaptive colors
    public static final String ADAPTIVE_INJECTOR = "adaptive_injector";
    public static final String ADAPTIVE_ICON_SHAPES = "pref_enable_shapes";
    /**
     * This and the next seven keys form four pairs, a colour key and an alpha key each for
     * primary, secondary, accent and text, giving eight separate entries.
     */
    public static final String ADAPTIVE_COLOR_PRIMARY = "adaptive_color_primary";
    public static final String ADAPTIVE_COLOR_SECONDARY = "adaptive_color_secondary";
    public static final String ADAPTIVE_COLOR_ACCENT = "adaptive_color_accent";
    public static final String ADAPTIVE_COLOR_TEXT = "adaptive_color_text";
    public static final String ADAPTIVE_PRIMARY_ALPHA = "adaptive_primary_alpha";
    public static final String ADAPTIVE_SECONDARY_ALPHA = "adaptive_secondary_alpha";
    public static final String ADAPTIVE_ACCENT_ALPHA = "adaptive_accent_alpha";
    public static final String ADAPTIVE_TEXT_ALPHA = "adaptive_text_alpha";

    // SWIFT Settings
    public static final String SHOW_SWIFT_ACTIONS = "show_swift_actions";

    public static final String HIDE_CARET = "hide_caret";

    public static final String HIDE_HOTSEAT_QSB = "hide_hotseat_qsb";
    /**
     * SettingsProvider's constructor reads this with getBoolean and default true into enableSwift,
     * so a missing entry counts as on; a non-boolean value stored here makes getBoolean throw
     * ClassCastException.
     */
    public static final String ENABLE_SWIFT = "enable_swift";
    public static final String ENABLE_SWIFT_APP_ACTIONS = "enable_swift_app_actions";

    public static final String LOCK_SWIFT_PANE = "lock_swift_pane";
    public static final String HIDE_SWIFT_END = "hide_swift_ind";
    public static final String SWIFTFEED_CUSTOM_CHANNEL = "custom_newsfeed";
    public static final String SWIFTFEED_NEWSCHANNEL = "news_channel";



    // Swift Animations
    public static final String SKETCHES_SENSITIVITY = "sketches_sensitivity";
    public static final String SKETCHES_TIME_DELAY = "sketches_time_delay";
    public static final String SKETCHES_STROKE = "sketches_stroke";



    // FOLDER Settings
    public static final String FOLDER_SECURITY = "folder_security";
    public static final String SUPPORTIVE_BACKING = "ssp_sb";
    public static final String FOLDER_BACKGROUND = "background_type";
    public static final String FOLDER_TRANSPARENCY = "folder_transparency";
    public static final String FOLDER_TEXT_SIZE = "folder_text_size";
    public static final String FOLDER_SCRIM = "folder_scrim";
    public static final String FOLDER_ICON = "folder_icon_preview";
    public static final String FOLDER_ICON_SIZE = "folder_icon_size";
    public static final String FOLDER_PREVIEW_COLOR_VALUE = "folder_preview_color_value";
    public static final String FOLDER_PREVIEW_COLOR = "folder_preview_color";
    public static final String FOLDER_CONTENT_COLOR_VALUE = "folder_content_color_value";
    /**
     * Only this colour key carries the KEY_ prefix; in storage it is a plain preference name like
     * every other constant here.
     */
    public static final String KEY_FOLDER_CONTENT_COLOR = "folder_content_color";

    public static final String NOTIFICATION_ENABLED_LISTENERS = "enabled_notification_listeners";

    // Swift Bar
    // Showing icons
    public static final String SHOW_ACTIONBAR_SWIFTSTART = "actionbar_swift_start";
    public static final String SHOW_ACTIONBAR_SWIFTEND = "actionbar_swift_end";
    // Style
    public static final String SWIFT_PANEL_COLOR = "swift_panel_color";
    public static final String SWIFT_PANEL_TEXT_COLOR = "swift_panel_text_color";
    public static final String SWIFT_GRADIENT = "swift_gradient";
    public static final String SWIFTBAR_ACTION_COLOR = "swift_actionbar_color";
    public static final String SWIFTBAR_ACTION_COLOR_VALUE = "swift_actionbar_color_value";

    public static final String SWIFT_ACTIONBAR_AUTO = "swift_actionbar_auto";

    /**
     * Six keys in three numbered slots, each slot keeping its class name and its package name as
     * two separate entries.
     */
    public static final String KEY_WIDGET_ONE_CLASS_NAME = "widget_one_class";
    public static final String KEY_WIDGET_ONE_PACKAGE_NAME = "widget_one_package";
    public static final String KEY_WIDGET_TWO_CLASS_NAME = "widget_two_class";
    public static final String KEY_WIDGET_TWO_PACKAGE_NAME = "widget_two_package";
    public static final String KEY_WIDGET_THREE_CLASS_NAME = "widget_three_class";
    public static final String KEY_WIDGET_THREE_PACKAGE_NAME = "widget_three_package";

    // App/Widget icon properties
    public static final String APP_COUNTER = "counter";
    public static final String WIDGET_BADGE = "widget_badge";

    // Search
    public static final String SHOW_ACTIONBAR_MENU = "actionbar_menu";
    public static final String SHOW_ACTIONBAR_AVATAR = "actionbar_avatar";
    public static final String SHOW_ACTIONBAR_GOO = "actionbar_goo";
    public static final String ACTION_MENU_THEME = "action_menu_theme";
    public static final String ACTION_MENU_LSETTINGS = "action_menu_lsettings";
    public static final String ACTION_MENU_PLAYSTORE = "action_menu_playstore";



    public static final String SHOW_SMARTSPACE_AVATAR = "smartspace_avatar";
    public static final String SHOW_SMARTSPACE_ASSIST = "smartspace_assist";
    public static final String SHOW_SMARTSPACE_GOO = "smartspace_goo";


    public static final String PILL_COLOR = "pill_color";
    public static final String PILL_COLOR_VALUE = "pill_color_value";




    // Profile Stuff
    public static final String PROFILE_AVATAR = "profile_avatar";
    public static final String PROFILE_NAME = "profile_name";
    public static final String PROFILE_NICKNAME = "profile_nickname";
    public static final String PROFILE_AGE = "profile_age";

    // How the smart space looks
    public static final String SHOW_SMARTSPACE_MENU = "smartspace_menu";
    public static final String PROFILE_HEADER = "profile_header";

    public static final String PROFILE_LETTER = "profile_letter";

    public static final String KEY_FORCE_CUSTOMCOLORS = "force_custom_colors";

    public static final String SHOW_SMARTSPACE_PREF = "pref_smartspace";


    public static final String SHOW_CONTEXT_PREF = "pref_enable_context_pages";

    public static final String SEARCHBAR_WIDTH = "searchbar_width";
    public static final String SEARCHBAR_GOO_COLOR = "searchbar_goo_color";
    public static final String HOTSEAT_VOICE_SEARCH = "hotseat_voice_search";


    public static final String HOTSEAT_SEARCH_ADAPTIVE_VALUE = "hotseat_search_adaptive_value";

    public static final String DOCK_ADAPTIVE_VALUE = "dock_adaptive_value";


    /**
     * Three of these four stored names start with pref_ and NOTIFICATION_BADGING does not, so the
     * prefix is not a reliable marker of the group.
     */
    public static final String ADD_ICON_PREFERENCE_KEY = "pref_add_icon_to_home";
    public static final String ICON_PACK_PREF = "pref_icon_pack";
    public static final String ICON_BADGING_PREFERENCE_KEY = "pref_icon_badging";
    public static final String NOTIFICATION_BADGING = "notification_badging";

    /**
     * SettingsProvider's constructor reads this with getInt, defaulting to 2 for textHeight, and
     * TEXT_HEIGHT_PADDING below with default 0 for textPadding; both are named there without the
     * SettingsKeys qualifier through inheritance.
     */
    public static final String TEXT_HEIGHT_VALUE = "text_height";
    public static final String TEXT_HEIGHT_PADDING = "text_height_padding";

    // Default preferences
    public static final String SHOW_DOCK = "show_dock";
    public static final String CONTEXT_PAGE_SET = "page_set";
    public static final String TWOLINETITLE = "two_line_title";
    public static final String MAXLINES = "title_max_lines";
    public static final String TITLE_LIMIT = "title_limit";

    public static final String DRAWER_ITEM_SPACING = "icon_spacing";





    /**
     * The stored text must stay character for character as written, or values saved under it will
     * no longer be found.
     */
    public static final String DRAWER_SCROLL_BEHAVIOR = "scroll_bahavior";


    public static final String CATEGORIES_COLOR_ICONS = "cat_with_colors_icons";
    public static final String CATEGORIES_COLOR_TEXT = "cat_with_colors_text";

    public static final String ENABLE_DARK_MODE = "enable_dark_mode";


    // App shortcuts
     public static final String APP_SHORTCUTS_REMOVAL = "pref_shortcuts_remove";
     public static final String APP_SHORTCUTS_PLAY = "pref_shortcuts_play";
     public static final String APP_SHORTCUTS_INFO = "pref_shortcuts_info";
     public static final String APP_SHORTCUTS_UNINSTALL = "pref_shortcuts_uninstall";

     public static final String APP_SHORTCUTS_ACTIONDASH = "pref_shortcuts_actiondash";

     public static final String APP_SHORTCUTS_SHARE = "pref_shortcuts_share";

    public static final String APP_SHORTCUTS_NOTIFICATIONS = "pref_shortcuts_notifications";

    public static final String APP_SHORTCUTS_WIDGETS = "pref_shortcuts_widgets";


    public static final String GRADIENT_SECONDARY = "gradient_secondary";
    /**
     * The stored text, not the identifier, is the persisted name, so it must stay exactly as
     * written here.
     */
    public static final String DRAWER_COLUMN_COUNT = "drawer_coloumn_count";

    public static final String CATEGORIES_DESC = "cat_with_desc";

    public static final String ACTIVITY_TRANSITION = "activity_transition";

    public static final String DOCK_COUNT = "dock_count";

    // Message Counter handing
    public static final String MESSAGE_COUNTER = "msg_counter";
    public static final String MESSAGE_COUNTER_TOTAL = "msg_counter_total";

    /**
     * Preference names are case-sensitive, so this mixed-case stored name matches only
     * hotseat_iconSize exactly, not a lower-case form.
     */
    public static final String HOTSEAT_ICON_SIZE = "hotseat_iconSize";
    public static final String DOCK_WIDTH_SPACING = "dock_width_spacing";


    public static final String DOCK_ALPHA_GRADIENT = "dock_alpha_gradient";
    public static final String DOCK_ALPHA_DIRECTION = "alpha_direction";


    public static final String DRAWER_TEXT_SIZE = "drawer_text_size";
    public static final String DRAWER_SECTION_VISIBILITY = "app_section_toggle";
    // SWIFT HEADER
    public static final String SWIFT_ACTION_HEADER_LAYOUT = "swift_header_layout";
    public static final String DRAWER_ICON_SIZE = "drawer_icon_size";
    public static final String DRAWER_ICON_PADDING = "drawable_padding";




    public static final String DRAWER_SEARCH_MENU = "show_drawer_menu";
    public static final String DRAWER_SEARCH_STORE = "show_drawer_store";


    public static final String ICON_FONT = "icon_font";
    public static final String ICON_FONT_FAMILY = "icon_font_family";
    public static final String ICON_FONT_VARIANT = "icon_font_variant";
    public static final String BADGE_INDICATOR_HEIGHT = "badge_ind_height";
    public static final String BADGE_INDICATOR_WIDTH = "badge_ind_width";

    public static final String KEY_HOTSEAT_COLOR = "hotseat_background_color";
    public static final String KEY_HOTSEAT_SEARCH_COLOR = "hotseat_search_background_color";
    public static final String KEY_P_BACKGROUND = "hotseat_p_background";

    public static final String SHOW_SCRIM = "show_scrim";


    public static final String ENABLE_DRAWER_GRADIENT = "enable_drawer_gradient";


    public static final String CONTEXT_KEEP_MEMORY = "context_keep_memory";
    public static final String CONTEXT_PAGE_COUNTER_TOTAL = "page_count_total";




    /**
     * Four separate entries, one per corner; nothing in the storage ties them together, so each is
     * read and written on its own.
     */
    public static final String HOTSEAT_TOPLEFT_FLOAT = "hotseat_topleft_float";
    public static final String HOTSEAT_BOTTOMLEFT_FLOAT = "hotseat_bottomleft_float";
    public static final String HOTSEAT_TOPRIGHT_FLOAT = "hotseat_topright_float";
    public static final String HOTSEAT_BOTTOMRIGHT_FLOAT = "hotseat_bottomright_float";


    // People settings

    public static final String PEOPLE_LOCK =  "people_lock";
    public static final String PEOPLE_PIN =  "people_pin";
    public static final String PEOPLE_PIN_LENGTH =  "people_pin_length";

    // Context view Params
    public static final String PARAMS_TOP = "params_top";
    public static final String PARAMS_BOTTOM = "params_bottom";
    public static final String PARAMS_LEFT = "params_left";
    public static final String PARAMS_RIGHT = "params_right";


    // Swift Apps
    public static final String SWIFT_APPS_MENU_TITLES = "swift_apps_menu_titles";
    public static final String SWIFT_APPS_SORTING = "swift_apps_sorting";
    public static final String SWIFT_APPS_LAYOUT = "swift_apps_layout";
    public static final String SWIFT_APPS_BADGES = "swift_apps_badge";

    // QuickApps Page
    public static final String QUICK_APPS_CATEGORIES = "quick_apps_categories";
    public static final String QUICK_APPS_CAT_ONE = "qa_cat_one";
    public static final String QUICK_APPS_CAT_TWO = "qa_cat_two";
    public static final String QUICK_APPS_CAT_THREE = "qa_cat_three";

    /**
     * These keys are separate from the category keys above even though their stored names extend
     * them, since preference names match only whole.
     */
    public static final String QA_CAT_ONE_HIDDEN = "qa_cat_one_hidden_apps";
    public static final String QA_CAT_TWO_HIDDEN = "qa_cat_two_hidden_apps";
    public static final String QA_CAT_THREE_HIDDEN = "qa_cat_three_hidden_apps";

    /**
     * The seventeen keys from here to the end of the class share the qa_ prefix, as do the
     * category and hidden-app keys above, so the prefix alone does not separate them.
     */
    public static final String QA_WIDGETS = "qa_widgets";
    public static final String QA_WALLPAPER = "qa_wallpaper";
    public static final String QA_SCREEN = "qa_screen";
    public static final String QA_SUBSCREEN = "qa_subscreen";
    public static final String QA_OVERVIEW = "qa_overview";
    public static final String QA_ICONS = "qa_icons";
    public static final String QA_LOCKSCREEN = "qa_lockscreen";
    public static final String QA_UNLOCKSCREEN = "qa_unlockscreen";
    public static final String QA_PAGING = "qa_paging";
    public static final String QA_LINING = "qa_lining";
    public static final String QA_BACKUP = "qa_backup";
    public static final String QA_RESTART = "qa_restart";
    public static final String QA_SETTINGS = "qa_settings";
    public static final String QA_SECURITY = "qa_security";
    public static final String QA_ACCOUNT = "qa_account";
    public static final String QA_ADDSCREEN = "qa_addscreen";
    public static final String QA_CHANGELOG = "qa_changelog";

}
