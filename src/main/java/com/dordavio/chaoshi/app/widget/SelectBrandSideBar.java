/*
 * Draws the index entries in equal-height cells down the view and turns a touch's y into one of
 * them. While a finger moves, each newly touched cell is highlighted, sent to the listener and
 * shown in the overlay text view. Lifting or cancelling clears the highlight and hides the
 * overlay. The head entries before A–Z depend on the list chosen with setSideList, which replaces
 * the whole array.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z index beside a list. Touching a letter tells the listener and shows the letter in the
 * overlay text view. The brand list starts with "近" (recent); list 1 (cities) with "↑" (top);
 * list 2 (provinces) with "近", "区" (regions) and "全" (all).
 */
public class SelectBrandSideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * This is the shared tail of every index: the 26 letters, then "#" for anything else.
     */
    private static final String[] AZ = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = withHead("近");
    /**
     * -1 means no cell is touched; it also stops repeated callbacks while the finger stays inside
     * one cell.
     */
    private int chosen = -1;
    private TextView textView;
    private OnLetterChangedListener listener;

    public SelectBrandSideBar(Context context) {
        this(context, null);
    }

    public SelectBrandSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private static String[] withHead(String... head) {
        String[] all = new String[head.length + AZ.length];
        // The head comes first, then the tail: "近", "区", "全" gives 30 entries, with "A" at index
        // 3.
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(AZ, 0, all, head.length, AZ.length);
        return all;
    }

    public void setSideList(int list) {
        // Any value other than 1 or 2 gives the default head.
        letters = list == 1 ? withHead("↑") : list == 2 ? withHead("近", "区", "全") : withHead("近");
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar wants 24 dp of width within the parent's limits and takes all the height it is
        // offered.
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x2D, 0x7B, 0xE5) : Color.DKGRAY);
            // The baseline sits three quarters of the way down each cell, which roughly centres
            // the letter in it.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With 28 entries on a 560 px bar, y 110 gives 110 / 560 × 28 = 5.5, cast to 5, which is
        // "E" after "近". A touch below the bar gives an index past the end, which is ignored.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else if (index >= 0 && index < letters.length && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onLetterChanged(letters[index]);
            }
            if (textView != null) {
                textView.setText(letters[index]);
                textView.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Returning true keeps the whole gesture, so move and up events keep arriving.
        return true;
    }
}
