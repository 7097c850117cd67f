/*
 * Binds a plain list row that shows a name, a price and an arrow. After inflating car_type_item
 * into the given ViewStub, inflateView sets the row container's height from the my_item_height
 * dimension.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

/**
 * 列表内容
 * 
 */
public class LineContentViewHolder extends MainViewHolder {

	public TextView priceTv;
	public TextView nameTv;
	public RelativeLayout dealListLayout;
	public ImageView arrowImg;

	public LineContentViewHolder(View itemView) {
		super(itemView, 8);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		viewStub.setLayoutResource(R.layout.car_type_item);
		View mView = viewStub.inflate();
		priceTv = (TextView) mView.findViewById(R.id.price_tv);
		nameTv = (TextView) mView.findViewById(R.id.name_tv);
		dealListLayout = (RelativeLayout) mView.findViewById(R.id.deal_list_layout);
		arrowImg = (ImageView) mView.findViewById(R.id.arrow_img);
		// The cast works only if deal_list_layout sits inside a LinearLayout; any other parent
		// type throws ClassCastException here.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dealListLayout.getLayoutParams();
		// getDimension returns pixels as a float, and the int cast drops the fraction, so 120.75
		// px becomes 120. The value is read from the application-wide resources through
		// AppContext.
		lp.height = (int) AppContext.getInstance().getResources().getDimension(R.dimen.my_item_height);
		// Setting the params again makes the view request a new layout, which applies the changed
		// height.
		dealListLayout.setLayoutParams(lp);
	}

}
