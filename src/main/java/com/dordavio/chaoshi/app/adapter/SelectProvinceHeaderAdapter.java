/*
 * Binds the grid of recently selected provinces. Each cell is sized for four columns across the
 * screen and shows the province name in the shared font. Sizes are computed once in the
 * constructor and then applied to the outer and inner layouts on each bind.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.Province;
import com.dordavio.chaoshi.app.util.StringUtils;

public class SelectProvinceHeaderAdapter extends BaseQuickAdapter<Province> {


	public SelectProvinceHeaderAdapter(Context context){
		super(context, R.layout.lately_select_province_item);
		initSize();
	}

	private void initSize() {
		// Four cells per row: on a 1080-pixel screen the width is 270 minus 2dp in pixels, and the
		// height is a fixed 32dp.
		itemWidth = AppContext.screenWidth / 4 -StringUtils.dpToPx(context, 2);
		itemHeight = StringUtils.dpToPx(context, 32);
		nameLayoutHeight = StringUtils.dpToPx(context, 32);

	}

	private int itemWidth;
	private int itemHeight;
	private int nameLayoutHeight;

	@Override
	protected void convertWithPosition(BaseViewHolder helper, int position, Province province) {
		int[] tvViewIds = {R.id.name_tv };
		for (int i = 0; i < tvViewIds.length; i++) {
			TextView tv = (TextView) helper.getView(tvViewIds[i]);
			FontHelper.getInstance(context).applyTo(tv);
		}
		// 设置名称
		helper.setText(R.id.name_tv, province.getAreaName());
		RelativeLayout latelyLayout = (RelativeLayout) helper.getView(R.id.lately_layout);
		// This cast requires the item to sit in a RecyclerView laid out by GridLayoutManager;
		// otherwise it throws ClassCastException.
		GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) latelyLayout.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		params.topMargin = StringUtils.dpToPx(context, 18);
		latelyLayout.setLayoutParams(params);

		RelativeLayout nameLayout = (RelativeLayout) helper.getView(R.id.name_layout);
		RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) nameLayout.getLayoutParams();
		// The inner name layout is 2dp narrower and shorter than the cell size values, which
		// leaves a thin border around it.
		nameLayoutParams.width = itemWidth - StringUtils.dpToPx(context, 2);
		nameLayoutParams.height = nameLayoutHeight - StringUtils.dpToPx(context, 2);
		nameLayout.setLayoutParams(nameLayoutParams);
	}


}
