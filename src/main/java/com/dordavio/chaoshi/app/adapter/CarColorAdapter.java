/*
 * Lists car colors by name, showing the name that matches selectedName in blue and all others in
 * grey. In select mode 0, each row shows a radio marker and becomes clickable. Clicks toggle the
 * item's id and name in the public selectedIds and selectedNames lists and redraw all rows, so
 * callers read the selection from those lists.
 */
package com.dordavio.chaoshi.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ColorItem;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarColorAdapter extends BaseQuickAdapter<ColorItem> implements
		View.OnClickListener {

	public List<String> selectedIds = new ArrayList<String>();
	public List<String> selectedNames = new ArrayList<String>();
	private int selectMode;
private String selectedName;
	public CarColorAdapter(Context context, int selectMode) {
		super(context, R.layout.car_color_item);
		this.selectMode = selectMode;
		selectedIds = new ArrayList<String>();
		selectedNames = new ArrayList<String>();		
	}
	
	/**
	 * Does not notify the adapter; the highlight changes only when rows are next bound.
	 */
	public void setSelectedName(String selectedName){
		this.selectedName = selectedName;
	}

	@Override
	protected void convertWithPosition(BaseViewHolder helper, int position,final ColorItem item) {
		int[] viewIds = { R.id.name_tv };
		for (int i = 0; i < viewIds.length; i++) {
			FontHelper.getInstance(context).applyTo(
					(TextView) helper.getView(viewIds[i]));
		}
		helper.setText(R.id.name_tv, item.getName());
		if (StringUtils.isEmpty(selectedName)||!selectedName.equals(item.getName())) {
			helper.setTextColor2(R.id.name_tv,
					Color.parseColor("#656565"));
		} else {
			if (selectedName.equals(item.getName())) {
				helper.setTextColor2(R.id.name_tv,
						Color.parseColor("#05A8FE"));
			}
		}
		// selectMode 0 shows the selection marker and allows toggling items
		if (selectMode == 0) {
			helper.setVisible(R.id.select_img, true);
			// Ids are stored as strings, so the id is converted the same way here and in onClick.
			if (selectedIds.contains(""+item.getId())) {
				helper.setImageResource2(R.id.select_img,
						R.drawable.btn_radio_on);
			} else {
				helper.setImageResource2(R.id.select_img,
						R.drawable.btn_radio_off);
			}
			helper.setTagAndClick(R.id.deal_list_layout, item, this);
		} else {
			helper.setVisible(R.id.select_img, false);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deal_list_layout:
			// The tag is the ColorItem set by setTagAndClick during binding.
			ColorItem item = (ColorItem) v.getTag();
			if (item != null) {

				if (selectedIds.contains(""+item.getId())) {
					selectedIds.remove(""+item.getId());
				} else {

						selectedIds.add(""+item.getId());

				}
				// Names are toggled separately from ids, so two colors sharing a name share one
				// entry in selectedNames.
				if (selectedNames.contains(""+item.getName())) {
					selectedNames.remove(""+item.getName());
				} else {

						selectedNames.add(""+item.getName());

				}
			}
			notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

}
