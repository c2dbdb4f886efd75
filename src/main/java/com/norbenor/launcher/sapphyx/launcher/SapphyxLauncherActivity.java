/*
 * Gives Launcher a subclass in this package without adding any behaviour.
 */
package com.norbenor.launcher.sapphyx.launcher;

import com.norbenor.launcher.sapphyx.launcher3.Launcher;

public class SapphyxLauncherActivity extends Launcher {
}
