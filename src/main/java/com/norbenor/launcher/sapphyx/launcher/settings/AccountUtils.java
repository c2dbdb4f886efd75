/*
 * Converts bitmaps to and from Base64 text so images can be kept as strings in the settings store;
 * encoding writes lossless PNG.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class AccountUtils {

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        // Returns null when the bytes are not an image; Base64.decode throws on malformed text,
        // which the callers catch.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
}
