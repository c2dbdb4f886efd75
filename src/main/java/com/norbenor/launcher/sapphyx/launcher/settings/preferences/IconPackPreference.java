/*
 * Builds three lists paired by index: names, packages and icons. The first entry is the default
 * pack, with a null icon as its marker, followed by one entry per package that answers the
 * "org.adw.launcher.THEMES" intent. A pick stores the package, stores or removes the stored icon,
 * and sets the row's icon and summary.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.AccountUtils;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon pack row: a tap lists the system icons and the installed icon packs; the chosen
 * package goes to "pref_icon_pack" and its icon, as Base64, to "iconPack_icon".
 */
public class IconPackPreference extends Preference {

    public IconPackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        final PackageManager pm = getContext().getPackageManager();
        final String defaultPack = getContext().getString(R.string.default_iconpack);
        final List<String> names = new ArrayList<>();
        final List<String> packages = new ArrayList<>();
        final List<Drawable> icons = new ArrayList<>();
        names.add(defaultPack);
        packages.add(defaultPack);
        // The null icon marks the default entry; the click handler checks for it to tell the
        // default apart from a real pack.
        icons.add(null);
        for (ResolveInfo info : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            // queryIntentActivities returns one entry per matching activity, so this check keeps
            // one row per package. A package whose name equals the default string is skipped too.
            if (!packages.contains(info.activityInfo.packageName)) {
                names.add(info.loadLabel(pm).toString());
                packages.add(info.activityInfo.packageName);
                icons.add(info.loadIcon(pm));
            }
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Default: stores the default string, removes any stored pack icon and
                        // shows the app's own launcher icon in the row.
                        if (icons.get(which) == null) {
                            SettingsProvider.get(getContext()).edit().putString("pref_icon_pack", packages.get(which))
                                    .remove("iconPack_icon").apply();
                            setIcon(R.mipmap.ic_launcher);
                        } else {
                            // Pack: stores the package name and the pack's icon, turned into a
                            // bitmap and then into text so it fits a string preference.
                            SettingsProvider.get(getContext()).edit().putString("pref_icon_pack", packages.get(which))
                                    .putString("iconPack_icon", AccountUtils.encodeTobase64(
                                            SettingsUtils.convertDrawableToBitmap(icons.get(which)))).apply();
                            setIcon(icons.get(which));
                        }
                        // The summary is only set here, so a newly built row shows its XML summary
                        // until the next pick.
                        setSummary(names.get(which));
                    }
                })
                .show();
    }
}
