package com.norbenor.launcher.sapphyx.launcher3;

/**
 * An item of the home screen that an activity is started for.
 */
public class ItemInfo {
}
