/*
 * Shows a user-picked subset of launchable apps as a one- or two-column grid, opens an app on tap
 * and offers a popup of app actions on long press. onCreateView reads the layout setting and calls
 * getInstalledApps, which fills allAppData and sets the package manager. It then calls
 * updateMasterTab, which builds the shared adapter and the click handlers that depend on both. The
 * apps shown come from the "qa_cat_three_hidden_apps" preference, read as a list of packages to
 * include.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabThree;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;
import com.norbenor.launcher.sapphyx.launcher3.Utilities;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.AllAppsAdapter;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.AllAppsInfo;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.IconPackHelper;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.SwiftDeepShortcutManager;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Notifications.SwiftNotificationListener;
import com.norbenor.mpm.materialpopupmenu.ActionItem;
import com.norbenor.mpm.materialpopupmenu.PopUpMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class SwiftAppsThree extends Fragment {

    RecyclerView mRecyclerView;
    Context context;
    /**
     * Full unfiltered app list; filter reads from it and the long-press handler takes icons from
     * it by adapter position, so its order must match the adapter's.
     */
    List<AllAppsInfo> allAppData = new ArrayList<>();
    int columns;
    private PopUpMenu mQuickAction;
    private SwiftDeepShortcutManager shortcutManager;
    /**
     * Static, so it is shared by every instance; each call to updateMasterTab replaces it, and the
     * click handlers read this field rather than the adapter they were built with.
     */
    public static AllAppsAdapter mAdapter;
    private Drawable icon;
    /**
     * Null until getInstalledApps runs; the click handlers use it, so the list must be loaded
     * before the adapter is built.
     */
    PackageManager pm;
    private int iconColor;

    /**
     * Stores the instance number in the fragment arguments under a fixed key, the usual pattern so
     * the value survives fragment re-creation.
     */
    public static SwiftAppsThree newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        SwiftAppsThree fragment = new SwiftAppsThree();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.swift_apps, container, false);
        mRecyclerView = view.findViewById(R.id.quick_app_list);

        // The setting defaults to true, which gives a single-column list; false gives two columns.
        if (SettingsProvider.get(getContext()).getBoolean("swift_apps_layout", true)) {
            columns = 1;
        } else {
            columns = 2;
        }

        // Must run before updateMasterTab because it assigns pm, which the tap and long-press
        // handlers use.
        allAppData = getInstalledApps();

        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, columns);
        mLayoutManager.setItemPrefetchEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        updateMasterTab();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Case-insensitive substring match on app names, such as "ma" matching "Gmail". An empty text
     * matches every app, since any string contains "". Only the adapter gets the narrowed list;
     * allAppData stays whole.
     */
    private void filter(String text) {
        List<AllAppsInfo> filteredList = new ArrayList<>();

        for (AllAppsInfo item : allAppData) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        mAdapter.filterList(filteredList);
    }

    private void updateMasterTab() {
        mAdapter = new AllAppsAdapter(context, allAppData, new CustomClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions index the adapter's current list, which after filtering may differ
                // from allAppData.
                String packageID = mAdapter.getPackageID(position);
                Intent i = pm.getLaunchIntentForPackage(packageID);
                // Any NullPointerException from launching is swallowed, so the badge reset below
                // still runs.
                try {
                    startActivity(i);
                } catch (NullPointerException ignored) {
                }
                // A count of -1 is the cleared state; after a launch the count is reset to it and
                // the list is redrawn so the badge goes away.
                if (SwiftNotificationListener.getNotificationCount(context, mAdapter.getPackageID(position)) != -1) {
                    SwiftNotificationListener.setNotificationCount(context, mAdapter.getPackageID(position), -1);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // The icon comes from allAppData while the package comes from the adapter, so this
                // relies on both lists lining up at this position.
                Bitmap drawableAsBitmap = SettingsUtils.convertDrawableToBitmap(allAppData.get(position).getIcon());
                iconColor = ColorProvider.getDominantColor(drawableAsBitmap);
                mQuickAction = new PopUpMenu(context);
                // Picks the popup theme from the brightness of the icon's dominant color, and the
                // same color tints the scroll area and body below.
                if (ColorProvider.isDark(iconColor)) {
                    mQuickAction.setLightTheme(true);
                } else {
                    mQuickAction.setLightTheme(false);
                }

                mQuickAction.setScrollColor(iconColor);
                mQuickAction.setBodyColor(iconColor);
                mQuickAction.mAnimateTrack(true);
                // The setting defaults to true; title and subtitle are turned off in both
                // branches, so only the item titles depend on it.
                if (SettingsProvider.get(context).getBoolean("swift_apps_menu_titles",  true)) {
                    mQuickAction.setHasTitles(true);
                    mQuickAction.hasTitle(false);
                    mQuickAction.hasSubTitle(false);
                } else {
                    mQuickAction.setHasTitles(false);
                    mQuickAction.hasTitle(false);
                    mQuickAction.hasSubTitle(false);
                }
                mQuickAction.setScrollBar(false);
                mQuickAction.setAnimStyle(4);

                mQuickAction.setEnableTracks(false);

                // Each action ID here is matched by the click handler below: 1 about, 2 uninstall,
                // 3 share, 4 store, 5 ActionDash, 6 shortcuts, 7 channels.
                final ActionItem aboutItem = new ActionItem(1, "About", ContextCompat.getDrawable(context, R.drawable.ic_info_no_shadow));
                final ActionItem uninstallItem = new ActionItem(2, "Uninstall", ContextCompat.getDrawable(context, R.drawable.ic_uninstall_no_shadow));
                final ActionItem shareItem = new ActionItem(3, "Share", ContextCompat.getDrawable(context, R.drawable.share_variant));
                final ActionItem marketItem = new ActionItem(4, "Playstore", ContextCompat.getDrawable(context, R.drawable.ic_playstore));
                final ActionItem actiondashItem = new ActionItem(5, "ActionDash", ContextCompat.getDrawable(context, R.drawable.apple_keyboard_command));
                final ActionItem shortcutItem = new ActionItem(6, "Shortcuts", ContextCompat.getDrawable(context, R.drawable.deep_shortcuts_drag_handle));
                final ActionItem channelsItem = new ActionItem(7, "Channels", ContextCompat.getDrawable(context, R.drawable.ic_notifications));

                mQuickAction.addActionItem(aboutItem);
                // Stays null if the package lookup fails, and that null is what isUserApp then
                // receives.
                ApplicationInfo appInfo = null;
                try {
                    appInfo = pm.getApplicationInfo(mAdapter.getPackageID(position), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Uninstall is offered only for apps that isUserApp accepts.
                if (SettingsUtils.isUserApp(appInfo)) {
                    mQuickAction.addActionItem(uninstallItem);
                }
                mQuickAction.addActionItem(shareItem);
                mQuickAction.addActionItem(marketItem);

                if (SettingsUtils.actionDashInstalled(context)) {
                    mQuickAction.addActionItem(actiondashItem);
                }

                // Deep shortcuts need API 25 (Nougat MR1) and a launch intent. The entry is added
                // only when the app publishes at least one shortcut.
                if (Utilities.ATLEAST_NOUGAT_MR1 && pm.getLaunchIntentForPackage(mAdapter.getPackageID(position)) != null) {
                    // A new manager is made on each long press; it queries the shortcuts of the
                    // app's launcher activity.
                    shortcutManager = new SwiftDeepShortcutManager(context);
                    ComponentName componentName = pm.getLaunchIntentForPackage(mAdapter.getPackageID(position)).getComponent();
                    final List<ShortcutInfo> shortcuts = shortcutManager.queryForShortcutsContainer(componentName, null);
                    if (shortcuts != null && shortcuts.size() != 0) {
                        mQuickAction.addActionItem(shortcutItem);
                    }
                }

                // Channels appears on API 25 and above, whatever the app publishes.
                if (Utilities.ATLEAST_NOUGAT_MR1) {
                    mQuickAction.addActionItem(channelsItem);
                }

                // The menu is shown before its listener is set; the listener is in place before
                // any item can be tapped.
                mQuickAction.show(v);
                mQuickAction.setOnActionItemClickListener(new PopUpMenu.OnActionItemClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
                    public void onItemClick(PopUpMenu source, int pos, final int actionId) {
                        // The ID checks run one after another, but each tap carries one ID, so at
                        // most one action runs.
                        if (actionId == 1) {
                            Utilities.getDetails(context, mAdapter.getPackageID(position));
                        }
                        if (actionId == 2) {
                            Utilities.getUninstallInfo(context, mAdapter.getPackageID(position), mAdapter.getTitle(position));
                            // The row is removed as soon as the uninstall flow starts, without
                            // waiting to learn whether the app was removed.
                            mAdapter.removeAt(position);
                        }
                        if (actionId == 3) {
                            Utilities.getShareInfo(context, mAdapter.getPackageID(position));
                        }
                        if (actionId == 4) {
                            Utilities.getMarketInfo(context, mAdapter.getPackageID(position));
                        }
                        if (actionId == 5) {
                            Utilities.getActionDashInfo(context, mAdapter.getPackageID(position));
                        }
                        if (actionId == 6) {
                            // requireNonNull throws if the app has no launch intent or if the
                            // row's view holder is not bound, such as when it has scrolled off
                            // screen.
                            ComponentName componentName = Objects.requireNonNull(pm.getLaunchIntentForPackage(mAdapter.getPackageID(position))).getComponent();
                            Utilities.getShortcuts(context, componentName, Objects.requireNonNull(mRecyclerView.findViewHolderForAdapterPosition(position)).itemView);
                        }
                        if (actionId == 7) {
                            Utilities.getNotificationInfo(context, mAdapter.getPackageID(position));
                        }
                    }
                });
            }
        }, R.layout.swift_apps_list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the display list from every activity that answers the launcher intent, keeping only
     * included packages. As a side effect it assigns pm for the click handlers.
     */
    private List<AllAppsInfo> getInstalledApps() {
        pm = context.getPackageManager();
        List<AllAppsInfo> installedApps = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> excluded = new HashSet<>();
        // Packages in this set are dropped even when the preference includes them.
        excluded.add("com.android.wallpaper.livepicker");
        excluded.add("com.norbenor.launcher.sapphyx");
        // The preference holds flattened component names joined by '|'. For example
        // "com.a/com.a.Main|com.b/.B" yields packages com.a and com.b. Entries that do not
        // unflatten, including the single empty entry from an empty preference, give null and are
        // skipped.
        String[] drawerHidden = SettingsProvider.get(getContext()).getString("qa_cat_three_hidden_apps", "").split("\\|");
        for (String s:drawerHidden) {
            final ComponentName cn = ComponentName.unflattenFromString(s);
            if (cn != null) {
                packages.add(cn.getPackageName());
            }
        }
        final ComponentName cn = ComponentName.unflattenFromString("com.norbenor.launcher.sapphyx");
        if (cn != null) {
            packages.add(cn.getPackageName());
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only activities that answer MAIN with the LAUNCHER category are returned, the same set a
        // home screen shows.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // Sorting by display label before filtering keeps the final list in alphabetical label
        // order.
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo resolveInfo : list) {
            ActivityInfo activity = resolveInfo.activityInfo;
            // Despite its name, the packages list works as an include list: an activity is shown
            // only if its package is listed and not excluded. Apps with several launcher
            // activities appear once per activity.
            if (!excluded.contains(resolveInfo.activityInfo.packageName) && packages.contains(resolveInfo.activityInfo.packageName)) {
                // The label and the icon come from the application, not the activity, so apps with
                // several launcher activities get identical rows.
                String appname = activity.applicationInfo.loadLabel(getContext().getPackageManager()).toString();
                String packageName = activity.packageName;

                // Prefer the icon pack's drawable, fall back to the app's own icon
                icon = null;
                if (IconPackHelper.getInstance(getContext()).isIconPackLoaded()) {
                    int iconId = IconPackHelper.getInstance(getContext()).getResourceIdForActivityIcon(activity);
                    // A resource ID of 0 means the icon pack has no entry for this activity, and
                    // the app's own icon is used instead.
                    if (iconId != 0) {
                        icon = IconPackHelper.getInstance(getContext()).getIconPackResources().getDrawable(iconId);
                    }
                }

                if (icon == null || !IconPackHelper.getInstance(getContext()).isIconPackLoaded()) {
                    icon = activity.applicationInfo.loadIcon(getContext().getPackageManager());
                }

                installedApps.add(new AllAppsInfo(appname, icon, packageName));
            }
        }
        return installedApps;
    }
}
