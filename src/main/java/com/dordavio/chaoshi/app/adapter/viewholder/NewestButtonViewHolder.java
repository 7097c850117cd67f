/*
 * Binds the newest-car-source button row. inflateView loads newest_carsource_button_item into the
 * given ViewStub and keeps the container and its text, which are null until that call.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

/**
 * 最新车源按钮
 * 
 * @des:最新车源按钮ViewHolder
 */
public class NewestButtonViewHolder extends MainViewHolder {

	public LinearLayout newestCarsourceLayout;
	public TextView newestBtnTv;

	public NewestButtonViewHolder(View itemView) {
		// Uses the number 3, which no other holder in this package passes.
		super(itemView, 3);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		// The layout must be set before inflate, and a stub can be inflated only once.
		viewStub.setLayoutResource(R.layout.newest_carsource_button_item);

		View view = viewStub.inflate();
		newestCarsourceLayout = (LinearLayout) view.findViewById(R.id.newest_carsource_layout);
		newestBtnTv = (TextView) view.findViewById(R.id.newest_btn_tv);
	}

}
