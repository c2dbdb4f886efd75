/*
 * Plain holder for a Swift panel tile's title text and icon resource id, plus the view it belongs
 * to; only the title can change after construction.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.end;

import android.view.View;

/**
 * One tile of the Swift panel: its title and its icon, and the panel view it was made for.
 */
public class ActionItems {

    private View view;
    private String action;
    private int image;

    public ActionItems(View view, String action, int image) {
        this.view = view;
        this.action = action;
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getImage() {
        return image;
    }
}
