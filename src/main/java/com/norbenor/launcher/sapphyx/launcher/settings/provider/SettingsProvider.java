/*
 * Wraps the default SharedPreferences in static get and put helpers, plus a cached instance that
 * snapshots a few settings. Each static writer opens a fresh editor through put and calls commit,
 * so every call is its own synchronous write. The instance fields are copied once in the
 * constructor. Later writes through the static helpers do not reach them until invalidate clears
 * or rebuilds the cached object.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.Set;

public class SettingsProvider extends SettingsKeys {

    public static final String ARGS_INSTANCE = "com.norbenor.launcher.sapphyx.argsInstance";

    public static SettingsProvider settings;

    /**
     * Builds the instance on the first call and returns the same object afterwards; the context
     * passed to later calls is ignored.
     */
    public static SettingsProvider getInstance(Context context) {
        if(settings != null){
            return settings;
        }else{
            settings = new SettingsProvider(context);
            return settings;
        }
    }

    /**
     * Returns the cached field as is, so it is null before any getInstance or invalidate(Context)
     * call and after invalidate().
     */
    public static SettingsProvider assumeNotNull(){
        return settings;
    }

    /**
     * Drops the cache so the next getInstance rereads preferences; invalidate(Context) below
     * rebuilds at once instead.
     */
    public static void invalidate() {
        settings = null;
    }

    public static void invalidate(Context mContext) {
        settings = new SettingsProvider(mContext);
    }


    public static SharedPreferences get(final Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static SharedPreferences.Editor put(final Context mContext) {
        return get(mContext).edit();
    }

    // Stored as "Y|X"
    public static int getCellCountX(final Context mContext, final String mKey, final int mDefault) {
        final String[] valString;
        // Reads the second field: with "4|5" stored it returns 5. With nothing stored, the
        // fallback "0|" plus the default, say "0|6", yields 6, and a non-numeric field also
        // returns the default.
        valString = get(mContext).getString(mKey, "0|" + mDefault).split("\\|");
        try {
            return Integer.parseInt(valString[1]);
        } catch (final NumberFormatException ex) {
            return mDefault;
        }
    }

    public static void putCellCountX(final Context mContext, final String mKey, final int mInt) {
        final String[] valString;
        valString = get(mContext).getString(mKey, "0|0").split("\\|");
        // Keeps the stored Y field and replaces X: "4|5" with 7 becomes "4|7"; with nothing stored
        // the base "0|0" gives "0|7".
        put(mContext).putString(mKey, valString[0] + "|" + mInt).commit();
    }

    public static int getCellCountY(final Context mContext, final String mKey, final int mDefault) {
        final String[] valString;
        // Mirror of getCellCountX on the first field; with nothing stored a default of 6 builds
        // "6|0" and returns 6.
        valString = get(mContext).getString(mKey, mDefault + "|0").split("\\|");
        try {
            return Integer.parseInt(valString[0]);
        } catch (final NumberFormatException ex) {
            return mDefault;
        }
    }

    public static void putCellCountY(final Context mContext, final String mKey, final int mInt) {
        final String[] valString;
        valString = get(mContext).getString(mKey, "0|0").split("\\|");
        // Replaces Y and keeps X: "4|5" with 2 becomes "2|5".
        put(mContext).putString(mKey, mInt + "|" + valString[1]).commit();
    }

    public static String getString(final Context mContext, final String mKey, final String mDefault) {
        return get(mContext).getString(mKey, mDefault);
    }

    public static void putString(final Context mContext, final String mKey, final String mString) {
        put(mContext).putString(mKey, mString).commit();
    }

    public static boolean getBoolean(final Context mContext, final String mKey, final boolean mDefault) {
        return get(mContext).getBoolean(mKey, mDefault);
    }

    public static void putBoolean(final Context mContext, final String mKey, final boolean mBool) {
        put(mContext).putBoolean(mKey, mBool).commit();
    }

    public static long getLong(final Context mContext, final String mKey, final long mDefault) {
        return get(mContext).getLong(mKey, mDefault);
    }

    public static void putLong(final Context mContext, final String mKey, final long mLong) {
        put(mContext).putLong(mKey, mLong).commit();
    }

    public static int getInt(final Context mContext, final String mKey, final int mDefault) {
        return get(mContext).getInt(mKey, mDefault);
    }

    public static void putInt(final Context mContext, final String mKey, final int mInt) {
        put(mContext).putInt(mKey, mInt).commit();
    }

    public static void putStringArray(final Context pContext, final String pKey, final ArrayList<String> pArray) {
        // A set keeps no duplicates or order, so ["a","b","a"] is stored as {a, b}, and
        // getStringArray may return the entries in another order.
        final Set<String> tSet = new ArraySet<String>();
        tSet.addAll(pArray);
        put(pContext).putStringSet(pKey, tSet).commit();
    }

    public static ArrayList<String> getStringArray(final Context pContext, final String pKey) {
        final ArrayList<String> tReturn = new ArrayList<>();
        // The result is a new list, so callers may change it without touching the stored set; with
        // no entry stored it is empty.
        final Set<String> tSet = get(pContext).getStringSet(pKey, new ArraySet<String>());
        if (!tSet.isEmpty())
            tReturn.addAll(tSet);
        return tReturn;
    }

    public static void formatLauncher(final Context pContext) {
        // From KitKat on, ActivityManager.clearApplicationUserData wipes this app's data; older
        // releases run the pm clear shell command for the launcher's package, and a failure to
        // start it is only printed.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            ((ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        } else {
            try {
                Runtime.getRuntime().exec("pm clear com.norbenor.launcher.sapphyx");
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void resetLauncher(final Context pContext) {
        try {
            // Uses the pm clear shell command on every platform release; exceptions from starting
            // it are printed and swallowed.
            Runtime.getRuntime().exec("pm clear com.norbenor.launcher.sapphyx");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void restart() {
        // Ends the current process at once; nothing is saved first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean shouldFinish(String composite) {
        // True for any non-empty string; a null argument throws NullPointerException.
        return (!composite.equals(""));
    }

    public boolean showDock;
    public int pageType;
    public boolean enableTwoLine;
    public int textHeight;
    public int textPadding;
    public boolean enableSwift;

    public int quickAppsCategories;

    public String qaCategoryOne;
    public String qaCategoryTwo;
    public String qaCategoryThree;


    public SettingsProvider(Context context) {

        // Copies the values once through the typed getters, so an entry stored under one of these
        // keys with another type makes construction throw ClassCastException.
        SharedPreferences prefs =
                get(context);


        showDock = prefs.getBoolean(SettingsKeys.SHOW_DOCK, true);
        pageType = prefs.getInt(SettingsKeys.CONTEXT_PAGE_TYPE, 0);
        enableTwoLine = prefs.getBoolean(SettingsKeys.TWOLINETITLE, false);
        textHeight = prefs.getInt(TEXT_HEIGHT_VALUE, 2);
        textPadding = prefs.getInt(TEXT_HEIGHT_PADDING, 0);
        enableSwift = prefs.getBoolean(ENABLE_SWIFT, true);

        quickAppsCategories = prefs.getInt(SettingsKeys.QUICK_APPS_CATEGORIES, 1);

        qaCategoryOne = prefs.getString(SettingsKeys.QUICK_APPS_CAT_ONE,"All Apps");
        qaCategoryTwo = prefs.getString(SettingsKeys.QUICK_APPS_CAT_TWO,"Work Apps");
        qaCategoryThree = prefs.getString(SettingsKeys.QUICK_APPS_CAT_THREE,"Google Apps");

    }
}
