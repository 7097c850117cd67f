/*
 * Shows a paged, pull-to-refresh list of news items from api/news, with an empty-state view for
 * loading, errors and no data. onCreateView inflates and binds the layout once, and initViews sets
 * up the list, its refresh and load-more hooks and the retry tap, then starts the first loadNews.
 * loadNews requests 20 items per page, and its success callback passes the body to parseNewsList,
 * which fills newsList, records totalCount and moves pageIndex forward while items remain.
 * onDestroy hands skinViews to ViewCacheUtils.recycle and then discards the map.
 */
package com.dordavio.chaoshi.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.HYNoticeAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.NoticeItem;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表界面
 * 
 */
public class HYNoticeFragment extends BaseFragment
		implements View.OnClickListener {

	/**
	 * Inflated on the first onCreateView and returned again on later calls after detaching from
	 * its previous parent.
	 */
	private View rootView;
	private HYNoticeAdapter adapter;

	@Bind(R.id.recyclerview)
	XRecyclerView mRecyclerView;
	
	@Bind(R.id.error_layout)
	EmptyLayout mErrorLayout;

	/**
	 * Maps the list view to the R.id.notice_img id; filled in initViews and passed to
	 * ViewCacheUtils.recycle in onDestroy.
	 */
	private Map<View, int[]> skinViews = new HashMap<View, int[]>();

	protected int getLayoutId() {
		return R.layout.fragment_hy_notice_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, binds and loads; later calls reuse the cached view.
		if (rootView == null) {

			rootView = inflater.inflate(getLayoutId(), container, false);

			StatusBarUtil.from(getActivity())
					.setColor(getResources().getColor(R.color.colorPrimary))
					.apply();

			// Binding must come before initViews, which reads mRecyclerView and mErrorLayout.
			ButterKnife.bind(this, rootView);

			initViews(rootView);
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

	private void applyFont() {
		TextView[] testviews = { };

		for (int i = 0; i < testviews.length; i++) {
			FontHelper.getInstance(getActivity()).applyTo(testviews[i]);
		}
	}

	public void initViews(View rootView) {
		adapter = new HYNoticeAdapter(getActivity());
		
		// A vertical linear layout gives one item per row.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.setAdapter(adapter);

		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

				// A pull refresh restarts from the first page when the network is available.
				// loadNews also resets the page for any call that is not a load-more.
				if (NetworkUtils.isNetworkAvailable()) {
					pageIndex = 0;
				}
				loadNews(true, false);
			}

			@Override
			public void onLoadMore() {
				loadNews(false, true);
			}
		});

		// A tap on the error layout retries as an initial load, showing the loading overlay.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNews(false, false);
			}
		});

		// First load with both flags false, so the loading overlay shows until a response arrives.
		loadNews(false, false);

		skinViews.put(mRecyclerView, new int[] { R.id.notice_img });
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The map is then cleared and set to null, so no code may read skinViews once the fragment
		// is destroyed.
		ViewCacheUtils.recycle(skinViews);
		skinViews.clear();
		skinViews = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private boolean paused = false;

	@Override
	public void onResume() {
		super.onResume();

		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	/**
	 * Zero-based page; loadNews requests offset pageIndex * 20.
	 */
	private int pageIndex = 0;
	/**
	 * Item count the server reported in the last parsed response.
	 */
	private int totalCount = 0;
	/**
	 * Items shown by the adapter; a page-0 response replaces them and later pages append.
	 */
	private final List<NoticeItem> newsList = new ArrayList<NoticeItem>();


	/**
	 * 获取资讯列表
	 */
	private void loadNews(boolean isRefresh, boolean isLoadMore) {
		// Offline: shows the network error state and a toast, ends the spinners and returns with
		// the list and page unchanged.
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
			pageIndex = 0;
		}

		if (!isRefresh && !isLoadMore) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}

		// Past page 0, once newsList holds totalCount items, load-more ends without a request,
		// e.g. 45 of 45.
		if (pageIndex > 0) {
			if (newsList.size() >= totalCount) {
				if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) {
					mRecyclerView.loadMoreComplete();
				}
				return;// 数据已加载完毕
			}
		}

		// Asks for 20 items starting at pageIndex * 20, e.g. page 1 is offset 20.
		UserApi.getPagedList("api/news", pageIndex
				* 20, 20, new HttpCallback() {

			@Override
			public void onError(int httpStatusCode, Call response, Exception e) {
				LogUtils.log("寻车列表 onError", " == " + (e != null ? e.getMessage() : null));
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

				mRecyclerView.refreshComplete();
				if (isLoadMore
						&& mRecyclerView.getLoadingMoreEnabled()) {
					mRecyclerView.loadMoreComplete();
				}

				// The exception text is parsed for a server message; the toast falls back to the
				// generic service error when there is none.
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
					AppContext.showToast(mRecyclerView.getResources()
							.getString(R.string.service_exception));
				}
			}

			@Override
			public void onResponse(int httpStatusCode, String responseBodyStr) {
				LogUtils.log("寻车列表","httpStatusCode == "+ httpStatusCode+" // response == "+responseBodyStr);

				// Hidden first; the failure branches below set the error state again, and
				// parseNewsList may set the no-data state.
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

				mRecyclerView.refreshComplete();
				if (isLoadMore
						&& mRecyclerView.getLoadingMoreEnabled()) {
					mRecyclerView.loadMoreComplete();
				}

				ApiResult apiResult = JsonParser.parseResult(responseBodyStr);
				// A true result from UserApi.checkResponseCode counts as failure, as does a 404;
				// the list is left as it was.
				if (UserApi.checkResponseCode(getActivity(), httpStatusCode,
						"", responseBodyStr)) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(mRecyclerView.getResources()
								.getString(R.string.service_exception));
					}
					return;
				} else if (httpStatusCode == 404) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(mRecyclerView.getResources()
								.getString(R.string.service_exception));
					}
					return;
				}

				parseNewsList(responseBodyStr);
			}
		});
	}

	/**
	 * Builds NoticeItem entries from the list array, taking id, title, URL and created_at
	 * multiplied by 1000. A JSONException here also shows the generic error toast, and parsing
	 * stops with the items added so far kept.
	 */
	private void parseNewsList(String responseBodyStr) {
		JSONObject jsonObject;
		boolean isReadEnd = false;
		try {
			jsonObject = new JSONObject(responseBodyStr);
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				totalCount = jsonObject.optInt("count", 0);

				if (jsonArray != null) {
					// Page 0 clears the list first, so a refresh replaces items rather than
					// appending.
					if (pageIndex == 0) {
						newsList.clear();
					}

					// An empty page marks the end, so pageIndex stays where it is.
					if (jsonArray.length() == 0)
						isReadEnd = true;

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonNewsInfo = jsonArray.getJSONObject(i);

						NoticeItem item = new NoticeItem();
						item.setId(jsonNewsInfo.optInt("news_id", 0));
						item.setName(jsonNewsInfo.optString("news_title"));
						item.setDate(jsonNewsInfo.optLong("created_at", 0) * 1000);
						item.setUrl(jsonNewsInfo.optString("news_url"));

						newsList.add(item);
					}
				} else {
					isReadEnd = true;
				}
			} else {
				isReadEnd = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppContext.showToast(mRecyclerView.getResources()
					.getString(R.string.service_exception));

			isReadEnd = true;
		}

		// No items after parsing switches the overlay to the no-data state.
		if (newsList == null || newsList.size() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}

		// Advances only after a non-empty page while fewer than totalCount items are held, e.g.
		// with count 30 the first 20 move pageIndex to 1, and a second page bringing 30 leaves it
		// at 1.
		if (!isReadEnd) {
			if (newsList.size() > 0
					&& newsList.size() < totalCount) {
				pageIndex++;
			}
		}

		// Hands the shared newsList to the adapter for display.
		adapter.setNewData(newsList);
	}
}
