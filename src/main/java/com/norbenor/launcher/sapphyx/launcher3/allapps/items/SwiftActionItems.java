/*
 * Holds one swift action entry with an id, a title, an action icon and an app icon, each readable
 * and replaceable through getters and setters.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps.items;

import android.graphics.drawable.Drawable;

public class SwiftActionItems {
    private String actionTitle;
    private Drawable actionDrawable;
    private Drawable appDrawable;
    private long actionId;

    /**
     * Values are stored exactly as given, nulls included.
     */
    public SwiftActionItems(long id, String title, Drawable drawable, Drawable appdrawable) {
        this.actionId = id;
        this.actionTitle = title;
        this.actionDrawable = drawable;
        this.appDrawable = appdrawable;
    }

    /**
     * Returns the title string, not the id.
     */
    public String getAction() {
        return actionTitle;
    }

    public void setAction(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public Drawable getActionDrawable() {
        return actionDrawable;
    }

    public void setActionDrawable(Drawable actionDrawable) {
        this.actionDrawable = actionDrawable;
    }

    public Drawable getAppDrawable() {
        return appDrawable;
    }

    public void setAppDrawable(Drawable appDrawable) {
        this.appDrawable = appDrawable;
    }

    public void setActionId(long id) {
        this.actionId = id;
    }

    public long getActionId() {
        return actionId;
    }
}
