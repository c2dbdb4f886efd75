/*
 * Holds string resource IDs for a card's title and text and a drawable resource ID for its image,
 * all fixed at construction; the view argument is not stored.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.view.View;

/**
 * One fixed Message Board card: string resources for its title and text, and a drawable resource
 * for its image.
 */
public class MessageStaticItems {

    private int title;
    private int desc;
    private int icon;

    public MessageStaticItems(View view, int title, int desc, int icon) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public int getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }
}
