/*
 * Robolectric tests that feed SelectBrandSideBar and RangeSeekBar made-up touch events inside a
 * bare Activity and record what their listeners report. Neither widget is attached to a window, so
 * each is laid out by hand at a fixed size. A touch coordinate is therefore read against that
 * size: height for the side bar's entries, width for the range bar's thumbs.
 */
package com.dordavio.chaoshi.app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The A–Z side bar and the price range bar that the search filters rest on. */
@RunWith(RobolectricTestRunner.class)
public class FilterWidgetsTest {

    /**
     * Builds a one-pointer event with down and event time both set to now and meta state 0, then
     * dispatches it straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void sideBarPicksTheLetterUnderTheFingerAndShowsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectBrandSideBar bar = new SelectBrandSideBar(activity);
        // 40 px wide and 280 px high; the letter entries share the 280 px height.
        bar.layout(0, 0, 40, 280);
        TextView overlay = new TextView(activity);
        // The overlay echoes the letter under the finger and is hidden when the finger lifts.
        bar.setTextView(overlay);
        final List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new SelectBrandSideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                letters.add(letter);
            }
        });
        // y=5 lies in the top entry "近", and moving to y=15 enters the next entry "A". Each change
        // of entry fires the listener once.
        touch(bar, MotionEvent.ACTION_DOWN, 20, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 20, 15);
        assertEquals("近", letters.get(0));
        assertEquals("A", letters.get(1));
        assertEquals("A", overlay.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, 20, 15);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // List 1 is another set of entries: its top entry is "↑" and its bottom one "#", reached
        // at y=279, the last pixel row.
        bar.setSideList(1);
        touch(bar, MotionEvent.ACTION_DOWN, 20, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 20, 279);
        assertEquals("↑", letters.get(2));
        assertEquals("#", letters.get(3));
    }

    @Test
    public void rangeBarKeepsItsThumbsInOrderAndInBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekBar bar = new RangeSeekBar(activity);
        // 220 px wide; touch x is read against this width.
        bar.layout(0, 0, 220, 40);
        final int[] range = new int[2];
        bar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(int min, int max, float minValue, float maxValue) {
                range[0] = min;
                range[1] = max;
            }
        });
        bar.setValue(40, 60);
        // x=300 lies past the right edge: the max thumb moves and is clamped to RangeSeekBar.MAX,
        // while min stays at 40.
        touch(bar, MotionEvent.ACTION_DOWN, 300, 20);
        assertEquals(40, range[0]);
        assertEquals(RangeSeekBar.MAX, range[1]);
        // x=-50 lies past the left edge, so min is clamped to 0.
        touch(bar, MotionEvent.ACTION_DOWN, -50, 20);
        assertEquals(0, range[0]);
        // Given 70 and 30 out of order, the bar ends up reporting 70 as the max after the touch at
        // x=0 moves the min to 0.
        bar.setValue(70, 30);
        touch(bar, MotionEvent.ACTION_DOWN, 0, 20);
        assertEquals(0, range[0]);
        assertEquals(70, range[1]);
    }
}
