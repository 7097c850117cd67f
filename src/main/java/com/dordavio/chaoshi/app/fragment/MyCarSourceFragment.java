/*
 * Shows the listings returned by api/car/user/sales in a paged list with pull-to-refresh and
 * load-more. initView sets up the list and adapter and issues the first request. requestCarSources
 * picks the page and asks for 20 items at offset pageIndex*20. On success it hands the body to
 * parseCarSources, which replaces or extends carSources and advances pageIndex only while the
 * server's count is not yet reached. The error layout moves between loading, error, no-data and
 * hidden states along this path, and a tapped item reaches emit through the adapter, which opens
 * the detail screen.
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
import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.adapter.SearchCarAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	 我的车源
 */
public class MyCarSourceFragment extends BaseFragment implements View.OnClickListener,VarargsListener {

	/**
	 * Cached so the layout is inflated and set up only once, however often onCreateView runs.
	 */
	private View rootView;
	private Handler handler;
	private  MyCarSourceFragment self=null;
	private boolean paused;

	@Bind(R.id.recyclerview) XRecyclerView mRecyclerView;
	@Bind(R.id.error_layout) EmptyLayout mErrorLayout;

	public SearchCarAdapter searchCarAdapter;
	private final int firstPage=0;
	/**
	 * Zero-based page number, so the request offset is pageIndex*20; page 0 also tells
	 * parseCarSources to clear the list.
	 */
	private int pageIndex=0;
	/**
	 * Server-reported total from the "count" field, compared against carSources.size() to decide
	 * whether another page exists.
	 */
	private int totalCount=0;
	/**
	 * Accumulates items across pages and is passed whole to the adapter after each parse.
	 */
	private List<CarSource> carSources=new ArrayList<CarSource>();

	protected int getLayoutId() {
		return R.layout.my_car_list_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);
			StatusBarUtil.from(getActivity()).setColor(getResources().getColor(R.color.colorPrimary)).apply();
			// Must run before initView, which reads mRecyclerView and mErrorLayout.
			ButterKnife.bind(this, rootView);
			self=this;
			initView(rootView);
			initData();
			applyTheme();
		}
		// A View can have only one parent, so the cached view is detached before being returned
		// again; otherwise adding it back would throw IllegalStateException.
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

	private void applyTheme() {
		TextView [] descs =new TextView[0];
		// 处理需要改变字体的View
		for(int i=0; i<descs.length; i++){
			FontHelper.getInstance(getActivity()).applyTo(descs[i]);
		}
	}

	private void initView(View base) {
		this.handler = new Handler();
		// A one-column vertical grid lays items out as a plain list.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		searchCarAdapter=new SearchCarAdapter(getActivity());
		// Item taps come back through emit.
		searchCarAdapter.setCarListener(this);
		searchCarAdapter.setShowOffer(0);
		mRecyclerView.setLoadingMoreEnabled(true);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from the first page; refresh=true skips the loading
				// overlay.
				pageIndex=firstPage;
				requestCarSources(true,false);
			}
			@Override
			public void onLoadMore() {
				requestCarSources(false,true);
			}
		});
		mRecyclerView.setAdapter(searchCarAdapter);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error layout is a plain load, so it shows the loading overlay
				// again.
				requestCarSources(false, false);
			}
		});
		requestCarSources(false, false);
	}

	private void initData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		self=null;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused=false;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused=true;
	}

	@Override
	public void emit(Object... args) {
		// Only a CarSource in the first argument opens details; any other call is ignored.
		if(args!=null && args.length>0 && args[0] instanceof  CarSource){
			CarSource carSource=(CarSource)args[0];
			Intent intent=new Intent(getActivity(), CarSourceDetailsActivity.class);
			intent.putExtra("sale_id",carSource.getId());
			intent.putExtra("isShowFollow",false);
			startActivity(intent);
		}
	}

	/**
	 * Callers pass refresh=true for pull-to-refresh and loadMore=true for scrolling to the end;
	 * both false means an initial load or a retry. Every path must finish the refresh and
	 * load-more indicators, or the list keeps spinning.
	 */
	private void requestCarSources(final boolean refresh,final boolean loadMore){
		if (!NetworkUtils.isNetworkAvailable()) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			mRecyclerView.refreshComplete();
			if(loadMore && mRecyclerView.getLoadingMoreEnabled()){
				mRecyclerView.loadMoreComplete();
			}
		} else {

			// Anything other than load-more starts over at page 0, so parseCarSources then
			// replaces the list rather than appending to it.
			if(!loadMore){
				pageIndex=firstPage;
			}
			if(!refresh && !loadMore){
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			}

			// The first page is always requested, and later pages only while fewer items are held
			// than the server's count. For example, with totalCount 45, 40 held and pageIndex 2,
			// the request uses offset 40 and limit 20.
			if(pageIndex <= 0 || carSources.size()<totalCount){
				UserApi.getPagedListByUrl("api/car/user/sales", pageIndex * 20,
						20, new HttpCallback() {

							@Override
							public void onError(int httpStatusCode, Call response, Exception exception) {
								LogUtils.log("寻车列表 onError", " == " +exception.getMessage());
								mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
								mRecyclerView.refreshComplete();
								if(loadMore && mRecyclerView.getLoadingMoreEnabled()){
									mRecyclerView.loadMoreComplete();
								}

								// Starts from an empty result when there is no exception;
								// otherwise the exception message is parsed for a server message
								// to show.
								ApiResult apiResult=new ApiResult();
								if(exception!=null){
									apiResult = JsonParser.parseResult(exception.getMessage());
								}
								boolean isResponseCode=UserApi.checkResponseCode(getActivity(), httpStatusCode,apiResult.getMessage(),"");
								if(!isResponseCode){
									if(httpStatusCode==404){

									}
								}

								if(!StringUtils.isEmpty(apiResult.getMessage())){
									AppContext.showToast(apiResult.getMessage());
								}else{
									AppContext.showToast(mRecyclerView.getContext().getResources().getString(R.string.service_exception));
								}
							}

							@Override
							public void onResponse(int httpStatusCode, String response) {
								LogUtils.log("寻车列表", "httpStatusCode == " + httpStatusCode +
										" // response == " +  response);
								mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								mRecyclerView.refreshComplete();
								if(loadMore && mRecyclerView.getLoadingMoreEnabled()){
									mRecyclerView.loadMoreComplete();
								}

								ApiResult apiResult = JsonParser.parseResult(response);
								// A true result from checkResponseCode is handled here as a
								// failure, as is a 404; only the remaining responses are parsed.
								boolean isResponseCode=UserApi.checkResponseCode(getActivity(),httpStatusCode,"",response);
								if(isResponseCode){
									mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
									if(!StringUtils.isEmpty(apiResult.getMessage())){
										AppContext.showToast(apiResult.getMessage());
									}else{
										AppContext.showToast(mRecyclerView.getContext().getResources().getString(R.string.service_exception));
									}
								}else if(httpStatusCode==404){
									mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
									if(!StringUtils.isEmpty(apiResult.getMessage())){
										AppContext.showToast(apiResult.getMessage());
									}else{
										AppContext.showToast(mRecyclerView.getContext().getResources().getString(R.string.service_exception));
									}
								}else{
									parseCarSources(response);
								}
							}
						});
			}else if(loadMore && mRecyclerView.getLoadingMoreEnabled()){
				mRecyclerView.loadMoreComplete();
			}
		}
	}

	private void parseCarSources(String response){
		// Stays true unless a non-empty list is parsed, which blocks pageIndex from advancing
		// after an empty page or bad JSON.
		boolean onError=true;
		try {
			JSONObject json=new JSONObject(response);
			if(json!=null){
				// getJSONArray throws when "list" is missing, which lands in the catch with
				// onError true.
				JSONArray list=json.getJSONArray("list");
				// Missing count defaults to 0, so no page beyond the first is requested.
				totalCount=json.optInt("count",0);
				if(list!=null){

					// Page 0 means a fresh load or refresh, so the old items are dropped before
					// the new ones are added.
					if(pageIndex==0){
						carSources.clear();
					}

					onError=list.length()==0?true:false;
					for(int i=0;i<list.length();i++){
						JSONObject item=list.getJSONObject(i);

						CarSource carSource=new CarSource();
						carSource.setId(item.optInt("sale_id",0));
						carSource.setName(item.optString("sale_title"));
						carSource.setLocation(item.optString("registered_address"));
						// created_at is in seconds and is stored in milliseconds.
						carSource.setTime(item.optLong("created_at",0)*1000);
						carSource.setColor(item.optString("colors"));
						carSource.setOffer("共有"+item.optInt("offer_nums",0)+"人次参与报价");
						carSource.setGuidance_price("指导价："+item.optDouble("market_price",0)+"万");
						// A missing or zero buy_price yields the "电议" label instead of a price.
						Double buyPriceDouble=item.optDouble("buy_price",0);
						if(buyPriceDouble!=0 && buyPriceDouble!=0 && buyPriceDouble!=0){
							carSource.setTransaction_price("报价："+buyPriceDouble+"万");
						}else {
							carSource.setTransaction_price("报价：电议");
						}
						carSource.setImg(item.optString("image"));
						carSources.add(carSource);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError=true;
		}
		// 如果没有数据
		if(carSources==null || carSources.size()==0){
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
		// Example: totalCount 45 and 20 items after page 0 move pageIndex to 1. After page 2
		// brings 5 items, the size is 45 and the index stays, so the next load-more takes the
		// branch that only stops the spinner.
		if(!onError && carSources.size()>0 && carSources.size()<totalCount){
			pageIndex++;
		}
		searchCarAdapter.setData(carSources);
		searchCarAdapter.notifyDataSetChanged();
	}

}
