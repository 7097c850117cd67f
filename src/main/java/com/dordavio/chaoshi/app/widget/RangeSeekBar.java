/*
 * Holds a whole-number range with min ≤ max inside 0 to MAX and draws it as a grey track with a
 * coloured span between two round thumbs. Values map to x across the width less one thumb radius
 * at each end, so the thumbs stay inside the view. A touch picks the thumb to move on the down
 * event and moves that thumb until the next down. setValue clamps values set in code, while
 * touches clamp each thumb against the other.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that picks a range from 0 to 100 (ten-thousands of yuan). The nearer thumb
 * follows a drag; the listener hears each change.
 */
public class RangeSeekBar extends View {
    public static final int MAX = 100;

    public interface OnRangeChangedListener {
        void onRangeChanged(int min, int max, float minValue, float maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int min;
    private int max = MAX;
    private boolean draggingMin;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 10 dp; the track stroke is a third of it and the wanted height is four
        // times it.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setColor(Color.rgb(0x2D, 0x7B, 0xE5));
        rangePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(Color.rgb(0x2D, 0x7B, 0xE5));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Back to the whole range. */
    public void reset() {
        setValue(0, MAX);
    }

    public void setValue(int min, int max) {
        this.min = Math.max(0, Math.min(min, MAX));
        // max is clamped to at least the new min, so setValue(70, 30) gives 70 to 70.
        this.max = Math.max(this.min, Math.min(max, MAX));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 4);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float xOf(int value) {
        // With a 20 px radius and a 240 px width, value 50 maps to 20 + 200 × 50 / 100 = 120.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / MAX;
    }

    private int valueAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return 0;
        }
        // This is the inverse of xOf, clamped to 0..MAX and rounded: with the sizes above, x 121
        // gives 50.5, which rounds to 51. Before layout the usable width is 0 or less, and every x
        // then reads as 0.
        return Math.round(Math.max(0, Math.min(MAX, (x - thumbRadius) * MAX / width)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, linePaint);
        canvas.drawLine(xOf(min), y, xOf(max), y, rangePaint);
        canvas.drawCircle(xOf(min), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(max), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // When the thumbs meet, a touch at or left of them drags min and one to the right
            // drags max, so they can separate either way.
            draggingMin = min == max ? value <= min : Math.abs(value - min) <= Math.abs(value - max);
        }
        if (draggingMin) {
            // A thumb cannot pass the other: dragging min beyond max stops it at max.
            min = Math.min(value, max);
        } else {
            max = Math.max(value, min);
        }
        invalidate();
        if (listener != null) {
            // The float pair carries the same values as the int pair.
            listener.onRangeChanged(min, max, min, max);
        }
        return true;
    }
}
