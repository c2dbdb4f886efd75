/*
 * Static helpers for the settings screens. Package checks ask the PackageManager about fixed
 * package names, and the home-app queries resolve the HOME intent. The custom action's title and
 * target are kept as three strings in the SettingsProvider store and read back as null when unset.
 * The remaining helpers convert density units and turn drawables into bitmaps, optionally cropped
 * to a circle.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;

/**
 * Checks for the add-on packages, the default home app, the custom action and bitmap helpers.
 */
public class SettingsUtils {

    private static final String PREMIUM_PACKAGE = "com.example.sapphirepremium";
    private static final String ONYX_PACKAGE = "com.example.suionyx";
    private static final String SERVICES_PACKAGE = "com.norbenor.sapphyx.services";
    private static final String PALS_PACKAGE = "com.example.pals";
    private static final String ACTION_DASH_PACKAGE = "com.actiondash.playstore";

    private static final String ACTION_ONE_PACKAGE = "custom_action_one_package";
    private static final String ACTION_ONE_CLASS = "custom_action_one_class";

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data, since only presence matters. A missing package
            // throws NameNotFoundException, which is read as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean premiumInstalled(Context context) {
        return isInstalled(context, PREMIUM_PACKAGE);
    }

    public static boolean onyxInstalled(Context context) {
        return isInstalled(context, ONYX_PACKAGE);
    }

    public static boolean sspInstalled(Context context) {
        return isInstalled(context, SERVICES_PACKAGE);
    }

    public static boolean palsInstalled(Context context) {
        return isInstalled(context, PALS_PACKAGE);
    }

    public static boolean actionDashInstalled(Context context) {
        return isInstalled(context, ACTION_DASH_PACKAGE);
    }

    /** A system app, or an update of one, can't be uninstalled; a missing app is no user app. */
    public static boolean isUserApp(ApplicationInfo info) {
        // Either flag makes the masked value non-zero.
        return info != null && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    private static ResolveInfo homeApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY returns the home activity the system would start. When several home
        // apps exist and none is the default, that activity is the system chooser, so its label is
        // reported and isMyLauncherDefault answers false.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static String nameOfHomeApp(Context context) {
        ResolveInfo home = homeApp(context);
        if (home == null || home.activityInfo == null) {
            // A home that cannot be resolved gives an empty name rather than null.
            return "";
        }
        return home.loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isMyLauncherDefault(Context context) {
        ResolveInfo home = homeApp(context);
        return home != null && home.activityInfo != null
                && context.getPackageName().equals(home.activityInfo.packageName);
    }

    public static void changeDefaultLauncher(Context context) {
        // NEW_TASK lets a non-activity context start the screen. Devices without a home-settings
        // screen fall back to sending the HOME intent itself.
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showInstalledAppDetails(Context context, String packageName) {
        // The data takes the form package:<name>, which the app details screen reads.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Stores the custom action: its title, and the package and class of the activity it starts. */
    public static void setActionOneValue(Context context, String title, String packageName, String className) {
        // All three strings go into one edit, so the title is never stored without its package and
        // class.
        SettingsProvider.put(context)
                .putString(SettingsKeys.CUSTOM_ACTION_ONE, title)
                .putString(ACTION_ONE_PACKAGE, packageName)
                .putString(ACTION_ONE_CLASS, className)
                .apply();
    }

    public static String getActionOnePrefEnabled(Context context) {
        // Null means no custom action has been set.
        return SettingsProvider.getString(context, SettingsKeys.CUSTOM_ACTION_ONE, null);
    }

    public static String getActionOnePackageNamePrefEnabled(Context context) {
        return SettingsProvider.getString(context, ACTION_ONE_PACKAGE, null);
    }

    public static String getActionOneClassNamePrefEnabled(Context context) {
        return SettingsProvider.getString(context, ACTION_ONE_CLASS, null);
    }

    public static int dpToPx(int dp, Context context) {
        // Scales by the display density and rounds the result. For example, 48 dp at density 2.0
        // gives 96 px, and 1 dp at density 1.5 gives 1.5, which rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is handed back as it is; any other drawable is drawn into
        // a new ARGB bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a plain colour, report -1. The clamp yields
        // a 1x1 bitmap instead of letting createBitmap reject the size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds start empty, so without this it would paint nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first as a mask, and SRC_IN then keeps bitmap pixels only
        // where the circle is.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Crops the centre square. A 200x100 bitmap gives size 100, left 50 and top 0, so the
        // source rect (50,0)-(150,100) maps onto the 100x100 output.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
