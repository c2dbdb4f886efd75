/*
 * Draws a blurred copy of a background view as a drawable. On each draw, prepare() sizes two
 * downsampled bitmaps and RenderScript allocations from the view size divided by the downsample
 * factor. The view is painted into the small bitmap, blurred with ScriptIntrinsicBlur, scaled back
 * up over the view's position, and then covered with the overlay color. When disabled, it falls
 * back to plain ColorDrawable drawing.
 */
package com.norbenor.launcher.sapphyx.launcher3.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public class BlurDrawable extends ColorDrawable {
    private int mDownsampleFactor;

    /**
     * Painted over the blur on every blurred draw. The constructor only stores it; setOverlayColor
     * also passes it to ColorDrawable, which is what the disabled path draws.
     */
    private int mOverlayColor;

    /**
     * Subtracted from the view's position when the blurred bitmap is placed; both stay 0 unless
     * setDrawOffset is called.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Forces prepare() to rebuild the canvas and allocations even when the view size is unchanged.
     */
    private boolean mDownsampleFactorChanged;

    private View mBlurredBgView;
    private RenderScript mRenderScript;

    private Allocation mBlurInput;
    private Allocation mBlurOutput;
    private int mBlurredViewWidth;
    private int mBlurredViewHeight;
    private Bitmap mBlurredBitmap;
    private Bitmap mBitmapToBlur;
    private Canvas mBlurringCanvas;
    private ScriptIntrinsicBlur mBlurScript;

    private boolean enabled;

    public BlurDrawable(@NonNull View blurredBgView) {
        mOverlayColor = Color.argb(175, 255, 255, 255);
        mBlurredBgView = blurredBgView;
        // Must be set before initializeRenderScript, because setBlurRadius and setDownsampleFactor
        // do nothing while disabled, and the factor would otherwise stay 0.
        enabled = true;
        initializeRenderScript(blurredBgView.getContext());
    }

    public BlurDrawable(Activity act) {
        this(act.getWindow().getDecorView());
    }

    public BlurDrawable(Window win) {
        this(win.getDecorView());
    }

    public void setBlurRadius(@IntRange(from = 0, to = 25) int radius) {
        if (!enabled) return;
        mBlurScript.setRadius(radius);
    }

    public void setDownsampleFactor(int factor) {
        // The check runs before the enabled check, so an invalid factor throws even while
        // disabled.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (!enabled) return;
        if (mDownsampleFactor != factor) {
            mDownsampleFactor = factor;
            mDownsampleFactorChanged = true;
        }
    }

    public void setOverlayColor(@ColorInt int overlayColor) {
        mOverlayColor = overlayColor;
        setColor(mOverlayColor);
    }

    private void initializeRenderScript(Context context) {
        mRenderScript = RenderScript.create(context);
        mBlurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
        setBlurRadius(16);
        setDownsampleFactor(16);
    }

    /**
     * Returns false only if a bitmap could not be created. The canvas and allocations are rebuilt
     * on every size or factor change, but the bitmaps only when the rounded size differs.
     */
    protected boolean prepare() {
        int actualWidth = mBlurredBgView.getWidth();
        int actualHeight = mBlurredBgView.getHeight();

        if (mBlurringCanvas == null || mDownsampleFactorChanged
                || mBlurredViewWidth != actualWidth || mBlurredViewHeight != actualHeight) {
            mDownsampleFactorChanged = false;

            mBlurredViewWidth = actualWidth;
            mBlurredViewHeight = actualHeight;

            // For example, a width of 1080 with factor 16 gives 67, which the rounding below turns
            // into 68. A zero-size view still gets a width of 4, so bitmaps are never 0 pixels.
            int width = mBlurredViewWidth / mDownsampleFactor;
            int height = mBlurredViewHeight / mDownsampleFactor;

            // Round up to the next multiple of 4.
            width = width - width % 4 + 4;
            height = height - height % 4 + 4;

            if (mBlurredBitmap == null || mBlurredBitmap.getWidth() != width || mBlurredBitmap.getHeight() != height) {
                mBitmapToBlur = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                if (mBitmapToBlur == null) {
                    return false;
                }

                mBlurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                if (mBlurredBitmap == null) return false;
            }

            mBlurringCanvas = new Canvas(mBitmapToBlur);
            // The scale lets the full-size view draw itself into the downsampled bitmap.
            mBlurringCanvas.scale(1f / mDownsampleFactor, 1f / mDownsampleFactor);
            // The input allocation is built from mBitmapToBlur, so blur() can copy that bitmap in
            // without a size mismatch; the output uses the same type.
            mBlurInput = Allocation.createFromBitmap(mRenderScript, mBitmapToBlur, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            mBlurOutput = Allocation.createTyped(mRenderScript, mBlurInput.getType());
        }
        return true;
    }

    /**
     * Depends on prepare() having created the allocations for the current bitmap size.
     */
    private void blur(Bitmap bitmapToBlur, Bitmap blurredBitmap) {
        if (!enabled) return;
        mBlurInput.copyFrom(bitmapToBlur);
        mBlurScript.setInput(mBlurInput);
        mBlurScript.forEach(mBlurOutput);
        mBlurOutput.copyTo(blurredBitmap);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onDestroy() {
        if (!enabled) return;
        if (mRenderScript != null) mRenderScript.destroy();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!enabled) {
            super.draw(canvas);
        } else {
            drawBlur(canvas);
        }
    }

    private void drawBlur(Canvas canvas) {
        if (prepare()) {
            // The view's solid background color is used as the base, so transparent areas of the
            // view blur toward that color rather than toward transparent.
            if (mBlurredBgView.getBackground() != null && mBlurredBgView.getBackground() instanceof ColorDrawable) {
                ColorDrawable backgroundColor = (ColorDrawable) mBlurredBgView.getBackground();
                mBitmapToBlur.eraseColor(backgroundColor.getColor());
            } else {
                mBitmapToBlur.eraseColor(Color.TRANSPARENT);
            }

            mBlurredBgView.draw(mBlurringCanvas);

            blur(mBitmapToBlur, mBlurredBitmap);

            canvas.save();
            // Undoes the downsampling: the bitmap is placed at the view's position minus the
            // offset and scaled by the factor to cover the view again.
            canvas.translate(mBlurredBgView.getX() - offsetX, mBlurredBgView.getY() - offsetY);
            canvas.scale(mDownsampleFactor, mDownsampleFactor);
            canvas.drawBitmap(mBlurredBitmap, 0, 0, null);
            canvas.restore();
        }
        // Drawn even when prepare() fails, so the overlay still appears without a blur.
        canvas.drawColor(mOverlayColor);
    }

    private void setDrawOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }
}
