/*
 * Loads car colours from the "api/car/colors" endpoint into a single-column list and reports a
 * tapped colour through VarargsNotifier with code 1, its id and its name. bindRecyclerView sets up
 * the list and starts the request, on its first call only. The response refills the colors list,
 * which is also the adapter's data, so a tapped position indexes straight into it.
 */
package com.dordavio.chaoshi.app.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.CarColorAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.callback.VarargsNotifier;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.ColorItem;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class CarColorFilter {
	private Activity activity;
	private VarargsNotifier listener;
	private CarColorAdapter adapter;
	private final ArrayList<ColorItem> colors = new ArrayList<ColorItem>();
	private XRecyclerView recyclerView;
	private static CarColorFilter instance;
	
	public CarColorFilter(Activity activity) {
		this.activity = activity;
	}

	public void setListener(VarargsNotifier listener) {
		this.listener = listener;
	}

	public void bindRecyclerView(XRecyclerView recyclerView) {
		// Later calls with another view are ignored: the first view keeps the adapter, and no
		// second request is made.
		if (this.recyclerView == null) {
			this.recyclerView = recyclerView;
			initView();
		}
	}

	public void initView() {
		instance = this;
		GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CarColorAdapter(activity,1);
		recyclerView.setLoadingMoreEnabled(false);
		recyclerView.setPullRefreshEnabled(false);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
			@Override
			public void onItemClick(View view, int position)
			{
		    	// Ignores taps that come before the data arrives or fall beyond the list; position
		    	// 0 is the default row, which reports id -1.
		    	if (position < colors.size()) {
					ColorItem item = colors.get(position);
					if (listener != null) {
						listener.trigger(1, item.getId(), item.getName());
					}
					adapter.setSelectedName(item.getName());
					adapter.notifyDataSetChanged();
				}
				
			}
        });
		recyclerView.setAdapter(adapter);
		loadColors();
	}
	
	private void loadColors() {
		UserApi.getOptionsByPath("api/car/colors", new HttpCallback() {
			@Override
			public void onError(int statusCode, Call response, Exception error) {
				LogUtils.log("汽车颜色" + " onError", " == " + error.getMessage());
				ApiResult apiResult = new ApiResult();
				if (error != null)
					apiResult = JsonParser.parseResult(error.getMessage());
			}

			@Override
			public void onResponse(int httpStatusCode, String response) {
				LogUtils.log("汽车颜色", "httpStatusCode == " + httpStatusCode + " // response == " + response);
				ApiResult result = JsonParser.parseResult(response);
				// Colours are parsed only when checkResponseCode returns false and the status is
				// not 404; an empty or unparsed list leaves the current items in place.
				if (!UserApi.checkResponseCode(activity, httpStatusCode, "", response)){
					if (httpStatusCode != 404) {
						List<ColorItem> list = JsonParser.parseColorList(response);
						if (list != null && list.size() != 0) {
							fillColors(list);
						}
					}
				}
			}
		});
	}
	
	private void fillColors(List<ColorItem> list) {
		// Rebuilds the list in place with a default row of id -1 first, so each server colour sits
		// one position later than in the response.
		colors.clear();
		ColorItem defaultItem = new ColorItem();
		defaultItem.setId(-1);
		defaultItem.setName("不限");
		colors.add(defaultItem);
		for (int i = 0; i < list.size(); i++) {
			ColorItem item = list.get(i);
			colors.add(item);
		}
		adapter.setNewData(colors);
	}
}
