/*
 * Stand-in for com.otaliastudios.cameraview.CameraView (CameraView 1.x API). A camera is a
 * device: this view shows a plain preview surface while started, and a capture hands its
 * listeners a JPEG it draws itself (the preview colour of the chosen facing, lit by the torch).
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {

    private final List<CameraListener> mListeners = new ArrayList<>();
    private Facing mFacing = Facing.BACK;
    private Flash mFlash = Flash.OFF;
    private int mJpegQuality = 80;
    private boolean mStarted;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The session type is ignored in this stub, while CameraView uses it to switch between picture
     * and video sessions.
     */
    public void setSessionType(SessionType sessionType) {
    }

    /**
     * White balance is ignored here, while CameraView applies it to the camera.
     */
    public void setWhiteBalance(WhiteBalance whiteBalance) {
    }

    public void setJpegQuality(int quality) {
        mJpegQuality = quality;
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
        invalidate();
    }

    public void setFlash(Flash flash) {
        mFlash = flash;
        invalidate();
    }

    public void addCameraListener(CameraListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        invalidate();
    }

    public void stop() {
        mStarted = false;
        invalidate();
    }

    public void destroy() {
        stop();
        mListeners.clear();
    }

    /** Takes a picture while started. */
    public void capturePicture() {
        if (!mStarted) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(previewColor());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, mJpegQuality, jpeg);
        for (CameraListener listener : new ArrayList<>(mListeners)) {
            listener.onPictureTaken(jpeg.toByteArray());
        }
    }

    private int previewColor() {
        int color = mFacing == Facing.FRONT ? Color.rgb(70, 90, 120) : Color.rgb(60, 110, 80);
        return mFlash == Flash.TORCH ? Color.rgb(Math.min(255, Color.red(color) + 120),
                Math.min(255, Color.green(color) + 120), Math.min(255, Color.blue(color) + 120)) : color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mStarted ? previewColor() : Color.BLACK);
    }
}
