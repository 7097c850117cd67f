/*
 * LinearLayoutManager whose smooth scrolls run at an adjustable pace. smoothScrollToPosition
 * builds a new LinearSmoothScroller on each call. Its per-pixel time is speedFactor divided by
 * screen density, so setFastSpeed or setSlowSpeed applies to scrolls started after the call.
 */
package com.dordavio.chaoshi.app.recycleview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Describe：RecycleView 滑动的速度控制
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    static final float MILLISECONDS_PER_INCH_FAST = 0.03f;      // 快速滑动的速度系数
    static final float MILLISECONDS_PER_INCH_SLOW = 0.3f;       // 慢速滑动的速度系数

    private float speedFactor = 0.1f;     // 移动的速度参数

    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            //返回：滑过1px时经历的时间(ms)
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel in ms. The setters multiply by density first, so density cancels
                // out: at density 3, setFastSpeed gives speedFactor 0.09 and 0.03 ms per px. The
                // default 0.1 gives 0.05 ms per px at density 2.
                return speedFactor / displayMetrics.density;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setFastSpeed() { speedFactor = context.getResources().getDisplayMetrics().density * MILLISECONDS_PER_INCH_FAST; }

    public void setSlowSpeed() { speedFactor = context.getResources().getDisplayMetrics().density * MILLISECONDS_PER_INCH_SLOW; }

}
