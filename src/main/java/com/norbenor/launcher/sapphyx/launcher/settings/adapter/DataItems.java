/*
 * Holds the values of one card, fixed at construction. Only the title and icon can be read back,
 * through getters.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.view.View;

/**
 * One action card of the data management bar: title, description and icon.
 */
public class DataItems {

    private View view;
    private String title;
    private String desc;
    private int icon;

    public DataItems(View view, String title, String desc, int icon) {
        this.view = view;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
