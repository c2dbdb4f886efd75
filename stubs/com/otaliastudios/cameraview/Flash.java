/*
 * Stand-in for com.otaliastudios.cameraview.Flash (CameraView 1.x API; a camera is a device).
 */
package com.otaliastudios.cameraview;

public enum Flash {
    /**
     * Only OFF and TORCH exist here; CameraView also has ON and AUTO.
     */
    OFF, TORCH
}
