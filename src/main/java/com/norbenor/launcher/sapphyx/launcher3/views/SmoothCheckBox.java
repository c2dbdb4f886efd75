/*
 * Draws a circle outline when unchecked and a filled circle with a white tick when checked. Taps
 * and setChecked share one path that ignores a repeat of the current state, redraws, and then
 * tells the listener; the same Paint and Path are reused and set up again on each draw.
 */
package com.norbenor.launcher.sapphyx.launcher3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: a tap toggles it, and the listener hears every change of state.
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps pass animate as true; setChecked(boolean) from code passes false.
                setChecked(!checked, true);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Setting the current state again returns here, so neither a redraw nor the listener
        // follows; the listener is called for taps and for calls from code alike.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp is the wanted size, for example 48 px at density 2; resolveSize keeps it unless
        // the parent's spec calls for another size.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side, so a wide view still draws a round box centred in it.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(r / 6f);
        paint.setColor(checked ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
        // The circle is inset by one stroke width, r / 6, so the stroke stays inside the view:
        // with r = 24 the stroke is 4 px wide and the circle radius is 20, spanning 18 to 22 from
        // the centre.
        canvas.drawCircle(w / 2f, h / 2f, r - r / 6f, paint);
        if (checked) {
            tick.reset();
            tick.moveTo(w / 2f - r * 0.45f, h / 2f);
            tick.lineTo(w / 2f - r * 0.1f, h / 2f + r * 0.35f);
            tick.lineTo(w / 2f + r * 0.45f, h / 2f - r * 0.3f);
            // Style and colour must be set again here, since the fill style above would otherwise
            // fill the tick path.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        }
    }
}
