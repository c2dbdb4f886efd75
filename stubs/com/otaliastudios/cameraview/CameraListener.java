/*
 * Stand-in for com.otaliastudios.cameraview.CameraListener (CameraView 1.x API; a camera is a
 * device).
 */
package com.otaliastudios.cameraview;

/**
 * Only the picture callback is here, while CameraView's listener also has callbacks for the camera
 * opening, closing and failing, among others.
 */
public abstract class CameraListener {

    /** Receives the JPEG bytes of a captured picture. */
    public void onPictureTaken(byte[] jpeg) {
    }
}
