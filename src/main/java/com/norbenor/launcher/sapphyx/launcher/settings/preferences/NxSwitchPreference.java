/*
 * Adds no behaviour to SwitchPreference; its one constructor takes the context and attributes
 * supplied when inflating from XML.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * The switch row of the settings screens.
 */
public class NxSwitchPreference extends SwitchPreference {

    public NxSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
