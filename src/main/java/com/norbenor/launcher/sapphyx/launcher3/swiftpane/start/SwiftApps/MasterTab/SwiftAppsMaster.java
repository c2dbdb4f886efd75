/*
 * Lists the device's launchable apps in a searchable one- or two-column grid, launches an app on
 * tap and opens a colored popup menu of per-app actions on long press. onCreateView wires the
 * search field, reads the column preference and calls getInstalledApps, which also sets pm. It
 * then calls updateMasterTab, whose click handlers depend on pm, so that order must hold.
 * allAppData keeps the full sorted list while filter passes narrowed copies to the adapter. The
 * adapter sits in a static field, so every instance shares the one most recently built.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.MasterTab;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;
import com.norbenor.launcher.sapphyx.launcher3.ExtendedEditText;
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

public class SwiftAppsMaster extends Fragment {

    /**
     * Shared by all instances and replaced each time updateMasterTab runs, so the last fragment to
     * create its view owns it.
     */
    public static AllAppsAdapter mAdapter;
    /**
     * Full sorted app list; filter reads it but never changes it, so clearing the search can
     * restore every row.
     */
    List<AllAppsInfo> allAppData = new ArrayList<>();
    RecyclerView mRecyclerView;
    /**
     * Either 1 or 2, chosen from the swift_apps_layout preference in onCreateView.
     */
    int columns;
    Context context;
    /**
     * Scratch slot for getInstalledApps, reset to null for each app before an icon is looked up.
     */
    private Drawable icon;
    private ImageView swiftClear;
    private ExtendedEditText swiftAppsSearch;
    private PopUpMenu mQuickAction;
    /**
     * Dominant color of the icon last long-pressed, used to tint and theme its popup menu.
     */
    private int iconColor;
    private SwiftDeepShortcutManager shortcutManager;
    /**
     * Assigned in getInstalledApps and null before it runs; the tap and menu handlers use it.
     */
    PackageManager pm;

    /**
     * Puts the given int into the arguments bundle under a fixed key before returning the
     * fragment.
     */
    public static SwiftAppsMaster newInstance(int data) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", data);
        SwiftAppsMaster fragment = new SwiftAppsMaster();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Cached so the listeners and helpers below can reach the context after this method
        // returns.
        context = getContext();

        View v = inflater.inflate(R.layout.swift_apps_master, container, false);

        mRecyclerView = v.findViewById(R.id.quick_app_list);

        swiftAppsSearch = v.findViewById(R.id.swift_search_input);
        swiftClear = v.findViewById(R.id.swift_clear);
        // The clear button stays hidden until the search field gains focus.
        swiftClear.setVisibility(View.GONE);

        swiftAppsSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    swiftClear.setVisibility(View.VISIBLE);
                } else {
                    swiftClear.setVisibility(View.GONE);
                }
            }
        });

        swiftClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus first makes the focus listener hide this button. Clearing the
                // text then fires afterTextChanged with "", and since every name contains "",
                // filter restores the whole list.
                swiftAppsSearch.clearFocus();
                swiftAppsSearch.clearComposingText();
                swiftAppsSearch.getText().clear();
               // Hides the soft keyboard, which clearing focus alone leaves open.
               InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(swiftAppsSearch.getWindowToken(), 0);
            }
        });

        swiftAppsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit with the field's full current text, so each keystroke
                // refilters from allAppData rather than from the last result.
                filter(editable.toString());

            }
        });

        SharedPreferences sharedPreferences = SettingsProvider.get(getContext());
        // The preference defaults to true, giving one column; false gives two.
        if (sharedPreferences.getBoolean("swift_apps_layout", true)) {
            columns = 1;
        } else {
            columns = 2;
        }

        // Must come before updateMasterTab, because it sets pm, which the click handlers use.
        allAppData = getInstalledApps();

        GridLayoutManager swiftLm = new GridLayoutManager(context, columns);
        swiftLm.setItemPrefetchEnabled(true);

        mRecyclerView.setLayoutManager(swiftLm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Builds the static adapter over allAppData and attaches it; the next lines attach that
        // same adapter and refresh it.
        updateMasterTab();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return v;
    }

    /**
     * Case-insensitive substring match on the app name, keeping allAppData's alphabetical order.
     * For example, "CAM" lowercases to "cam" and keeps "Camera" but drops "Clock".
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        List<AllAppsInfo> filteredAppsList = new ArrayList<>();

        //looping through existing elements
        for (AllAppsInfo allAppsNames : allAppData) {
            //if the existing elements contains the search input
            if (allAppsNames.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filteredAppsList.add(allAppsNames);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        mAdapter.filterList(filteredAppsList);
    }

    /**
     * Creates the adapter over the full list with the swift_apps_list row layout and a listener
     * that handles both taps and long presses.
     */
    private void updateMasterTab() {
        mAdapter = new AllAppsAdapter(context, allAppData, new CustomClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The position refers to the adapter's current list, which may be a filtered one,
                // so the package is read from the adapter.
                String packageId = mAdapter.getPackageID(position);
                // Returns null when the package has no launch activity; the catch below ignores
                // the NullPointerException that case is expected to cause.
                Intent intent = pm.getLaunchIntentForPackage(packageId);
                try {
                    startActivity(intent);
                } catch (NullPointerException e) {
                    //Do nothing
                }
                // After a launch, any stored notification count other than -1 is set to -1 and the
                // rows are redrawn so the list shows the new count.
                if (SwiftNotificationListener.getNotificationCount(context, mAdapter.getPackageID(position)) != -1) {
                    SwiftNotificationListener.setNotificationCount(context, mAdapter.getPackageID(position), -1);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, final int position) {
                // The menu takes its color from the icon: a dark dominant color selects the light
                // theme, otherwise the dark one.
                Bitmap appIcon = SettingsUtils.convertDrawableToBitmap(allAppData.get(position).getIcon());
                iconColor = ColorProvider.getDominantColor(appIcon);

                mQuickAction = new PopUpMenu(context);

                if (ColorProvider.isDark(iconColor)) {
                    mQuickAction.setLightTheme(true);
                } else {
                    mQuickAction.setLightTheme(false);
                }

                mQuickAction.setScrollColor(iconColor);
                mQuickAction.setBodyColor(iconColor);
                mQuickAction.mAnimateTrack(true);

                SharedPreferences sharedPreferences = SettingsProvider.get(context);
                // Both branches turn off the title and subtitle; only setHasTitles follows the
                // preference, which defaults to true.
                if (sharedPreferences.getBoolean("swift_apps_menu_titles", true)) {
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

                // The ids 1 to 7 are matched in the click listener below. The order of
                // addActionItem calls sets the menu order, and items whose conditions fail are
                // left out.
                ActionItem aboutItem = new ActionItem(1, "About", ContextCompat.getDrawable(context, R.drawable.ic_info_no_shadow));
                ActionItem uninstallItem = new ActionItem(2, "Uninstall", ContextCompat.getDrawable(context, R.drawable.ic_uninstall_no_shadow));
                ActionItem shareItem = new ActionItem(3, "Share", ContextCompat.getDrawable(context, R.drawable.share_variant));
                ActionItem playStoreItem = new ActionItem(4, "Playstore", ContextCompat.getDrawable(context, R.drawable.ic_playstore));
                ActionItem actionDashItem = new ActionItem(5, "ActionDash", ContextCompat.getDrawable(context, R.drawable.apple_keyboard_command));
                ActionItem shortcutsItem = new ActionItem(6, "Shortcuts", ContextCompat.getDrawable(context, R.drawable.deep_shortcuts_drag_handle));
                ActionItem notificationsItem = new ActionItem(7, "Channels", ContextCompat.getDrawable(context, R.drawable.ic_notifications));

                mQuickAction.addActionItem(aboutItem);

                ApplicationInfo applicationInfo = null;

                try {
                    // If the package is not found, applicationInfo stays null when it is passed to
                    // isUserApp.
                    applicationInfo = pm.getApplicationInfo(mAdapter.getPackageID(position), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                final boolean isUserApp = SettingsUtils.isUserApp(applicationInfo);

                // Uninstall is offered only when SettingsUtils classes the package as a user app.
                if (isUserApp) {
                    mQuickAction.addActionItem(uninstallItem);
                }

                mQuickAction.addActionItem(shareItem);
                mQuickAction.addActionItem(playStoreItem);

                // Offered only when SettingsUtils reports that companion app installed.
                if (SettingsUtils.actionDashInstalled(context)) {
                    mQuickAction.addActionItem(actionDashItem);
                }

                // App shortcuts need API 25 (N_MR1) and a launch intent. The item appears only when
                // the query returns at least one shortcut.
                if (Utilities.ATLEAST_NOUGAT_MR1 && pm.getLaunchIntentForPackage(mAdapter.getPackageID(position)) != null) {
                // A new manager is made on each long press and asked for shortcuts of the launch
                // activity's component.
                shortcutManager = new SwiftDeepShortcutManager(context);
                ComponentName componentName = pm.getLaunchIntentForPackage(mAdapter.getPackageID(position)).getComponent();
                final List<ShortcutInfo> shortcuts = shortcutManager.queryForShortcutsContainer(componentName, null);

                if (shortcuts != null && shortcuts.size() != 0) {
                    mQuickAction.addActionItem(shortcutsItem);
                }
                }

                // The channels item needs only the API 25 check, not a launch intent.
                if (Utilities.ATLEAST_NOUGAT_MR1) {
                mQuickAction.addActionItem(notificationsItem);
            }

                // The listener is attached right after show; it only needs to be in place before
                // the user picks an item.
                mQuickAction.show(v);

                mQuickAction.setOnActionItemClickListener(new PopUpMenu.OnActionItemClickListener() {
                    // Actions 6 and 7 can only be picked on API 25 or later, because their items
                    // are added only behind the ATLEAST_NOUGAT_MR1 check.
                    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
                    @Override
                    public void onItemClick(PopUpMenu source, int pos, int actionId) {

                        if (actionId == 1) {
                            Utilities.getDetails(context, mAdapter.getPackageID(position));
                        }

                        if (actionId == 2) {
                            Utilities.getUninstallInfo(context, mAdapter.getPackageID(position), mAdapter.getTitle(position));
                            // The row is removed from the adapter right after the uninstall
                            // request is handed to Utilities.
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
                            // requireNonNull throws if the launch intent is gone or the row has no
                            // laid-out view holder; item 6 is offered only when a launch intent
                            // existed when the menu was built.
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
     * Builds one entry per launcher activity, skipping excluded and hidden packages, with the
     * label and icon taken from the owning application.
     */
    private List<AllAppsInfo> getInstalledApps() {
        pm = context.getPackageManager();
        List<AllAppsInfo> allApps = new ArrayList<>();
        List<String> hiddenApps = new ArrayList<>();
        // Packages left out of the list whatever the stored hidden-app setting says.
        final Set<String> excludeSet = new HashSet<String>();
        excludeSet.add("com.android.wallpaper.livepicker");
        excludeSet.add("com.norbenor.launcher.sapphyx");


        SharedPreferences sharedPreferences = SettingsProvider.get(getContext());
        // The stored value is split on "|" and each piece is parsed as a flattened component name.
        // Pieces that fail to parse are skipped, and only the package is kept, so every activity
        // of a hidden package is dropped.
        String toDecode = sharedPreferences.getString("qa_cat_one_hidden_apps", "");
        String[] components = toDecode.split("\\|");
        ComponentName component;
        for (String componentString : components) {
            component = ComponentName.unflattenFromString(componentString);

            if (component != null) {
                hiddenApps.add(component.getPackageName());
            }
        }

        component = ComponentName.unflattenFromString("com.norbenor.launcher.sapphyx");
        if (component != null) {
            hiddenApps.add(component.getPackageName());
        }

        // MAIN plus LAUNCHER matches the activities that appear in a launcher.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);

        // Sorting by display label makes both the full list and any filter results alphabetical.
        Collections.sort(availableActivities, new ResolveInfo.DisplayNameComparator(pm));

        // A package with two launcher activities yields two entries with the same package id and
        // title.
        for (ResolveInfo ri : availableActivities) {
            final ActivityInfo activityInfo = ri.activityInfo;

            // Skip excluded and hidden packages
            if (excludeSet.contains(ri.activityInfo.packageName)) {
                continue;
            }

            if (hiddenApps.contains(ri.activityInfo.packageName)) {
                continue;
            }

            // The label comes from the application, not the activity, so all activities of one
            // package share a title.
            CharSequence label = activityInfo.applicationInfo.loadLabel(context.getPackageManager());
            String title = label.toString();
            String packageName = activityInfo.packageName;
            icon = null;

            // Load the icon from an icon pack if enabled
            if (IconPackHelper.getInstance(context).isIconPackLoaded()) {
                int iconResId = IconPackHelper.getInstance(context).getResourceIdForActivityIcon(activityInfo);
                if (iconResId != 0) {
                    icon = IconPackHelper.getInstance(context).getIconPackResources().getDrawable(iconResId);
                }
            }

            // Falls back to the application's own icon when no pack is loaded or the pack has no
            // matching icon.
            if (icon == null || !IconPackHelper.getInstance(context).isIconPackLoaded()) {
                icon = activityInfo.applicationInfo.loadIcon(context.getPackageManager());
            }

            allApps.add(new AllAppsInfo(title, icon, packageName));
        }

        return allApps;
    }
}
