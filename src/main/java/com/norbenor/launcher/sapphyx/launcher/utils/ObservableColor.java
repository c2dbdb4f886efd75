/*
 * Mutable holder for one ARGB colour int. updateColor replaces it, and readers see the change only
 * when they next call getColor.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

/**
 * The colour being edited, shared between a hex field and the views that show it.
 */
public class ObservableColor {

    private int color;

    public ObservableColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void updateColor(int color) {
        this.color = color;
    }
}
