/*
 * Declares a plain Activity subclass with no members of its own.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.app.Activity;

public class FakeActivirty extends Activity {
}
