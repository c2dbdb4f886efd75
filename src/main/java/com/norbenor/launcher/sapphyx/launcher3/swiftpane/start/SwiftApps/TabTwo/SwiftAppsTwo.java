/*
 * Shows a list of selected launchable apps as a one- or two-column grid, and opens a
 * colour-matched popup of app actions on long press. onCreateView reads the layout setting, then
 * getInstalledApps fills allAppData and sets pm. updateMasterTab then wraps that list in a new
 * static adapter whose click listener launches the app, while its long-click listener builds the
 * popup. getInstalledApps must run before updateMasterTab, because the adapter takes allAppData
 * and both click handlers call pm. The adapter is static, so every instance of the fragment shares
 * the one created most recently.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabTwo;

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
import android.support.v7.widget.LinearLayoutManager;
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

@SuppressWarnings({"UnusedReturnValue", "FieldCanBeLocal"})
public class SwiftAppsTwo extends Fragment {

    // Replaced on every updateMasterTab call. The click handlers read package ids through this
    // field rather than through a local, so they see whichever adapter was created last.
    public static AllAppsAdapter mAdapter;
    RecyclerView mRecyclerView;
    Context context;
    // The same list object is handed to the adapter. The long-click handler indexes it by adapter
    // position to get the icon.
    List<AllAppsInfo> allAppData = new ArrayList<>();
    // Assigned only in getInstalledApps. The click and popup handlers depend on it having run
    // first.
    PackageManager pm;
    // Either 1 or 2, taken from the "swift_apps_layout" setting in onCreateView.
    int columns;

    private SwiftDeepShortcutManager shortcutManager;
    private PopUpMenu mQuickAction;

    private int iconColor;

    // Scratch value reused while building the list, and reset to null for each app in
    // getInstalledApps.
    private Drawable icon;

    // Stores argsInstance in the fragment's arguments Bundle under a fixed key, which is the usual
    // way fragment parameters survive recreation.
    public static SwiftAppsTwo newInstance(int argsInstance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", argsInstance);
        SwiftAppsTwo fragment = new SwiftAppsTwo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        context = getContext();

        View view = inflater.inflate(R.layout.swift_apps, container, false);

        mRecyclerView = view.findViewById(R.id.quick_app_list);

        // The setting defaults to true, which gives a single column. Storing false switches to a
        // two-column grid.
        if (SettingsProvider.get(getContext()).getBoolean("swift_apps_layout", true)) {
            columns = 1;
        } else {
            columns = 2;
        }

        // Must come before updateMasterTab, since it also assigns pm, which the click handlers
        // use.
        allAppData = getInstalledApps();

        // A GridLayoutManager with one column lays items out like a plain vertical list, so one
        // manager type covers both settings.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, columns);
        layoutManager.setItemPrefetchEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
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

    // Does Filtering
    private void filter(String text) {
        //new array list that will hold the filtered data
        List<AllAppsInfo> filteredNames = new ArrayList<>();

        //looping through existing elements
        for (AllAppsInfo app : allAppData) {
            //if the existing elements contains the search input
            if (app.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filteredNames.add(app);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        mAdapter.filterList(filteredNames);
    }

    // Builds a new adapter over allAppData with the row layout swift_apps_list, wires its click
    // and long-click behaviour, and attaches it to the RecyclerView.
    private void updateMasterTab() {
        mAdapter = new AllAppsAdapter(context, allAppData, new CustomClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // The package id comes from the adapter at the tapped position, so it follows
                    // whatever list the adapter currently holds.
                    String packageID = mAdapter.getPackageID(position);
                    Intent launchAppIntent = pm.getLaunchIntentForPackage(packageID);
                    // getLaunchIntentForPackage returns null for a package with no launcher entry.
                    // The catch ignores the resulting NullPointerException, so the tap just does
                    // nothing instead of crashing.
                    try {
                        startActivity(launchAppIntent);
                    } catch (NullPointerException ignored) {

                    }

                    // A count of -1 is what gets written after a launch. Only when the stored
                    // count differs is it reset to -1 and the list redrawn to update the badge.
                    if (SwiftNotificationListener.getNotificationCount(context, mAdapter.getPackageID(position)) != -1) {
                        SwiftNotificationListener.setNotificationCount(context, mAdapter.getPackageID(position), -1);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onItemLongClick(View view, final int position) {

                    // The icon's dominant colour drives the popup's scroll and body colours. A
                    // dark colour selects the light theme so the menu content stays readable.
                    Bitmap bitmap = SettingsUtils.convertDrawableToBitmap(allAppData.get(position).getIcon());
                    iconColor = ColorProvider.getDominantColor(bitmap);

                    mQuickAction = new PopUpMenu(context);

                    if (ColorProvider.isDark(iconColor)) {
                        mQuickAction.setLightTheme(true);
                    } else {
                        mQuickAction.setLightTheme(false);
                    }

                    mQuickAction.setScrollColor(iconColor);
                    mQuickAction.setBodyColor(iconColor);

                    mQuickAction.mAnimateTrack(true);

                    // Both branches turn off title and subtitle. Only the setHasTitles flag
                    // depends on the "swift_apps_menu_titles" setting.
                    if (SettingsProvider.get(context).getBoolean("swift_apps_menu_titles", true)) {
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

                    // The numeric ids 1 to 7 are what the action listener below matches on, so
                    // each id must stay paired with its branch there.
                    ActionItem about = new ActionItem(1, "About", ContextCompat.getDrawable(context, R.drawable.ic_info_no_shadow));
                    ActionItem uninstall = new ActionItem(2, "Uninstall", ContextCompat.getDrawable(context, R.drawable.ic_uninstall_no_shadow));
                    ActionItem share = new ActionItem(3, "Share", ContextCompat.getDrawable(context, R.drawable.share_variant));
                    ActionItem playstore = new ActionItem(4, "Playstore", ContextCompat.getDrawable(context, R.drawable.ic_playstore));
                    ActionItem actionDash = new ActionItem(5, "ActionDash", ContextCompat.getDrawable(context, R.drawable.apple_keyboard_command));
                    ActionItem shortcuts = new ActionItem(6, "Shortcuts", ContextCompat.getDrawable(context, R.drawable.deep_shortcuts_drag_handle));
                    ActionItem notification = new ActionItem(7, "Channels", ContextCompat.getDrawable(context, R.drawable.ic_notifications));

                    mQuickAction.addActionItem(about);

                    // Stays null if the package cannot be found, and that null is what isUserApp
                    // then receives.
                    ApplicationInfo ai = null;
                    try {
                        ai = pm.getApplicationInfo(mAdapter.getPackageID(position), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Uninstall is offered only when isUserApp accepts the application info.
                    if (SettingsUtils.isUserApp(ai)) {
                        mQuickAction.addActionItem(uninstall);
                    }

                    mQuickAction.addActionItem(share);
                    mQuickAction.addActionItem(playstore);

                    if (SettingsUtils.actionDashInstalled(context)) {
                        mQuickAction.addActionItem(actionDash);
                    }

                    // The Shortcuts item needs Android 7.1 or later, a launch intent for the
                    // package, and a non-empty shortcut list queried for that launch component.
                    if (Utilities.ATLEAST_NOUGAT_MR1 && pm.getLaunchIntentForPackage(mAdapter.getPackageID(position)) != null) {
                        shortcutManager = new SwiftDeepShortcutManager(context);

                        ComponentName key = pm.getLaunchIntentForPackage(mAdapter.getPackageID(position)).getComponent();

                        List<ShortcutInfo> shortcutList = shortcutManager.queryForShortcutsContainer(key, null);

                        if (shortcutList != null && shortcutList.size() != 0) {
                            mQuickAction.addActionItem(shortcuts);
                        }
                    }

                    // Channels is added on Android 7.1 or later, with no further check on the app.
                    if (Utilities.ATLEAST_NOUGAT_MR1) {
                        mQuickAction.addActionItem(notification);
                    }

                    // The listener is attached after show. That still works because item clicks
                    // can only arrive once the user touches the shown menu.
                    mQuickAction.show(view);

                    mQuickAction.setOnActionItemClickListener(new PopUpMenu.OnActionItemClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.N_MR1)
                        public void onItemClick(PopUpMenu source, int pos, int actionId) {
                            if (actionId == 1) {
                                Utilities.getDetails(context, mAdapter.getPackageID(position));
                            }
                            // The row is removed from the adapter right after the uninstall
                            // request is started, without waiting for its result.
                            if (actionId == 2) {
                                Utilities.getUninstallInfo(context, mAdapter.getPackageID(position), mAdapter.getTitle(position));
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
                                // Objects.requireNonNull throws if the package has no launch
                                // intent, or if the row's view holder is not currently laid out.
                                // The item view is passed as the anchor for the shortcuts display.
                                ComponentName key = Objects.requireNonNull(pm.getLaunchIntentForPackage(mAdapter.getPackageID(position))).getComponent();
                                Utilities.getShortcuts(context, key, Objects.requireNonNull(mRecyclerView.findViewHolderForAdapterPosition(position)).itemView);
                            }
                            if (actionId == 7) {
                                Utilities.getNotificationInfo(context, mAdapter.getPackageID(position));
                            }
                        }
                    });
                }
        }, R.layout.swift_apps_list);

        // Attaching here means the RecyclerView shows the new adapter even when this method is
        // called on its own.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mAdapter.notifyDataSetChanged();
    }

    // Lists launcher activities whose package is named in the "qa_cat_two_hidden_apps" setting,
    // skipping the excluded packages. Each entry carries a label, an icon, and the package name.
    private List<AllAppsInfo> getInstalledApps() {
        pm = context.getPackageManager();
        List<AllAppsInfo> installedApps = new ArrayList<>();

        // Packages to include, taken from the stored component strings.
        List<String> qaAppList = new ArrayList<>();
        // Packages that are never shown, even if the setting lists them.
        Set<String> excluded = new HashSet<>();
        excluded.add("com.android.wallpaper.livepicker");
        excluded.add("com.norbenor.launcher.sapphyx");

        // The setting holds flattened component names joined by "|". For example,
        // "com.a/.Main|com.b/.Act" yields the packages com.a and com.b. With the default empty
        // string, the split gives one empty entry, which unflattenFromString turns into null, so
        // it is skipped.
        String[] swiftSettingHiddenApps = SettingsProvider.get(getContext()).getString("qa_cat_two_hidden_apps", "").split("\\|");
        for (String compStringName : swiftSettingHiddenApps) {
            final ComponentName component = ComponentName.unflattenFromString(compStringName);
            if (component !=  null) {
                qaAppList.add(component.getPackageName());
            }
        }

        final ComponentName component = ComponentName.unflattenFromString("com.norbenor.launcher.sapphyx");
        if (component !=  null) {
            qaAppList.add(component.getPackageName());
        }

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Matches the main entry point of every launcher activity. queryIntentActivities uses the
        // action and category to resolve matches.
        i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

        List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
        // Sorting by display label makes the list alphabetical before it is filtered.
        Collections.sort(availableActivities, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo ri : availableActivities) {
            ActivityInfo activity = ri.activityInfo;
            // The excluded set is checked first, so it wins over the include list.
            if (!excluded.contains(ri.activityInfo.packageName)) {
                if (qaAppList.contains(ri.activityInfo.packageName)) {

                    String label = activity.applicationInfo.loadLabel(context.getPackageManager()).toString();

                    String packagename = activity.packageName;
                    // Reset so an icon from the previous app cannot carry over when the icon pack
                    // has no match.
                    icon = null;
                    if (IconPackHelper.getInstance(context).isIconPackLoaded()) {
                        // A resource id of 0 means the icon pack has no drawable mapped for this
                        // activity.
                        int id = IconPackHelper.getInstance(context).getResourceIdForActivityIcon(activity);
                        if (id != 0) {
                            icon = IconPackHelper.getInstance(context).getIconPackResources().getDrawable(id);
                        }
                    }
                    // Falls back to the application's own icon, not the activity's, when no pack
                    // is loaded or no pack icon was found.
                    if (icon == null || !IconPackHelper.getInstance(context).isIconPackLoaded()) {
                        icon = activity.applicationInfo.loadIcon(context.getPackageManager());
                    }
                    // One entry is added per resolved activity, so an app with two launcher
                    // activities appears twice under the same application label.
                    installedApps.add(new AllAppsInfo(label, icon, packagename));
                }
            }
        }
        // An empty list results when the setting names no installed launcher app.
        return installedApps;
    }
}
