/*
 * Binds the category section row. inflateView loads main_category_layout into the given ViewStub
 * and keeps its RecyclerView and progress layout, both of which stay null until that call.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.dordavio.chaoshi.app.R;

/**
 * 分类
 * 
 * @des:全部分类ViewHolder
 */
public class CategoryViewHolder extends MainViewHolder {

	public RecyclerView categoryRecyclerView;// 分类
	public RelativeLayout navigationProgressLayout;

	public CategoryViewHolder(View itemView) {
		// Uses the number 1, which no other holder in this package passes.
		super(itemView, 1);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		viewStub.setLayoutResource(R.layout.main_category_layout);
		View view = viewStub.inflate();
		categoryRecyclerView = (RecyclerView) view.findViewById(R.id.category_recyclerView);
		navigationProgressLayout = (RelativeLayout) view.findViewById(R.id.navigation_progress_layout);
	}

}
