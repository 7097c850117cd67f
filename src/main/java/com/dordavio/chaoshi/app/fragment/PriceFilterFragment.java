/*
 * Offers price bands in a four-column grid plus a custom range set on a RangeSeekBar, and reports
 * the choice through VarargsNotifier with code 2. A tap on a band reaches emit and is reported at
 * once. A tap on the last, custom item only reveals the seek bar and confirm button; the range is
 * reported when confirm is pressed with a real value. The confirmed text and bounds are kept so
 * updateSelection can restore the bar and highlight when the panel is shown again.
 */
package com.dordavio.chaoshi.app.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.SearchPriceAdapter;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.callback.VarargsNotifier;
import com.dordavio.chaoshi.app.model.ColorItem;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.RangeSeekBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PriceFilterFragment implements VarargsListener {
	private Activity activity;
	private VarargsNotifier listener;
	private XRecyclerView priceRecycler;
	private SearchPriceAdapter priceAdapter;
	/**
	 * -1 means nothing is selected; the last index means a confirmed custom range.
	 */
	private int selectedIndex = -1;
	private List<ColorItem> priceItems = new ArrayList<>();
	private PriceFilterFragment instance;
	private View rootView;
	private RangeSeekBar seekBar;
	private TextView confirmBtn;
	private String selectedText;
	private int selectedId;
	private int minValue;
	private int maxValue;
	private String confirmedText;
	private int confirmedMin;
	private int confirmedMax;
	
	public PriceFilterFragment(Activity activity) {
		this.activity = activity;
	}

	public void setListener(VarargsNotifier listener) {
		this.listener = listener;
	}

	public void bindViews(View rootView) {
		// Views and listeners are bound on the first call only, so the price items are filled
		// once.
		if (this.rootView == null) {
			this.rootView = rootView;
			priceRecycler = rootView.findViewById(R.id.price_recyclerview);
			seekBar = rootView.findViewById(R.id.rangeSeekBar);
			confirmBtn = rootView.findViewById(R.id.confirm_btn_tv);
			seekBar.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.GONE);
			seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
				@Override
				public void onRangeChanged(int min, int max, float minValue, float maxValue) {
					int minV = (int) minValue;
					int maxV = (int) maxValue;
					String customText = "自定义";
					String customText2 = "自定义";
					// Three label shapes: minV 40, maxV 100 gives "40", shown as "40万以上", and any
					// minV above 91 becomes 100. minV 10, maxV 30 gives "10,30", shown as
					// "10-30万". minV 0, maxV 3 gives "0,5", because a maximum below 8 is raised to
					// 5. Other pairs, such as minV 1, keep the "自定义" placeholder, which confirm
					// refuses.
					if (minV > 1 && maxV >= 99) {
						int v = minV > 91 ? 100 : minV;
						customText = v+"";
						customText2 = customText + "万以上";
					} else if (minV > 1 && maxV < 99) {
						customText = minV + "," + maxV;
						customText2 = customText + "万";
					} else if (minV == 0 && maxV < 99) {
						int vv = maxV < 8 ? 5 : maxV;
						customText = "0," + vv;
						customText2 = customText + "万";
					}
					selectedText = customText;
					// Stores the int arguments, not the float values used for the label; the float
					// parameters shadow these fields, hence the qualified names.
					PriceFilterFragment.this.minValue = min;
					PriceFilterFragment.this.maxValue = max;
					priceAdapter.setCustomText(customText2.replace(",", "-"));
					priceAdapter.notifyDataSetChanged();
					
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && !StringUtils.isEmpty(selectedText) && !selectedText.equals("自定义")) {
						// Confirming marks the custom item as selected and saves the text and
						// bounds; selectedId is the custom item's id, stored by emit when it was
						// tapped.
						selectedIndex = priceItems.size() - 1;
						confirmedText = selectedText;
						confirmedMin = minValue;
						confirmedMax = maxValue;
						listener.trigger(2, selectedId, confirmedText);
					}
				}
			});
			initAdapter();
		}
	}
	
	public void initAdapter() {
		instance = this;
		GridLayoutManager layoutManager = new GridLayoutManager(this.activity,4);
		priceRecycler.setLayoutManager(layoutManager);
		// 20 dp of padding on tablets and 8 dp otherwise, applied to the sides and bottom.
		float padding = NetworkUtils.isTablet() ? 20.0f : 8.0f;
		int paddingPixel = StringUtils.dpToPx(activity,padding);
		priceRecycler.setPadding(paddingPixel,0,paddingPixel,paddingPixel);
		priceAdapter = new SearchPriceAdapter(priceRecycler.getContext());
		priceRecycler.setLoadingMoreEnabled(false);
		priceRecycler.setPullRefreshEnabled(false);
		priceAdapter.setListener(this);
		priceRecycler.setAdapter(priceAdapter);
		fillPriceItems();
	}
	
	private void fillPriceItems() {
		String[] prices = new String[]{activity.getResources().getString(R.string.all_price_text),
				"0,5","5,8","8,15","15,20","20,30","30,50","50,70","70,100","100","自定义"};
		for (int i = 0; i < prices.length; i++) {
			ColorItem item = new ColorItem();
			// Ids run from 2018 to 2028 in label order; the first label comes from a resource and
			// the last is the custom item.
			item.setId(2018 + i);
			item.setName(prices[i]);
			priceItems.add(item);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceRecycler.getLayoutParams();
		int rowHeight = StringUtils.dpToPx(activity, 98);
		int rows = 0;
		if (priceItems.size() == 0){
			rowHeight = 0;
		} else {
			// Rows round up: 11 items give 11 / 4 + 1 = 3 rows, so the list is 3 × 98 dp tall.
			rows = priceItems.size() % 4 == 0 ? (priceItems.size() / 4) : (priceItems.size() / 4 + 1);
		}
		params.height = rowHeight * rows;
		priceRecycler.setLayoutParams(params);
		priceAdapter.setNewData(priceItems);
	}
	
	public void updateSelection() {
		if (seekBar == null || confirmBtn == null) {
			return;
		}
		// Anything but a confirmed custom range, including -1, clears the custom state and hides
		// the slider. Otherwise the saved text becomes a label again, "10,30" as "10-30万" and "40"
		// as "40万以上", and the slider returns to the saved bounds.
		if (selectedIndex != priceItems.size() - 1) {
			seekBar.reset();
			priceAdapter.setCustomText("");
			seekBar.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.GONE);
			selectedId = 0;
			confirmedText = "";
			priceAdapter.setSelectedPosition(selectedIndex);
			priceAdapter.notifyDataSetChanged();
		} else {
			seekBar.setVisibility(View.VISIBLE);
			confirmBtn.setVisibility(View.VISIBLE);
			priceAdapter.setCustomText(confirmedText.contains(",") ? confirmedText.replace(",", "-") + "万" : confirmedText + "万以上");
			seekBar.setValue(confirmedMin, confirmedMax);
			priceAdapter.setSelectedPosition(selectedIndex);
			priceAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void emit(Object... args) {
		if (args == null || args.length <= 0 || !(args[0] instanceof ColorItem)) {
			return;
		}
		ColorItem item = (ColorItem) args[0];
		// The position must arrive as an Integer in the second argument; without it the tap
		// changes nothing.
		if (args.length <= 1) {
			return;
		}
		int position = (int) args[1];
		// Position 0 is reported without clearing an earlier custom range, while the middle bands
		// also reset it.
		if (position == 0) {
			selectedIndex = position;
			if (listener != null) {
				listener.trigger(2, item.getId(), item.getName());
			}
		} else if (position < priceAdapter.getData().size() - 1) {
			selectedIndex = position;
			if (listener != null) {
				listener.trigger(2, item.getId(), item.getName());
			}
			seekBar.reset();
			priceAdapter.setCustomText("");
			seekBar.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.GONE);
			selectedId = 0;
			confirmedText = "";
		} else {
			// Tapping the custom item while it is highlighted hides the slider and clears the
			// highlight by selecting -1. Otherwise the slider opens, but nothing is reported and
			// selectedIndex stays unchanged until confirm.
			if(priceAdapter.getSelectedPosition()==priceAdapter.getData().size() - 1){
				position = -1;
				seekBar.setVisibility(View.GONE);
				confirmBtn.setVisibility(View.GONE);
			} else if (position == priceAdapter.getData().size() - 1) {
				selectedId = item.getId();
				seekBar.setVisibility(View.VISIBLE);
				confirmBtn.setVisibility(View.VISIBLE);
			}
		}
		priceAdapter.setSelectedPosition(position);
		priceAdapter.notifyDataSetChanged();
		
		
	}
}
