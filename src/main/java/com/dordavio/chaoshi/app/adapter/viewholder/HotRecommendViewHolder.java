/*
 * Binds the hot-recommendation block, which has four slots numbered 0 to 3. Each slot has a
 * container layout, a name text, a price text and an image. inflateView loads hot_recommend_layout
 * into the given ViewStub, keeps the inflated root and looks up each slot's widgets under
 * index-suffixed ids.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

/**
 * 热门推荐
 * 
 * @des:热门推荐ViewHolder
 */
public class HotRecommendViewHolder extends MainViewHolder {

	/**
	 * Root view returned by inflate. Unlike the other holders, this one keeps the root in a field,
	 * so callers can reach the whole block. It is null before inflateView runs.
	 */
	public View recommView;
	public RelativeLayout recommLayout0;
	public TextView recommName0Tv;// 推荐车款
	public TextView recommPrice0Tv;// 推荐车价
	public ImageView recommCar0Img;// 推荐车图片
	public RelativeLayout recommLayout1;
	public TextView recommName1Tv;// 推荐车款
	public TextView recommPrice1Tv;// 推荐车价
	public ImageView recommCar1Img;// 推荐车图片

	public RelativeLayout recommLayout2;
	public TextView recommName2Tv;// 推荐车款
	public TextView recommPrice2Tv;// 推荐车价
	public ImageView recommCar2Img;// 推荐车图片
	public RelativeLayout recommLayout3;
	public TextView recommName3Tv;// 推荐车款
	public TextView recommPrice3Tv;// 推荐车价
	public ImageView recommCar3Img;// 推荐车图片

	public HotRecommendViewHolder(View itemView) {
		// Uses the number 2, which no other holder in this package passes.
		super(itemView, 2);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		viewStub.setLayoutResource(R.layout.hot_recommend_layout);
		// A ViewStub can be inflated only once, so a second call with the same stub throws
		// IllegalStateException.
		recommView = viewStub.inflate();
		// Slot n uses the ids recomm_layout_n, recomm_name_n_tv, recomm_price_n_tv and
		// recomm_car_n_img; for example, slot 0 uses recomm_layout_0. Adding a slot needs new
		// fields here and matching ids in the layout.
		recommLayout0 = (RelativeLayout) recommView.findViewById(R.id.recomm_layout_0);
		recommName0Tv = (TextView) recommView.findViewById(R.id.recomm_name_0_tv);
		recommPrice0Tv = (TextView) recommView.findViewById(R.id.recomm_price_0_tv);
		recommCar0Img = (ImageView) recommView.findViewById(R.id.recomm_car_0_img);
		recommLayout1 = (RelativeLayout) recommView.findViewById(R.id.recomm_layout_1);
		recommName1Tv = (TextView) recommView.findViewById(R.id.recomm_name_1_tv);
		recommPrice1Tv = (TextView) recommView.findViewById(R.id.recomm_price_1_tv);
		recommCar1Img = (ImageView) recommView.findViewById(R.id.recomm_car_1_img);

		recommLayout2 = (RelativeLayout) recommView.findViewById(R.id.recomm_layout_2);
		recommName2Tv = (TextView) recommView.findViewById(R.id.recomm_name_2_tv);
		recommPrice2Tv = (TextView) recommView.findViewById(R.id.recomm_price_2_tv);
		recommCar2Img = (ImageView) recommView.findViewById(R.id.recomm_car_2_img);
		recommLayout3 = (RelativeLayout) recommView.findViewById(R.id.recomm_layout_3);
		recommName3Tv = (TextView) recommView.findViewById(R.id.recomm_name_3_tv);
		recommPrice3Tv = (TextView) recommView.findViewById(R.id.recomm_price_3_tv);
		recommCar3Img = (ImageView) recommView.findViewById(R.id.recomm_car_3_img);

	}

}
