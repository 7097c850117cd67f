/*
 * Binds the widgets of one car-source details row. inflateView puts car_source_details_item into
 * the given ViewStub, inflates it and stores the labelled TextViews in fields that an adapter then
 * fills. Every field is null until inflateView has run, so any code that reads them must run after
 * that call.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

/**
 * 车源详情
 */
public class CarSourceDetailsViewHolder extends MainViewHolder {

	public TextView carNameTv;// 车名
	public TextView carTimeTv;// 年限
	public TextView carGuidancePriceTv;// 指导价
	public TextView carTransactionPriceTv;// 成交价
	private TextView carNumConstantTv;// 车辆数量
	public TextView carNumTv;// 车辆数量
	private TextView carModelConstantTv;// 车型
	public TextView carModelTv;// 车型
	private TextView colorsConstantTv;// 颜色
	public TextView colorsTv;// 颜色
	private TextView cityConstantTv;// 地址
	public TextView cityTv;// 地址
	public TextView tradingAddressTv;// 交易地点
	private TextView markConstantTv;// 备注
	public TextView expiredDaysTv;// 到期天数
	public TextView markTv;// 备注
	public TextView nowContactTv;// 立即联系
	private TextView spareTextView;
	private TextView reserveTextView;

	/**
	 * Passes the row view and the fixed number 5 to the parent constructor; each holder in this
	 * package passes a different number (1, 2, 3, 4, 5, 7 or 8).
	 */
	public CarSourceDetailsViewHolder(View itemView) {
		super(itemView, 5);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		// A null stub is rejected here with IllegalArgumentException, so it does not fail later
		// with a NullPointerException inside setLayoutResource.
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		// The layout must be set before inflate. A ViewStub can be inflated only once, because it
		// removes itself from its parent, so calling this method twice with the same stub throws
		// IllegalStateException.
		viewStub.setLayoutResource(R.layout.car_source_details_item);
		View view = viewStub.inflate();
		// findViewById returns null for an id that is not in the inflated layout, so that field
		// stays null and the error shows up only when the adapter uses it.
		carNameTv = (TextView) view.findViewById(R.id.car_name_tv);
		carTimeTv = (TextView) view.findViewById(R.id.car_time_tv);
		carGuidancePriceTv = (TextView) view.findViewById(R.id.car_guidance_price_tv);
		carTransactionPriceTv = (TextView) view.findViewById(R.id.car_transaction_price_tv);
		carNumConstantTv = (TextView) view.findViewById(R.id.car_num_constant_tv);
		carNumTv = (TextView) view.findViewById(R.id.car_num_tv);
		carModelConstantTv = (TextView) view.findViewById(R.id.car_model_constant_tv);
		carModelTv = (TextView) view.findViewById(R.id.car_model_tv);
		colorsConstantTv = (TextView) view.findViewById(R.id.colors_constant_tv);
		colorsTv = (TextView) view.findViewById(R.id.colors_tv);
		cityConstantTv = (TextView) view.findViewById(R.id.city_constant_tv);
		cityTv = (TextView) view.findViewById(R.id.city_tv);
		tradingAddressTv = (TextView) view.findViewById(R.id.trading_address_tv);
		markConstantTv = (TextView) view.findViewById(R.id.mark_constant_tv);
		expiredDaysTv = (TextView) view.findViewById(R.id.expired_days_tv);
		markTv = (TextView) view.findViewById(R.id.mark_tv);
		nowContactTv = (TextView) view.findViewById(R.id.now_contact_tv);
		
	}

}
