// Stand-in for com.skydoves.multicolorpicker.ColorEnvelope (skydoves' MultiColorPicker), which is
// not served for the support library: the colour a selector picked.
package com.skydoves.multicolorpicker;

public class ColorEnvelope {

    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
