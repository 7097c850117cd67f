package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid whose scrolling can be turned off, for a list inside a dialog that sizes it. */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
