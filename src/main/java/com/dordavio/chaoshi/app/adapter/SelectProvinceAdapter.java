/*
 * Binds one row of the province list: it applies the shared font to both text views, sets the area
 * name, and shows the upper-cased letter header only when getIsRepead() is false, hiding it
 * otherwise. Tapping the row layout emits the bound Province to cityClickListener.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.Province;

public class SelectProvinceAdapter extends BaseQuickAdapter<Province> {

	/**
	 * Optional listener; when none is set, row taps do nothing.
	 */
	private VarargsListener cityClickListener;
	
	public void setCityClickListener(VarargsListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	public SelectProvinceAdapter(Context context){
		super(context, R.layout.select_city_list_item);
	}

	@Override
	protected void convertWithPosition(BaseViewHolder helper, final int position, final Province province) {
		int[] tvViewIds = {  R.id.catalog_tv,
				R.id.name_tv };
		for (int i = 0; i < tvViewIds.length; i++) {
			TextView tv = (TextView) helper.getView(tvViewIds[i]);
			FontHelper.getInstance(context).applyTo(tv);
		}

		// 设置名称
		helper.setText(R.id.name_tv, province.getAreaName());
		// 设置首字母字符串
		if (!province.getIsRepead()) {
			helper.setVisible(R.id.catalog_tv, true).setText(R.id.catalog_tv,
					province.getAzString().toUpperCase());
		} else {
			helper.setVisible(R.id.catalog_tv,false);
		}
		
		helper.setOnClickListener2(R.id.select_city_layout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cityClickListener != null){
					cityClickListener.emit(province);
				}
			}
		});
	}

}
