/*
 * Activity that builds the home screen from its layout, applies saved settings to it and sets up
 * the side panes. onCreate looks up the drawer, drag layer, workspace and hotseat once and keeps
 * them for the getters. The drawer goes in a static field so code without a reference to the
 * activity can reach it. getLauncher maps a view's context back to this activity, and
 * addToCustomContentPage and startActivitySafely are the entry points other home-screen parts
 * call.
 */
package com.norbenor.launcher.sapphyx.launcher3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.contextpages.PageModel;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.allapps.AllAppsContainerView;
import com.norbenor.launcher.sapphyx.launcher3.allapps.items.SwiftActionItems;
import com.norbenor.launcher.sapphyx.launcher3.allapps.items.SwiftActionsAdapter;
import com.norbenor.launcher.sapphyx.launcher3.dragndrop.DragLayer;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.end.QuickPanel;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.QuickAppsCategoryAdapter;

import java.util.ArrayList;

/**
 * The home screen: a drawer layout whose start and end drawers hold the side panes, and in the
 * middle the drag layer with the workspace (context page, then the home page) over the hotseat.
 */
public class Launcher extends AppCompatActivity {

    private static final String TAG = "Launcher";

    /**
     * Set on each onCreate and null before the first one. A later activity instance replaces the
     * previous one's drawer.
     */
    private static DrawerLayout sLauncherDrawer;

    private DragLayer mDragLayer;
    private Workspace mWorkspace;
    private Hotseat mHotseat;

    /**
     * Passed together with a custom content view to addToCustomContentPage, which hands both to
     * the workspace.
     */
    public interface CustomContentCallbacks {
        void onShow(boolean fromResume);

        void onHide();

        void onScrollProgressChanged(float progress);

        boolean isScrollingAllowed();
    }

    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        // Unwraps only one ContextWrapper layer. A context wrapped twice, or one that is neither
        // this activity nor a wrapper, fails the cast with ClassCastException.
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    public static DrawerLayout getLauncherDrawer() {
        return sLauncherDrawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView and before any of the settings reads below.
        SettingsProvider.getInstance(this);
        setContentView(R.layout.launcher);
        sLauncherDrawer = findViewById(R.id.drawer_layout);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        // The hotseat search box is hidden only when the setting is true; by default it is shown.
        if (SettingsProvider.get(this).getBoolean("hide_hotseat_qsb", false)) {
            mHotseat.findViewById(R.id.hotseat_qsb).setVisibility(View.GONE);
        }
        new PageModel().inflateCustomContent(this);
        setupSidePanes(savedInstanceState);
    }

    /** The Swift Apps pager in the start drawer and the Swift panel in the end drawer. */
    private void setupSidePanes(Bundle savedInstanceState) {
        // The shared adapter starts with an empty list and is stored in a static field of
        // AllAppsContainerView, replacing any adapter from an earlier instance.
        AllAppsContainerView.mSwiftActionsAdapter = new SwiftActionsAdapter(this, new ArrayList<SwiftActionItems>(), null, R.layout.swift_actions_list);
        int panelColor = SettingsProvider.get(this).getInt("swift_panel_color", ContextCompat.getColor(this, R.color.white));
        int textColor = SettingsProvider.get(this).getInt("swift_panel_text_color", ContextCompat.getColor(this, R.color.textColorPrimaryInverse));
        findViewById(R.id.start_drawer).setBackgroundColor(panelColor);
        // Locking the start drawer closed stops it from being opened by a swipe. The end drawer is
        // unaffected.
        if (SettingsProvider.get(this).getBoolean("lock_swift_pane", false)) {
            sLauncherDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
        ViewPager pager = findViewById(R.id.swift_apps_pager);
        pager.setAdapter(new QuickAppsCategoryAdapter(getFragmentManager()));
        TabLayout tabs = findViewById(R.id.swift_apps_tabs);
        // The same colour is used for normal and selected tabs, so text colour does not tell them
        // apart.
        tabs.setTabTextColors(textColor, textColor);
        tabs.setupWithViewPager(pager);
        // After a restart from saved state, the fragment manager restores the panel itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.end_drawer, QuickPanel.newInstance(0)).commit();
        }
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public void addToCustomContentPage(View customContent, CustomContentCallbacks callbacks, String description) {
        customContent.setContentDescription(description);
        mWorkspace.addCustomContentPage(customContent, callbacks);
    }

    /**
     * Starts the activity; a missing one throws ActivityNotFoundException, which callers such as
     * the header's clock catch to show another screen.
     */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        // NEW_TASK is added to the caller's own intent object, so the flag stays set on it after
        // this call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
            return false;
        }
    }
}
