/*
 * Stand-in for com.otaliastudios.cameraview.WhiteBalance (CameraView 1.x API; a camera is a device).
 */
package com.otaliastudios.cameraview;

public enum WhiteBalance {
    /**
     * Only AUTO exists here; CameraView has fixed presets too.
     */
    AUTO
}
