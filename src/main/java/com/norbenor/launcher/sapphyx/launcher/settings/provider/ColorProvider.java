/*
 * Derives colours from a bitmap through the support Palette, plus shade and brightness helpers for
 * a single colour. Every swatch getter falls back to the dominant colour, and that in turn falls
 * back to grey. Each bitmap method generates its own palette from the bitmap.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.provider;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;

/**
 * Colours taken from a bitmap's palette, and the shades and brightness of a colour.
 */
public class ColorProvider {

    private static final float SHADE = 0.25f;

    public static boolean isDark(int color) {
        // Luminance runs from 0 for black to 1 for white. Mid-grey 0xFF808080 has about 0.22, so
        // it counts as dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static int getDarkerShadeColor(int color) {
        // Mixes a quarter of black into the colour, so each channel keeps 75%: 0xFF808080 becomes
        // 0xFF606060.
        return ColorUtils.blendARGB(color, Color.BLACK, SHADE);
    }

    public static int getLighterShadeColor(int color) {
        // Moves each channel a quarter of the way towards 255, so a channel of 128 becomes about
        // 160.
        return ColorUtils.blendARGB(color, Color.WHITE, SHADE);
    }

    private static Palette palette(Bitmap bitmap) {
        return Palette.from(bitmap).generate();
    }

    public static int getDominantColor(Bitmap bitmap) {
        return palette(bitmap).getDominantColor(Color.GRAY);
    }

    public static int getVibrantColor(Bitmap bitmap) {
        Palette palette = palette(bitmap);
        // If the palette found no vibrant swatch, the dominant colour (or grey) is returned
        // instead; the sibling getters below fall back the same way.
        return palette.getVibrantColor(palette.getDominantColor(Color.GRAY));
    }

    public static int getVibrantSecondaryColor(Bitmap bitmap) {
        Palette palette = palette(bitmap);
        return palette.getDarkVibrantColor(palette.getDominantColor(Color.GRAY));
    }

    public static int getVibrantAccentColor(Bitmap bitmap) {
        Palette palette = palette(bitmap);
        return palette.getLightVibrantColor(palette.getDominantColor(Color.GRAY));
    }

    public static int getMutedColor(Bitmap bitmap) {
        Palette palette = palette(bitmap);
        return palette.getMutedColor(palette.getDominantColor(Color.GRAY));
    }

    public static int getMutedSecondaryColor(Bitmap bitmap) {
        Palette palette = palette(bitmap);
        return palette.getDarkMutedColor(palette.getDominantColor(Color.GRAY));
    }

    public static int getMutedAccentColor(Bitmap bitmap) {
        Palette palette = palette(bitmap);
        return palette.getLightMutedColor(palette.getDominantColor(Color.GRAY));
    }

    /** A text colour that reads well on the bitmap's dominant colour. */
    public static int getTextColor(Bitmap bitmap) {
        Palette.Swatch swatch = palette(bitmap).getDominantSwatch();
        if (swatch != null) {
            return swatch.getBodyTextColor();
        }
        // A missing dominant swatch, for example when the palette found no colours, gives black.
        return Color.BLACK;
    }
}
