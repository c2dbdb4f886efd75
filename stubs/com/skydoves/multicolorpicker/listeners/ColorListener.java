// Stand-in for com.skydoves.multicolorpicker.listeners.ColorListener (skydoves' MultiColorPicker),
// which is not served for the support library: hears the colour under a moved selector.
package com.skydoves.multicolorpicker.listeners;

import com.skydoves.multicolorpicker.ColorEnvelope;

public interface ColorListener {
    void onColorSelected(ColorEnvelope colorEnvelope);
}
