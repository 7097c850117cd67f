/*
 * Shows the user's followed car sources as a paged vertical list with pull-to-refresh and
 * load-more, fetching 20 items per request from the follows endpoint. initViews builds the adapter
 * and listeners and starts the first load. loadCarSources checks connectivity and paging state,
 * sends the request, and passes a good response to parseCarSources. That method turns each JSON
 * item into a CarSource and gives the shared carSources list to the adapter. The page, total and
 * carSources fields are shared by these steps, and page only advances after a non-empty batch that
 * leaves the list short of total.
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
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.adapter.SearchCarAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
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

public class FollowCarSourceFragment extends BaseFragment implements
		View.OnClickListener,VarargsListener{

	/**
	 * Inflated once and kept, so the list and adapter survive when the fragment's view is rebuilt.
	 */
	private View rootView;
	@Bind(R.id.recyclerview)
	XRecyclerView mRecyclerView;
	public SearchCarAdapter adapter;

	@Bind(R.id.error_layout)
	EmptyLayout mErrorLayout;
	private boolean needRefresh;

	/**
	 * Self-reference cleared in onDestroy; onError checks it before using it for resources, so a
	 * late callback after destroy skips the generic toast.
	 */
	private FollowCarSourceFragment currentFragment;
	private Handler handler;

	protected int getLayoutId() {
		return R.layout.my_car_list_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Setup runs only on the first call; later calls reuse the cached view and do not repeat
		// the initial load.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);
			StatusBarUtil.from(getActivity()).setColor(getResources().getColor(R.color.colorPrimary)).apply();
			ButterKnife.bind(this, rootView);
			currentFragment = this;
			initViews(rootView);
			initExtra();
			applySkinToViews();
		}
		// A reused view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
		if (rootViewParent != null) {
			rootViewParent.removeView(rootView);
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

	private void applySkinToViews() {
		final TextView[] textViews = { };
		for (int i = 0; i < textViews.length; i++) {
			FontHelper.getInstance(getActivity()).applyTo(textViews[i]);
		}

	}
	/**
	 * Must run after ButterKnife.bind, because it uses both bound views; it ends by starting the
	 * first load.
	 */
	private void initViews(View v){
		handler = new Handler();
		GridLayoutManager manager = new GridLayoutManager(
				mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(manager);
		adapter = new SearchCarAdapter(getActivity());

		adapter.setCarListener(this);
		adapter.setShowOffer(0);
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from the first page, so parseCarSources clears the list before
				// filling it.
				page = 0;
				loadCarSources(true, false);
			}

			@Override
			public void onLoadMore() {
				loadCarSources(false, true);
			}
		});
		mRecyclerView.setAdapter(adapter);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry from the error view acts as a fresh load: page resets and the full
				// loading state is shown.
				loadCarSources(false, false);
			}
		});
		loadCarSources(false,false);
	}

	private void initExtra() {
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.currentFragment = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// needRefresh is set only by onPause, so only a return to the fragment reloads; the first
		// resume after creation does not, since initViews already loaded.
		if (needRefresh) {
			page = 0;
			loadCarSources(true, false);
		}
		needRefresh = false;
	}
	@Override
	public void onPause() {
		super.onPause();
		needRefresh = true;
	}
	/**
	 * 车源列表业务
	 */
	private List<CarSource> carSources = new ArrayList<CarSource>();;
	/**
	 * page counts pages of 20 already loaded; total holds the count from the last response.
	 */
	private final int startPage = 0;
	private int page = startPage;
	private int total=0;
	/**
	 * Reached through the adapter, where this fragment is registered as the car listener; anything
	 * other than a leading CarSource is ignored.
	 */
	@Override
	public void emit(Object... objects) {
		if (objects!=null && objects.length>0 && objects[0] instanceof CarSource) {
			CarSource source = (CarSource) objects[0];
			Intent intent = new Intent(getActivity(), CarSourceDetailsActivity.class);
			intent.putExtra("sale_id", source.getId());
			intent.putExtra("isShowFollow", false);
			startActivity(intent);
		}
	}
	/**
	 * refresh means a pull-to-refresh and loadMore a scroll to the end; with both false it is an
	 * initial or retry load.
	 */
	private void loadCarSources(final boolean refresh, final boolean loadMore) {
		if (!NetworkUtils.isNetworkAvailable()) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast(getResources().getString(
					R.string.tip_no_internet));
			// Without network, both list indicators are stopped so the list does not keep
			// spinning.
			mRecyclerView.refreshComplete();
			if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
				mRecyclerView.loadMoreComplete();
			}
		} else {
			// Any load other than load-more starts over at the first page.
			if (!loadMore) {
				page = 0;
			}
			// Pull-to-refresh and load-more show their own indicators, so the full-screen loading
			// state is only for other loads.
			if (!refresh && !loadMore) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			}
			// every page has already been loaded
			if (page>0 && carSources.size()>=total) {
				// Only reached when page is above zero, so a first load always sends its request
				// even if total is left from an earlier list.
				if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
					mRecyclerView.loadMoreComplete();
				}
				return;
			}
			// The offset is page times 20, so page 2 asks for items 40 to 59.
			UserApi.getPagedListByUrl("api/car/sale/follows", page * 20,20, new HttpCallback() {
				@Override
				public void onError(int httpStatusCode, Call response, final Exception e) {
					LogUtils.log("关注的车源列表 onError", " == " + e.getMessage());
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					mRecyclerView.refreshComplete();
					if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
						mRecyclerView.loadMoreComplete();
					}
					// The exception message is parsed as an API result so that a server message
					// can be toasted; with no message a generic service error is shown.
					ApiResult apiResult=new ApiResult();
					if (null!=e) {
						apiResult = JsonParser.parseResult(e.getMessage());
					}
					if(!UserApi.checkResponseCode(getActivity(), httpStatusCode, apiResult.getMessage(), "")){
						if (httpStatusCode==404) {

						}
					}

					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					}else if (currentFragment != null) {
						AppContext.showToast(currentFragment.getResources().getString(R.string.service_exception));
					}
				}

				@Override
				public void onResponse(int httpStatusCode, String response) {
					LogUtils.log("关注的车源列表", "httpStatusCode == " + httpStatusCode + " // response == " + response);
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					mRecyclerView.refreshComplete();
					if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
						mRecyclerView.loadMoreComplete();
					}
					ApiResult apiResult = JsonParser.parseResult(response);
					// A true result from checkResponseCode is handled here as a failure, showing
					// the error state with the server message or a generic one.
					if(UserApi.checkResponseCode(getActivity(), httpStatusCode, "", response)){
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						if (!StringUtils.isEmpty(apiResult.getMessage())) {
							AppContext.showToast(apiResult.getMessage());
						}else {
							AppContext.showToast(currentFragment.getResources().getString(R.string.service_exception));
						}
					}else {
						if (httpStatusCode==404) {
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
							if (!StringUtils.isEmpty(apiResult.getMessage())) {
								AppContext.showToast(apiResult.getMessage());
							}else {
								AppContext.showToast(currentFragment.getResources().getString(R.string.service_exception));
							}
						}else {
							// Parsing is reached only when the check returns false and the status
							// is not 404.
							parseCarSources(response);
						}
					}
				}
			});
		}
	}
	/**
	 * Adds items to carSources, or replaces them on the first page, updates total from count,
	 * decides whether page advances, then updates the adapter.
	 */
	private void parseCarSources(String response) {
		boolean isReLoadMore=true;
		try {
			JSONObject object = new JSONObject(response);
			if (object != null) {
				// getJSONArray throws when list is missing; the catch then keeps page from
				// advancing.
				JSONArray array = object.getJSONArray("list");
				total = object.optInt("count", 0);
				if (array!=null) {
					// Replacing the list on the first page keeps refreshes from duplicating rows.
					if(page == startPage) {
						carSources.clear();
					}
					// An empty batch marks the end and keeps page where it is.
					isReLoadMore = array.length() == 0;
					for (int i = 0;i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						CarSource car = new CarSource();
						car.setId(jsonObject.optInt("sale_id", 0));
						car.setName(jsonObject.optString("sale_title"));
						car.setLocation(jsonObject.optString("registered_address"));
						// created_at is multiplied by 1000, turning a value in seconds into
						// milliseconds.
						car.setTime(jsonObject.optLong("created_at", 0)*1000);
						// optJSONArray returns null when the key is absent, and that colour part is
						// then left empty.
						JSONArray appearances = jsonObject.optJSONArray("appearances");
						String c = "";
						if(appearances != null) {
							for (int j = 0;j < appearances.length(); j++) {
								JSONObject obj = appearances.getJSONObject(j);
								if (j==0) {
									c = obj.optString("color_name");
								}else {
									c+=","+obj.optString("color_name");
								}
							}

						}
						JSONArray interiors = jsonObject.optJSONArray("interiors");
						String t = "";
						if(interiors != null) {
							for (int j = 0;j < interiors.length(); j++) {
								JSONObject obj = interiors.getJSONObject(j);
								if (j==0) {
									t = obj.optString("color_name");
								}else {
									t+=","+obj.optString("color_name");
								}
							}

						}
						// Colours join as outer/inner: appearances red and blue with interiors
						// black give "red,blue/black"; with neither array the value is just "/".
						car.setColor(c+"/"+t);
						car.setOffer("共有"+jsonObject.optInt("offer_nums", 0)+"人次参与报价");
						car.setGuidance_price("指导价："+jsonObject.optDouble("market_price", 0.0)+"万");
						// An absent or zero buy_price shows a fixed text label instead of a price.
						Double transaction_price = jsonObject.optDouble("buy_price", 0.0);
						if (transaction_price!=0&&transaction_price!=0&&transaction_price!=0) {
							car.setTransaction_price("报价："+transaction_price+"万");
						}else{
							car.setTransaction_price("报价：电议");
						}
						car.setImg(jsonObject.optString("image"));
						carSources.add(car);
					}
				}else {
					isReLoadMore=true;
				}
			}else {
				isReLoadMore=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			isReLoadMore=true;

		}
		// An empty list after parsing, including after a parse failure, shows the no-data state.
		if(carSources == null || carSources.size() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}

		//如果加载结束，要设置page值
		if (!isReLoadMore) {
			// With count 45, the first batch of 20 moves page to 1, the second makes 40 and page
			// 2, and the third makes 45 while page stays 2; the next load-more then returns early
			// in loadCarSources.
			if (carSources.size()>0&&carSources.size()<total) {
				page++;
			}
		}

		// This runs even after a parse failure, so the adapter always shows the current list.
		adapter.setData(carSources);
		adapter.notifyDataSetChanged();
	}




}
