// Stand-in for com.skydoves.multicolorpicker.MultiColorPickerView (skydoves' MultiColorPicker),
// which is not served for the support library. It shows a palette (a hue/saturation colour wheel
// until setPaletteDrawable gives another) with any number of selectors; touching moves the
// selector nearest the finger there and hands its listener the palette's colour at that point.
package com.skydoves.multicolorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.skydoves.multicolorpicker.listeners.ColorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the palette once into a bitmap, kept until the view's size changes or setPaletteDrawable
 * clears it; with no palette, each pixel takes hue from its angle round the centre and saturation
 * from distance over the radius, and pixels past the radius stay transparent. Unplaced selectors
 * sit at the centre. ACTION_DOWN picks the nearest selector and later moves drag it; touches off
 * the view or on transparent pixels are consumed without moving or notifying.
 */
public class MultiColorPickerView extends View {

    private static class Selector {
        final Drawable drawable;
        final ColorListener listener;
        float x = -1, y = -1;

        Selector(Drawable drawable, ColorListener listener) {
            this.drawable = drawable;
            this.listener = listener;
        }
    }

    private final List<Selector> selectors = new ArrayList<>();
    private Drawable palette;
    private Bitmap bitmap;
    private Selector active;

    public MultiColorPickerView(Context context) {
        this(context, null);
    }

    public MultiColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaletteDrawable(Drawable drawable) {
        palette = drawable;
        bitmap = null;
        invalidate();
    }

    public void addSelector(Drawable drawable, ColorListener listener) {
        selectors.add(new Selector(drawable, listener));
        invalidate();
    }

    private Bitmap paletteBitmap() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return null;
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (palette != null) {
                palette.setBounds(0, 0, w, h);
                palette.draw(new Canvas(bitmap));
            } else {
                int[] pixels = new int[w * h];
                float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
                float[] hsv = new float[]{0, 0, 1};
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        double dx = x - cx, dy = y - cy, d = Math.hypot(dx, dy);
                        if (d > r) continue;
                        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
                        hsv[1] = (float) (d / r);
                        pixels[y * w + x] = Color.HSVToColor(hsv);
                    }
                }
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            }
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = paletteBitmap();
        if (b == null) return;
        canvas.drawBitmap(b, 0, 0, null);
        for (Selector s : selectors) {
            if (s.x < 0) {
                s.x = getWidth() / 2f;
                s.y = getHeight() / 2f;
            }
            int half = Math.max(s.drawable.getIntrinsicWidth(), 24) / 2;
            s.drawable.setBounds((int) s.x - half, (int) s.y - half, (int) s.x + half, (int) s.y + half);
            s.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap b = paletteBitmap();
        if (b == null || selectors.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            active = null;
            double best = Double.MAX_VALUE;
            for (Selector s : selectors) {
                float sx = s.x < 0 ? getWidth() / 2f : s.x, sy = s.y < 0 ? getHeight() / 2f : s.y;
                double d = Math.hypot(sx - x, sy - y);
                if (d < best) {
                    best = d;
                    active = s;
                }
            }
        }
        if (active == null || x < 0 || y < 0 || x >= b.getWidth() || y >= b.getHeight()) return true;
        int color = b.getPixel((int) x, (int) y);
        if (Color.alpha(color) == 0) return true;
        active.x = x;
        active.y = y;
        invalidate();
        active.listener.onColorSelected(new ColorEnvelope(color));
        return true;
    }
}
