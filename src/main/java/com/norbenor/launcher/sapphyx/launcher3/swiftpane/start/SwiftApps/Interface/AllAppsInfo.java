/*
 * Holder for an app's label, icon drawable and package name, fixed at construction; getPackage
 * returns the package name given to the constructor.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface;

import android.graphics.drawable.Drawable;

/**
 * One launchable app of a Swift Apps list: its label, its icon and its package.
 */
public class AllAppsInfo {

    private String name;
    private Drawable icon;
    private String packageName;

    public AllAppsInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackage() {
        return packageName;
    }
}
