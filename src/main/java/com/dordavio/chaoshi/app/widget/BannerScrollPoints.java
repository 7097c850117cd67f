/*
 * Shows a row of page-indicator dots, one ImageView per page, with the current page's dot drawn
 * with the selected image. initPoints builds the row and must run before addPoint, which appends
 * to the inner layout that initPoints creates; selectPoint restyles the existing dots by index.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordavio.chaoshi.app.R;

import java.util.ArrayList;
import java.util.List;

public class BannerScrollPoints extends LinearLayout {
	/**
	 * 点
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	private LinearLayout pointsLayout;

    public BannerScrollPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds a new inner row to this layout and clears pointViews first, so pointViews
     * tracks only the latest row.
     */
    public void initPoints(Context context, int count, int currDot) {
        pointsLayout = new LinearLayout(context);
        pointViews.clear();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(8, 5, 8, 5);
            if (i == currDot) {
                imageView.setImageResource(R.drawable.slide_pot_selected);
            } else {
                imageView.setImageResource(R.drawable.slide_pot_unselected);
            }
            //将imageView保存在pointViews中
            pointViews.add(imageView);
            pointsLayout.addView(imageView);
        }
        addView(pointsLayout);
    }

	public void addPoint(Context context, int count) {
		int length = pointViews.size();
		// Adds at most one dot per call, and only when count exceeds the number of dots already
		// held.
		if (count > length) {
			ImageView iView = new ImageView(context);
			iView.setPadding(5, 5, 5, 5);
			pointViews.add(iView);
			pointsLayout.addView(iView);
		}
	}

    /**
     * A currDot outside 0 to size - 1 leaves every dot unselected.
     */
    public void selectPoint(int currDot) {
        for (int i = 0; i < pointViews.size(); i++) {
            ImageView imageView = pointViews.get(i);
            if (i == currDot) {
                imageView.setImageResource(R.drawable.slide_pot_selected);
            } else {
                imageView.setImageResource(R.drawable.slide_pot_unselected);
            }
        }
    }

	/**
	 * 页选择回调函数
	 */
	public interface PageSelectListener {
		void onPageSelected(int position);
	}
}
