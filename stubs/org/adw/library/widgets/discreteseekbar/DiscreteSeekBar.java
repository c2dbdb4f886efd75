// Stand-in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar (AnderWeb's discreteSeekBar),
// which is not served for this build: a seek bar of whole values from dsb_min to dsb_max (default
// 0..100), dragged or tapped, with the members the app calls.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbenor.launcher.sapphyx.R;

public class DiscreteSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int min, max, value;
    private int trackColor = Color.LTGRAY, scrubberColor = Color.rgb(0x1E, 0x88, 0xE5);
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Only dsb_min, dsb_max and dsb_value are read here, so the library's colour attributes,
        // such as dsb_trackColor and dsb_progressColor, have no effect.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        min = a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0);
        max = a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100);
        value = Math.max(min, Math.min(max, a.getInt(R.styleable.DiscreteSeekBar_dsb_value, min)));
        a.recycle();
    }

    public int getProgress() {
        return value;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        progress = Math.max(min, Math.min(max, progress));
        if (progress == value) return;
        value = progress;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, value, fromUser);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setScrubberColor(int color) {
        scrubberColor = color;
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    private float thumbRadius() {
        return 8 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (4 * thumbRadius());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float xOf(int v) {
        float left = getPaddingLeft() + thumbRadius(), right = getWidth() - getPaddingRight() - thumbRadius();
        return max == min ? left : left + (right - left) * (v - min) / (max - min);
    }

    /**
     * Only the track, the filled part and the thumb are drawn, with no value bubble over the thumb
     * during a drag as the library shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, x = xOf(value);
        paint.setStrokeWidth(2 * density);
        paint.setColor(trackColor);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(scrubberColor);
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(xOf(min), cy, x, cy, paint);
        canvas.drawCircle(x, cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = xOf(min), right = xOf(max);
        int v = right <= left ? min : min + Math.round((event.getX() - left) / (right - left) * (max - min));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(v, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(v, true);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(v, true);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }
}
