/*
 * Holds the texts and three drawable resource IDs of one card. All values are fixed at
 * construction and read through getters, since there are no setters.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

/**
 * One context page card: title, description and the drawable resources of its icon, settings
 * button and licence badge.
 */
public class CardItems {

    private String title;
    private String desc;
    private int icon;
    /**
     * A drawable resource ID, like icon and license, not a settings value.
     */
    private int settings;
    private int license;

    public CardItems(String title, String desc, int icon, int settings, int license) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.settings = settings;
        this.license = license;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public int getSettings() {
        return settings;
    }

    public int getLicense() {
        return license;
    }
}
