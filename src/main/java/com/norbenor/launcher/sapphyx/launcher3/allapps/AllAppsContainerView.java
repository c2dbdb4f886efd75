/*
 * Holds one static Swift actions adapter shared across the app; it stays null until something
 * assigns it.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps;

import com.norbenor.launcher.sapphyx.launcher3.allapps.items.SwiftActionsAdapter;

/**
 * The home screen's Swift actions: the launcher creates their adapter, and the Swift panel
 * refreshes it on every tick.
 */
public class AllAppsContainerView {

    public static SwiftActionsAdapter mSwiftActionsAdapter;
}
