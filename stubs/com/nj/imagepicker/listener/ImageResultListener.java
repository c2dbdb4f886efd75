/*
 * Stand-in for com.nj.imagepicker.listener.ImageResultListener (image picker library, not
 * served): receives the picked image.
 */
package com.nj.imagepicker.listener;

import com.nj.imagepicker.result.ImageResult;

public interface ImageResultListener {
    void onImageResult(ImageResult result);
}
