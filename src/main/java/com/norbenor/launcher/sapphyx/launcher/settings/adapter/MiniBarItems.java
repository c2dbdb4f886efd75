/*
 * Holds one category row's values, fixed at construction and read through getters. The ID tells
 * the caller which page the row opens.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.graphics.drawable.Drawable;

/**
 * One settings category row: its ID (which page it opens), title, summary, icon and colour
 * resource.
 */
public class MiniBarItems {

    private int id;
    private String title;
    private String desc;
    private Drawable icon;
    /**
     * A colour resource ID, so it must be resolved through the resources before it can be used as
     * a colour.
     */
    private int color;

    public MiniBarItems(int id, String title, String desc, Drawable icon, int color) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.color = color;
    }

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
}
