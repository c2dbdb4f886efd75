/*
 * Loads the selected icon pack once: it reads the pack's appfilter into a map from flattened
 * component names to drawable names and keeps the pack's Resources for lookups. getInstance hands
 * out one shared helper and builds a new one only when the stored pack name changes;
 * getResourceIdForActivityIcon then turns an activity into a drawable id from that pack, or 0.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsKeys;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The icon pack chosen under "pref_icon_pack": its resources and its appfilter, which maps
 * activities ("ComponentInfo{package/class}") to drawable names.
 */
public class IconPackHelper {

    private static final String TAG = "IconPackHelper";

    /**
     * Single shared helper; it is replaced, not updated, when the chosen pack differs.
     */
    private static IconPackHelper sInstance;

    private final String mPackageName;
    private final Map<String, String> mIconMap = new HashMap<>();
    private Resources mIconPackResources;

    /** The helper of the pack chosen now; it is loaded again when the choice changes. */
    public static IconPackHelper getInstance(Context context) {
        // The preference is read on every call, so a new choice takes effect the next time any
        // caller asks.
        String pack = SettingsProvider.get(context).getString(SettingsKeys.ICON_PACK_PREF,
                context.getString(R.string.default_iconpack));
        if (sInstance == null || !sInstance.mPackageName.equals(pack)) {
            sInstance = new IconPackHelper(context, pack);
        }
        return sInstance;
    }

    private IconPackHelper(Context context, String packageName) {
        mPackageName = packageName;
        // An empty name or this app's own package means no pack: the map stays empty, the
        // resources stay null, and every lookup returns 0.
        if (packageName.isEmpty() || packageName.equals(context.getPackageName())) {
            return;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            XmlPullParser parser;
            int id = res.getIdentifier("appfilter", "xml", packageName);
            InputStream in = null;
            // A compiled res/xml appfilter is preferred; otherwise assets/appfilter.xml is parsed
            // as UTF-8, and only that stream needs closing.
            if (id != 0) {
                parser = res.getXml(id);
            } else {
                in = res.getAssets().open("appfilter.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
            }
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null && component.startsWith("ComponentInfo{")
                            && component.endsWith("}")) {
                        // 14 is the length of "ComponentInfo{": "ComponentInfo{com.a/com.a.Main}"
                        // becomes "com.a/com.a.Main", the form ComponentName.flattenToString
                        // gives. A later item for the same component replaces the earlier one.
                        mIconMap.put(component.substring(14, component.length() - 1), drawable);
                    }
                }
            }
            if (in != null) {
                in.close();
            }
            // Set only after the whole file has been read, so a failure partway through leaves the
            // pack unloaded even if some map entries were already added.
            mIconPackResources = res;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Icon pack not installed: " + packageName);
        } catch (Exception e) {
            Log.e(TAG, "Unable to read the appfilter of " + packageName, e);
        }
    }

    public boolean isIconPackLoaded() {
        return mIconPackResources != null;
    }

    public Resources getIconPackResources() {
        return mIconPackResources;
    }

    /** The pack's drawable for the activity, or 0 when the pack has none. */
    public int getResourceIdForActivityIcon(ActivityInfo info) {
        String drawable = mIconMap.get(new ComponentName(info.packageName, info.name).flattenToString());
        if (drawable == null || mIconPackResources == null) {
            return 0;
        }
        // getIdentifier returns 0 when the pack has no drawable by that name.
        return mIconPackResources.getIdentifier(drawable, "drawable", mPackageName);
    }
}
