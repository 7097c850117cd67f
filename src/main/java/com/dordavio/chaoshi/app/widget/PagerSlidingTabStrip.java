/*
 * Keeps tab views in an equal-width row inside a horizontal scroll view and keeps the selected tab
 * in step with an attached ViewPager. A tap turns the pager, marks the tab selected and tells the
 * listener. A swipe marks the tab through the pager's page listener. The sliding block is drawn in
 * onDraw under the tab at the pager's current item, so it appears only once a pager is set.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The row of tabs over a ViewPager: tapping a tab turns the pager to it, and the pager's page is
 * shown selected, with the sliding block under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnClickTabListener {
        void onTabClick(View view, int position);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private Drawable slidingBlock;
    private OnClickTabListener listener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Scroll views skip onDraw by default; clearing this flag lets the sliding block be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another page listener to the pager it is given.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setSlidingBlockDrawable(Drawable drawable) {
        slidingBlock = drawable;
        invalidate();
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        this.listener = listener;
    }

    public void addTab(final View tab) {
        // Zero width with weight 1 gives each tab an equal share of the row.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time, so it stays correct after tabs are added or
                // removed.
                setCurrentTab(v, tabsContainer.indexOfChild(v));
            }
        });
        // Reapplies the selection so a new tab at the current page shows as selected.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void removeTab(int position, int count) {
        // Removes count tabs starting at position; the selection is not reapplied here.
        tabsContainer.removeViews(position, count);
    }

    public void removeAllTabs() {
        tabsContainer.removeAllViews();
    }

    /** Turns the pager to the tab at position; view is the tab tapped, or null. */
    public void setCurrentTab(View view, int position) {
        if (pager != null) {
            // If the page changes, onPageSelected calls select as well; the select below also
            // covers a strip that has no pager.
            pager.setCurrentItem(position);
        }
        select(position);
        if (listener != null) {
            listener.onTabClick(view, position);
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The block follows the pager's current item rather than the last tap.
        View tab = pager == null ? null : tabsContainer.getChildAt(pager.getCurrentItem());
        if (slidingBlock != null && tab != null) {
            // Uses the drawable's own height but at least 4 px, so a colour drawable, whose
            // intrinsic height is -1, gets 4 px.
            int height = Math.max(slidingBlock.getIntrinsicHeight(), 4);
            slidingBlock.setBounds(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight());
            slidingBlock.draw(canvas);
        }
    }
}
