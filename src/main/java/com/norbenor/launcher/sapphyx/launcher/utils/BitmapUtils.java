/*
 * Image helpers: a dark-or-light test based on the average colour of sampled pixels, and a
 * circular crop passed on to SettingsUtils.
 */
package com.norbenor.launcher.sapphyx.launcher.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

/**
 * Brightness test and circle crop for profile and sketch images.
 */
public class BitmapUtils {

    /**
     * Averages a grid of up to 32x32 sampled pixels and tests the brightness of that colour.
     */
    public static boolean isDark(Bitmap bitmap) {
        // Each step is the size divided by 32, at least 1. For example, a width of 100 gives step
        // 3 and samples x = 0, 3, … 99, which is 34 columns, while anything 32 wide or less
        // samples every pixel. The bitmap needs at least one pixel, because count is the divisor.
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        long red = 0, green = 0, blue = 0, count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        // Alpha is ignored; only the averaged red, green and blue reach the test.
        return ColorProvider.isDark(Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count)));
    }

    public static Bitmap getBitmapClippedCircle(Bitmap bitmap) {
        return SettingsUtils.getCircleBitmap(bitmap);
    }
}
