/*
 * Stand-in for com.otaliastudios.cameraview.Facing (CameraView 1.x API; a camera is a device).
 */
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
