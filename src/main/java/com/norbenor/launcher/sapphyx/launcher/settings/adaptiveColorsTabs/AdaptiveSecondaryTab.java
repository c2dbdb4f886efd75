/*
 * Declares an empty public class with no members or behavior.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adaptiveColorsTabs;

public class AdaptiveSecondaryTab {
}
