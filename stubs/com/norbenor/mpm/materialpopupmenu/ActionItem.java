// Stand-in for the maker's popup menu module (com.norbenor.mpm.materialpopupmenu), which is not served:
// one entry of a PopUpMenu, written from its callers.
package com.norbenor.mpm.materialpopupmenu;

import android.graphics.drawable.Drawable;

public class ActionItem {

    private final int actionId;
    private final String title;
    private final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
