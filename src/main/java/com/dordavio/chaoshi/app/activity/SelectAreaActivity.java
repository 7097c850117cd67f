/*
 * Shows a one-column list of sale areas and reports the one the user taps to the rest of the app.
 * On create it binds the views, sets up the title bar and list, and fills the list from an
 * AreaCache when that holds entries; otherwise it asks the server for the areas. parseAreaData
 * splits the server response by area_type into area, province and city lists and shows the area
 * list with a leading entry of id 0. A tap reaches emit, which posts a FilterOptions event on the
 * default EventBus and closes the screen.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.City;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.Province;
import com.dordavio.chaoshi.app.adapter.SearchAreaAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description (选择售卖地区)
 */
public class SelectAreaActivity extends BaseAppCompatActivity
		implements View.OnClickListener, VarargsListener {

	protected static final String TAG = SelectAreaActivity.class.getSimpleName();

	@Bind(R.id.tv_title) TextView tvTitle;
	@Bind(R.id.iv_menu) ImageView ivMenu;
	@Bind(R.id.iv_search) ImageView ivSearch;
	@Bind(R.id.right_tv) TextView rightTv;
	@Bind(R.id.recyclerview) XRecyclerView mRecyclerView;
	@Bind(R.id.error_layout) EmptyLayout mErrorLayout;
	@Bind(R.id.sidebar) SelectBrandSideBar sideBar;
	@Bind(R.id.dialog) TextView dialog;
	/**
	 * Set in initTitleBar and cleared in onDestroy. The network callbacks test it for null so that
	 * a response arriving after destruction touches no views.
	 */
	private SelectAreaActivity mContext;
	private SearchAreaAdapter mAdapter;

	/**
	 * Recycled through ViewCacheUtils, cleared and set to null in onDestroy.
	 */
	public Map<View, int[]> mViewBounds = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		setLoadingEnabled(false);
		StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		// Binding must come before initTitleBar and applyFonts because both read the bound view
		// fields, which are null until this call.
		ButterKnife.bind(this);
		initTitleBar();
		applyFonts();

		// Pushed here and removed again in onDestroy through ActivityStack.finish(this).
		ActivityStack.getInstance().push(this);
	}

	/**
	 * 配置Toolbar
	 */
	private void applyFonts() {
		TextView[] texts = {tvTitle, rightTv};
		for (int i = 0; i < texts.length; i++) {
			FontHelper.getInstance(this).applyTo(texts[i]);
		}
	}

	public void initTitleBar() {
		mContext = this;
		// The cache name and key fields are declared lower in the class but initialised when the
		// instance is built, so they are set by the time this runs.
		mAreaCache = new AreaCache(getApplicationContext(), mCacheName);
		tvTitle.setVisibility(View.VISIBLE);
		ivMenu.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.GONE);
		rightTv.setVisibility(View.GONE);
		ivMenu.setOnClickListener(this);
		rightTv.setOnClickListener(this);
		tvTitle.setText(R.string.select_sale_area_text);

		// A span count of 1 makes the grid a single vertical column.
		GridLayoutManager manager = new GridLayoutManager(
				mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(manager);
		mAdapter = new SearchAreaAdapter(this);
		// The whole list arrives in one request, so load-more paging and pull-to-refresh are both
		// off.
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setPullRefreshEnabled(false);
		mAdapter.setAreaListener(this);
		mRecyclerView.setAdapter(mAdapter);

		/** 初始化索引和显示字符 */
		sideBar.setVisibility(View.GONE);
		// The side bar is wired to its letter display, but both stay hidden.
		sideBar.setTextView(dialog);
		dialog.setVisibility(View.GONE);

		/** 当点击错误视图时会执行点击后的事件 */
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view retries the request.
				loadAreas();
			}
		});

		/** 首次打开选择的区、省、市数据显示 */
		List<Province> datas = (List<Province>) mAreaCache.get(mAreaKey);
		// On a cache hit an entry with id 0 is inserted at the front of the returned list. For
		// example, a cached [A, B] is shown as [all, A, B]. An empty or missing cache entry falls
		// through to the network.
		if (datas != null && datas.size() != 0) {
			Province privince = new Province();
			privince.setAreaId(0);
			privince.setAreaName(getResources().getString(R.string.all_area_text));
			datas.add(0, privince);
			mAdapter.setNewData(datas);
		} else {
			loadAreas();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// iv_menu closes the screen and right_tv opens AreaExplainActivity; any other id is
		// ignored.
		switch (v.getId()) {
			case R.id.iv_menu:
				finish();
				break;
			case R.id.right_tv:
				Intent flowChartIntent = new Intent(this, AreaExplainActivity.class);
				startActivity(flowChartIntent);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish and then still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onStop() {
		super.onStop();
	}

	@Override protected void onResume() {
		super.onResume();

	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewCacheUtils.recycle(mViewBounds);
		mViewBounds.clear();
		mViewBounds = null;

		mContext = null;

		// Because mContext is cleared above, callbacks still in flight return early.
		ActivityStack.getInstance().finish(this);
	}

	/**
	 * 选择地区
	 */
	@Override
	public void emit(Object... s) {
		// Only a Province in the first argument is handled; anything else is ignored.
		if (s != null && s.length > 0 && s[0] instanceof Province) {
			Province selectProvince = (Province) s[0];
			FilterOptions options = new FilterOptions();
			// The selection rides in the FilterOptions fields: the keyword holds the area name and
			// the page holds the area id. Picking the leading entry therefore posts page 0.
			options.setPageSize(4);
			options.setKeyword(selectProvince.getAreaName());
			options.setPage(selectProvince.getAreaId());
			EventBus.getDefault().post(options);

			finish();
		}
	}

	/**
	 * 请求网络数据 -- 获取销售的 区、省、市数据
	 */
	private void loadAreas() {
		// Offline, no request is made; the error view and a no-internet toast are shown instead.
		if (NetworkUtils.isNetworkAvailable()) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

			UserApi.getAreas(new HttpCallback() {
				@Override
				public void onResponse(int httpStatusCode, String response) {
					if (mContext == null) {
						return;
					}
					LogUtils.log("全国区、省、市", "httpStatusCode == "
							+ httpStatusCode + " // response == " + response);
					// The loading view is hidden first; the branches below may switch it to an
					// error.
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

					// Parsed before the check so its message can be shown on failure.
					ApiResult apiResult = JsonParser.parseResult(response);
					// A true result from checkResponseCode is treated as failure: the error view
					// is shown along with the server's message, or a generic service message when
					// that is empty.
					if (UserApi.checkResponseCode(mContext, httpStatusCode, "", response)) {
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						if (!StringUtils.isEmpty(apiResult.getMessage())) {
							AppContext.showToast(apiResult.getMessage());
						} else {
							AppContext.showToast(mContext.getResources().getString(R.string.service_exception));
						}
					} else {
						// A 404 is handled like a failure; any other status goes on to parsing.
						if (httpStatusCode == 404) {
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
							if (!StringUtils.isEmpty(apiResult.getMessage())) {
								AppContext.showToast(apiResult.getMessage());
							} else {
								AppContext.showToast(mContext.getResources().getString(R.string.service_exception));
							}
						} else {
							parseAreaData(response);
						}
					}
				}

				@Override
				public void onError(int httpStatusCode, Call call, Exception e) {
					if (mContext == null) {
						return;
					}
					LogUtils.log("全国区、省、市 onError", " == " + e.getMessage());
					// Every error shows the error view and a toast. The toast text comes from the
					// exception message parsed as a result, or falls back to the generic service
					// message.
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					ApiResult apiResult = new ApiResult();
					if (e != null) {
						apiResult = JsonParser.parseResult(e.getMessage());
					}
					if (UserApi.checkResponseCode(mContext, httpStatusCode, apiResult.getMessage(), "")) {
					} else {
						if (httpStatusCode == 404) {
						}
					}

					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(mContext.getResources().getString(R.string.service_exception));
					}
				}
			});
		} else {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast(mContext.getResources().getString(R.string.tip_no_internet));
		}
	}

	private AreaCache mAreaCache;
	/**
	 * The cache name and its three keys; this class only reads back mAreaKey.
	 */
	private final String mCacheName = "area_privince_city";
	private final String mAreaKey = "areaData";
	private final String mProvinceKey = "provinceData";
	private final String mCityKey = "cityData";

	/**
	 * Builds the three lists from the "list" array of the response. A missing "list" or a
	 * malformed entry throws a JSONException, which is caught and leaves the lists as they are.
	 */
	private void parseAreaData(String response) {
		List<Province> areaList = new ArrayList<>();
		List<Province> provinceList = new ArrayList<>();
		List<City> cityList = new ArrayList<>();
		try {
			JSONObject object = new JSONObject(response);
			if (object != null) {
				JSONArray arrays = object.getJSONArray("list");
				if (arrays != null) {
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject obj = arrays.getJSONObject(i);

						int areaId = obj.optInt("area_id", 0);//ID
						// Type 0 goes to areaList, 1 to provinceList and any other value to
						// cityList. A missing area_type defaults to 0, so such an entry counts as
						// an area.
						int areaType = obj.optInt("area_type", 0);//类型：0全国、1省、2市
						int parentId = obj.optInt("parent_id", 0);//上级ID
						String areaName = obj.optString("area_name");//名称

						if (areaType == 0) {
							Province area = new Province();
							area.setAreaId(areaId);
							area.setAreaType(areaType);
							area.setParentId(parentId);
							area.setAreaName(areaName);
							areaList.add(area);
						} else if (areaType == 1) {
							Province privince = new Province();
							privince.setAreaId(areaId);
							privince.setAreaType(areaType);
							privince.setParentId(parentId);
							privince.setAreaName(areaName);
							provinceList.add(privince);
						} else {
							City cityBean = new City();
							cityBean.setAreaId(areaId);
							cityBean.setAreaType(areaType);
							cityBean.setParentId(parentId);
							cityBean.setAreaName(areaName);
							cityList.add(cityBean);
						}
					}

					// The cache is written only when all three lists are non-empty. A response
					// with areas and provinces but no cities is still shown, yet nothing is
					// cached, so the next open requests it again.
					if (areaList.size() > 0 && provinceList.size() > 0 && cityList.size() > 0) {
						mAreaCache.put(mAreaKey, areaList);
						mAreaCache.put(mProvinceKey, provinceList);
						mAreaCache.put(mCityKey, cityList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// What is shown depends only on areaList, so entries parsed before a mid-array JSON error
		// are still displayed.
		if (areaList.size() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		} else {
			Province privince = new Province();
			privince.setAreaId(0);
			// This leading entry uses whole_country_text, while the cache path in initTitleBar
			// uses all_area_text; both have id 0.
			privince.setAreaName(getResources().getString(R.string.whole_country_text));
			areaList.add(0, privince);
			mAdapter.setNewData(areaList);
		}
	}
}
