/*
 * Stand-in for com.otaliastudios.cameraview.CameraUtils (CameraView 1.x API): decodes a captured
 * JPEG to a bitmap no larger than the given size.
 */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraUtils {

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * This stub decodes at once on the calling thread and ignores EXIF orientation, while
     * CameraView's decodes in the background and rotates by EXIF.
     */
    public static void decodeBitmap(byte[] source, int maxWidth, int maxHeight, BitmapCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(source, 0, source.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        callback.onBitmapReady(BitmapFactory.decodeByteArray(source, 0, source.length, options));
    }
}
