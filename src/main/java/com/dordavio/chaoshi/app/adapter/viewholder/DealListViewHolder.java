/*
 * Binds one row of the deal query list. inflateView loads deal_list_item into the given ViewStub,
 * inflates it once and keeps the root layout, the car image, the text fields and two status images
 * for the adapter to fill. The fields are null until inflateView has run.
 */
package com.dordavio.chaoshi.app.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

/**
 * 成交查询
 * 
 * @des:成交查询
 */
public class DealListViewHolder extends MainViewHolder {

	public RelativeLayout dealListLayout;
	public ImageView carLogoImg;// 车图片
	public TextView carNameTv;// 车名
	public TextView carLocationTv;// 地址
	public TextView carTimeTv;// 年限
	public TextView carColorTv;// 颜色
	public TextView carOfferTv;// 报价
	public TextView carGuidancePriceTv;// 指导价
	public TextView carTransactionPriceTv;// 成交价
	public ImageView selfSupportImg;// 自营
	public ImageView messageExpiredImg;// 车辆过期

	public DealListViewHolder(View itemView) {
		// Uses the number 4, which no other holder in this package passes.
		super(itemView, 4);
	}

	@Override
	public void inflateView(int viewType, ViewStub viewStub) {
		// A null stub fails at once here, before any layout work starts.
		if (viewStub == null) {
			throw new IllegalArgumentException("viewStub is null...");
		}
		viewStub.setLayoutResource(R.layout.deal_list_item);
		View view = viewStub.inflate();
		// All lookups run on the inflated root, so only ids inside deal_list_item resolve, and a
		// missing id leaves its field null.
		dealListLayout = (RelativeLayout) view.findViewById(R.id.deal_list_layout);
		carLogoImg = (ImageView) view.findViewById(R.id.car_logo_img);
		carNameTv = (TextView) view.findViewById(R.id.car_name_tv);
		carLocationTv = (TextView) view.findViewById(R.id.car_location_tv);
		carTimeTv = (TextView) view.findViewById(R.id.car_time_tv);
		carColorTv = (TextView) view.findViewById(R.id.car_color_tv);
		carOfferTv = (TextView) view.findViewById(R.id.car_offer_tv);
		carGuidancePriceTv = (TextView) view.findViewById(R.id.car_guidance_price_tv);
		carTransactionPriceTv = (TextView) view.findViewById(R.id.car_transaction_price_tv);
		// The last two images are labelled by the field comments as the self-operated mark and the
		// expired mark.
		selfSupportImg = (ImageView) view.findViewById(R.id.self_support_img);
		messageExpiredImg = (ImageView) view.findViewById(R.id.message_expired_img);
	}

}
