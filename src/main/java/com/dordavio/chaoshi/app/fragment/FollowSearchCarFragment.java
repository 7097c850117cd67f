/*
 * Shows a paged, pull-to-refresh list of the wanted cars the user follows, and opens a car's
 * detail screen when the adapter reports a tap. onCreateView inflates and binds the layout once,
 * then initViews wires the XRecyclerView and the error layout and starts the first loadCars.
 * loadCars asks the server for 20 items at a time, and its success callback hands the body to
 * parseCarList, which fills the shared carList, records totalCount and moves pageIndex forward.
 * Pull refresh, a tap on the error layout, returning after a pause and load-more all go through
 * loadCars with different flags.
 */
package com.dordavio.chaoshi.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.adapter.SearchCarAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的寻车列表界面
 *
 */
public class FollowSearchCarFragment extends BaseFragment
        implements View.OnClickListener, VarargsListener {

	/**
	 * Inflated once and reused; later onCreateView calls return this same view after detaching it
	 * from its old parent.
	 */
	private View rootView;

	@Bind(R.id.recyclerview)
	XRecyclerView mRecyclerView;

	@Bind(R.id.error_layout)
	EmptyLayout mErrorLayout;

	private final int firstPage = 1;

	/**
	 * Runs after the field initializers, so the empty list, page 0 and total 0 set here are the
	 * starting state of each instance.
	 */
	public FollowSearchCarFragment() {
		carList = new ArrayList<>();
		pageIndex = 0;
		totalCount = 0;
	}

	public SearchCarAdapter adapter;

	/**
	 * Set to this fragment in onCreateView and cleared in onDestroy; the request callbacks in
	 * loadCars return early when it is null, so a response that arrives after destruction touches
	 * no views.
	 */
	private FollowSearchCarFragment activeFragment;
	private Handler handler;

	/**
	 * Cars shown by the adapter; a page-0 response replaces its contents and later pages append to
	 * it.
	 */
	private List<CarSource> carList = new ArrayList<>();

	/**
	 * Zero-based page number; loadCars requests offset pageIndex * 20, and parseCarList advances
	 * it only while the list is shorter than totalCount.
	 */
	private int pageIndex = 0;
	/**
	 * Count reported by the last parsed response, compared with carList.size() to tell whether
	 * more pages remain.
	 */
	private int totalCount = 0;

	protected int getLayoutId() {
		return R.layout.my_car_list_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is null only on the first call, so inflation, binding, view setup and the first
		// load happen once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);

			StatusBarUtil.from(getActivity())
					.setColor(getResources().getColor(R.color.colorPrimary))
					.apply();

			// Must run before initViews, which uses the bound mRecyclerView and mErrorLayout.
			ButterKnife.bind(this, rootView);
			activeFragment = this;

			initViews(rootView);
			initData();
			applyFont();
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void applyFont() {
        TextView[] testviews = {};

        for (int i = 0; i < testviews.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(testviews[i]);
        }
	}

	private void initViews(View rootView) {

		handler = new Handler();

		// A span count of 1 makes the grid a single vertical column.
		GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);

		adapter = new SearchCarAdapter(getActivity());
		// The adapter calls emit on this fragment when a car is tapped.
		adapter.setCarListener(this);
		adapter.setShowOffer(1);
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

				pageIndex = 0;
				loadCars(true, false);
			}

			@Override
			public void onLoadMore() {
				loadCars(false, true);
			}
		});

		mRecyclerView.setAdapter(adapter);

		// A tap on the error layout retries as an initial load, which shows the loading overlay
		// again.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCars(false, false);
			}
		});

		// First load with both flags false, so loadCars shows the loading overlay while the
		// request runs.
		loadCars(false, false);
	}

	private void initData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets pending request callbacks see that the fragment is gone and skip their view
		// updates.
		activeFragment = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 从其他界面回来时重新刷新
	 */
	private boolean pausedBefore = false;

	@Override
	public void onResume() {
		super.onResume();

		// pausedBefore is set only in onPause, so the first onResume after creation does nothing;
		// only a return from another screen reloads from page 0 as a refresh, without the loading
		// overlay.
		if (pausedBefore) {
			pageIndex = 0;
			loadCars(true, false);
		}
		pausedBefore = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		pausedBefore = true;
	}

	/**
	 * 点击监听
	 */
	@Override
	public void emit(Object... values) {
		// Only the first value is read, and only a CarSource opens the detail screen; anything
		// else is ignored.
		if (values != null && values.length > 0) {
			Object obj = values[0];
			if (obj instanceof CarSource) {
				CarSource car = (CarSource) obj;

				Intent intent = new Intent(getActivity(),
						SearchCarDetailsActivity.class);
				// The detail screen receives the car's buy_id, with isShowFollow set to false.
				intent.putExtra("buy_id", car.getId());
				intent.putExtra("isShowFollow", false);

				startActivity(intent);
			}
		}
	}

	/** The list this screen shows: the wanted cars the user follows. */
	protected String getListPath() {
		// Endpoint path that loadCars passes to UserApi.getPagedListByUrl.
		return "api/car/buy/follows";
	}

	/**
	 * 获取关注的求购车辆列表
	 */
	private void loadCars(boolean isRefresh, boolean isLoadMore) {
		// Offline: shows the network error state and a toast, stops both spinners and returns
		// without changing the list or pageIndex.
		if (!NetworkUtils.isNetworkAvailable()) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast(getResources().getString(
					R.string.tip_no_internet));

			mRecyclerView.refreshComplete();
			if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) {
				mRecyclerView.loadMoreComplete();
			}

			return;
		}

		if (isLoadMore) {

		} else {
			// Any call that is not a load-more starts again from the first page, so refresh and
			// retry replace the list.
			pageIndex = 0;
		}

		// Only the initial load and error-layout retries show the loading overlay; pull refresh
		// and load-more already show the list's own spinners.
		if (!isRefresh && !isLoadMore) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}

		// Past the first page, loading stops once every reported item is held, e.g. totalCount 45
		// with 45 cars ends load-more without a request.
		if (pageIndex > 0) {
			if (carList.size() >= totalCount) {
				mRecyclerView.loadMoreComplete();
				return;// 数据已加载完毕
			}
		}

		// Requests 20 items from offset pageIndex * 20, e.g. pageIndex 2 asks for items 40 to 59.
		UserApi.getPagedListByUrl(getListPath(), pageIndex
				* 20, 20, new HttpCallback() {

			@Override
			public void onError(int httpStatusCode, Call response, Exception e) {
				LogUtils.log("关注的寻车列表 onError", " == " + (e != null ? e.getMessage() : null));
				// The fragment was destroyed while the request ran, so no views are touched.
				if (activeFragment == null) {
					return;
				}
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

				mRecyclerView.refreshComplete();
				if (isLoadMore
						&& mRecyclerView.getLoadingMoreEnabled()) {
					mRecyclerView.loadMoreComplete();
				}

				// Starts from an empty result and tries to read a server message from the
				// exception text; the toast below falls back to the generic service error when
				// none is found.
				ApiResult apiResult = new ApiResult();
				if (e != null) {
					apiResult = JsonParser.parseResult(e.getMessage());
				}
				// 检查响应码，结果不影响下面的错误提示
				UserApi.checkResponseCode(getActivity(), httpStatusCode,
						apiResult.getMessage(), "");

				if (!StringUtils.isEmpty(apiResult.getMessage())) {
					AppContext.showToast(apiResult.getMessage());
				} else {
					AppContext.showToast(activeFragment.getResources()
							.getString(R.string.service_exception));
				}
			}

			@Override
			public void onResponse(int httpStatusCode, String responseBodyStr) {
				LogUtils.log("关注的寻车列表","httpStatusCode == "+ httpStatusCode+" // response == "+responseBodyStr);
				if (activeFragment == null) {
					return;
				}

				// Hidden before the checks below; the failure branches set the network error state
				// again, and parseCarList may replace it with the no-data state.
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

				mRecyclerView.refreshComplete();
				if (isLoadMore
						&& mRecyclerView.getLoadingMoreEnabled()) {
					mRecyclerView.loadMoreComplete();
				}

				ApiResult apiResult = JsonParser.parseResult(responseBodyStr);
				// A true result from UserApi.checkResponseCode is handled as a failure, as is a
				// 404; both keep the current list and show the server message or the generic
				// error.
				if (UserApi.checkResponseCode(getActivity(), httpStatusCode,
						"", responseBodyStr)) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(activeFragment.getResources()
								.getString(R.string.service_exception));
					}
					return;
				} else if (httpStatusCode == 404) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(activeFragment.getResources()
								.getString(R.string.service_exception));
					}
					return;
				}

				// Only a response that passed both checks reaches parsing.
				parseCarList(responseBodyStr);
			}
		});
	}

	/**
	 * Turns a response body into CarSource items in carList, takes totalCount from count, and
	 * decides whether pageIndex moves on. A missing list, appearances or interiors key throws
	 * JSONException, which stops parsing and marks the read as ended; cars already added in this
	 * pass stay in the list.
	 */
	private void parseCarList(String responseBodyStr) {
		JSONObject jsonObject;
		boolean isReadEnd = false;
		try {
			jsonObject = new JSONObject(responseBodyStr);
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				totalCount = jsonObject.optInt("count", 0);

				if (jsonArray != null) {
					// Page 0 clears the list first, so a refresh never shows old items beside the
					// new ones.
					if (pageIndex == 0) {
						carList.clear();
					}

					// An empty page marks the end, so pageIndex is not advanced below.
					if (jsonArray.length() == 0)
						isReadEnd = true;

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonCarInfo = jsonArray.getJSONObject(i);

						CarSource car = new CarSource();
						car.setId(jsonCarInfo.optInt("buy_id", 0));
						car.setName(jsonCarInfo.optString("buy_title"));
						car.setLocation(jsonCarInfo
								.optString("registered_address"));

						// created_at is multiplied by 1000 before storing, e.g. 1 becomes 1000.
						car.setTime(jsonCarInfo.optLong("created_at", 0) * 1000);

						// 车颜色
						JSONArray appearanceArray = jsonCarInfo
								.getJSONArray("appearances");

						String colorWai = "";
						if (appearanceArray != null) {

							for (int j = 0; j < appearanceArray.length(); j++) {
								JSONObject colorJsonObject = appearanceArray
										.getJSONObject(j);

								if (j == 0) {
									colorWai = colorJsonObject
											.optString("color_name");
								} else {
									colorWai += "," + colorJsonObject
											.optString("color_name");
								}
							}
						}

						// 车颜色
						JSONArray interiorArray = jsonCarInfo
								.getJSONArray("interiors");

						String colorNei = "";
						if (interiorArray != null) {
							for (int j = 0; j < interiorArray.length(); j++) {
								JSONObject colorJsonObject = interiorArray
										.getJSONObject(j);

								if (j == 0) {
									colorNei = colorJsonObject
											.optString("color_name");
								} else {
									colorNei += ","
											+ colorJsonObject
											.optString("color_name");
								}
							}
						}
						// Stored as the appearances names joined by commas, a slash, then the
						// interiors names, e.g. red and black with beige gives red,black/beige;
						// with no entries on either side the result is just /.
						car.setColor(colorWai + "/" + colorNei);


						car.setOffer("共有" + jsonCarInfo.optInt("offer_nums", 0)
								+ "人次参与报价");

						// The double is concatenated as Java prints it, so a market_price of 25
						// shows as 指导价：25.0万.
						car.setGuidance_price("指导价：" +
										jsonCarInfo.optDouble("market_price", 0)
								+ "万");

						Double buy_price = jsonCarInfo.optDouble("buy_price", 0);
						// A missing or zero buy_price shows the fixed 电议 text instead of a number.
						if (buy_price == 0 || buy_price == 0.0
								|| buy_price == 0.00) {
							car.setTransaction_price("报价："
									+ "电议");
						} else {
							car.setTransaction_price("报价："
											+ buy_price + "万");
						}

						car.setImg(jsonCarInfo.optString("image"));

						carList.add(car);
					}
				} else {
					isReadEnd = true;
				}
			} else {
				isReadEnd = true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();

			isReadEnd = true;
		}

		// An empty list after parsing shows the no-data state, replacing the hidden overlay set in
		// onResponse.
		if (carList == null || carList.size() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}

		// The page advances only after a non-empty page while fewer than totalCount cars are held:
		// with count 45, pages of 20 move pageIndex to 1 and then 2, and the third page reaching
		// 45 leaves it at 2, so the next load-more stops in loadCars.
		if (!isReadEnd) {
			if (carList.size() > 0 && carList.size() < totalCount) {
				pageIndex++;
			}
		}

		// The adapter gets the same carList instance each time and is then told to redraw every
		// row.
		adapter.setData(carList);
		adapter.notifyDataSetChanged();
	}
}
