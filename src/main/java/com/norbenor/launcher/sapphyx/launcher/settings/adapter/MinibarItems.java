package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

/**
 * Each constant's ordinal is its row position in MinibarAdapter; reordering moves rows.
 */
public enum MinibarItems {
    ITEM1, //Launcher Profile Section
    ITEM2, //desktop options, grid, etc.
    ITEM3, //context pages
    ITEM4, //Dock
    ITEM5, //Drawer
    ITEM6,
    ITEM7,
    ITEM8, // Gestures
    ITEM9,
    ITEM10, //Popup Menu
    ITEM11,
}
