/*
 * Shows a paged list of recommended car-search notices fetched from "api/car/buy/recommends", 20
 * per request, with pull-to-refresh, load-more and an EmptyLayout for loading, error and empty
 * states. onCreateView builds the root view once and reuses it; initViews wires the list and
 * fetches the first page only for a logged-in user. loadNotices decides the page and whether to
 * fetch, its callback sets the EmptyLayout state, and parseNotices replaces or extends the shared
 * notices list, updates totalCount and advances pageIndex.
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
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.NoticeItem;
import com.dordavio.chaoshi.app.adapter.SearchCarNoticeAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class SearchCarNoticeFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Maps the list to the image view id inside its rows; onDestroy passes it to
     * ViewCacheUtils.recycle and then drops it.
     */
    private Map<View, int[]> imageIdMap = new HashMap<>();
    private SearchCarNoticeAdapter adapter;
    /**
     * One list holding every page loaded so far, handed to the adapter after each parse.
     */
    private final List<NoticeItem> notices = new ArrayList<>();
    private boolean isPaused;
    /**
     * Zero-based page number; the request offset is pageIndex × 20.
     */
    private int pageIndex = 0;
    /**
     * The server's "count" from the last response, used to tell when every notice is loaded.
     */
    private int totalCount = 0;
    private View rootView;

    protected int getLayoutId() {
        return R.layout.fragment_hy_notice_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated, bound and set up only once; a later call returns the same
        // view after removing it from any old parent, since a View can have only one parent and
        // adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            StatusBarUtil.from(getActivity()).setColor(getResources().getColor(R.color.colorPrimary)).apply();
            ButterKnife.bind(this, rootView);
            this.initViews(rootView);
            initFontViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initFontViews() {
        TextView[] textViews = new TextView[]{};

        for (int i = 0; i < textViews.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(textViews[i]);
        }
    }

    public void initViews(View view) {
        adapter = new SearchCarNoticeAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(adapter);

        //设置刷新View
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadNotices(true, false);
            }

            @Override
            public void onLoadMore() {
                loadNotices(false, true);
            }
        });
        //设置刷新错误view
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error layout follows the same path as the first load and shows
                // the loading state.
                loadNotices(false, false);
            }
        });

        // Without a logged-in user the first page is not fetched here.
        if (AppContext.getInstance().isLoggedIn()) {
            loadNotices(false, false);
        }

        imageIdMap.put(mRecyclerView, new int[]{R.id.notice_img});
    }

    /**
     * flag is true only for pull-to-refresh and keeps the loading layout hidden; loadMore is true
     * only for load-more and is the one case that keeps pageIndex. Each early return still ends
     * the refresh and load-more spinners so the list is not left waiting.
     */
    private void loadNotices(boolean flag, boolean loadMore) {
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            mRecyclerView.refreshComplete();
            if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
                mRecyclerView.loadMoreComplete();
            }
            return;
        }
        if (!loadMore) {
            pageIndex = 0;
        }

        if (!flag && !loadMore) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        // Stops once a later page is due and every notice is held. Example with count 45: offsets
        // 0 and 20 bring 40 notices and pageIndex reaches 2; offset 40 brings 45, pageIndex stays
        // 2, and the next load-more returns here.
        if (pageIndex > 0 && notices.size() >= totalCount) {
            if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
                mRecyclerView.loadMoreComplete();
            }
            return;
        }

        UserApi.getPagedList("api/car/buy/recommends", pageIndex * 20,
                20, new HttpCallback() {
                    @Override
                    public void onError(int httpStatusCode, Call response, Exception error) {

                        LogUtils.log("获取推荐寻车通知列表 onError", " == " + error.getMessage());
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRecyclerView.refreshComplete();
                        if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
                            mRecyclerView.loadMoreComplete();
                        }
                        // The fragment may have been detached while the request ran; without an
                        // activity, resources and toasts are skipped.
                        if (getActivity() == null) {
                            return;
                        }

                        ApiResult result = new ApiResult();
                        // The error message is parsed as an API result so a server message can be
                        // shown; otherwise the generic service_exception text is used.
                        if (error != null) {
                            result = JsonParser.parseResult(error.getMessage());
                        }
                        if (UserApi.checkResponseCode(getActivity(), httpStatusCode, result.getMessage(), "")) {

                        } else if (httpStatusCode == 404) {

                        }

                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(getActivity().getResources().getString(R.string.service_exception));
                        }
                    }

                    @Override
                    public void onResponse(int httpStatusCode, String response) {
                        LogUtils.log("获取推荐寻车通知列表", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                        // The layout is hidden first and set back to the error state by the
                        // failing branches below.
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mRecyclerView.refreshComplete();
                        if (loadMore && mRecyclerView.getLoadingMoreEnabled()) {
                            mRecyclerView.loadMoreComplete();
                        }
                        if (getActivity() == null) {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            return;
                        }

                        ApiResult result = JsonParser.parseResult(response);
                        // Only a response neither flagged by checkResponseCode nor a 404 is
                        // parsed; both failures show the server message or the generic text.
                        if (UserApi.checkResponseCode(getActivity(), httpStatusCode, "", response)) {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(getActivity().getResources().getString(R.string.service_exception));
                            }
                        } else if (httpStatusCode == 404) {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(getActivity().getResources().getString(R.string.service_exception));
                            }
                        } else {
                            parseNotices(response);
                        }
                    }
                });
    }

    /**
     * Page 0 replaces the held list and later pages append to it. A missing "list" or bad JSON
     * throws JSONException, which leaves hasRead true so pageIndex is not advanced.
     */
    private void parseNotices(String response) {
        // 1.parse json response
        boolean hasRead = true;
        try {
            JSONObject json = new JSONObject(response);
            if (json != null) {
                JSONArray list = json.getJSONArray("list");
                totalCount = json.optInt("count", 0);
                if (list != null) {

                    if (pageIndex == 0) {
                        notices.clear();
                    }

                    if (list.length() == 0)
                        hasRead = true;
                    else
                        hasRead = false;

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        NoticeItem item = new NoticeItem();
                        item.setId(obj.optInt("buy_id", 0));
                        item.setName(obj.optString("buy_title"));
                        // created_at is in seconds and is stored in milliseconds: 60 becomes
                        // 60000.
                        item.setDate((long) (obj.optLong("created_at", 0) * 1000));
                        item.setUrl(obj.optString("image"));

                        notices.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hasRead = true;
        }

        // Shows the no-data state only when no notices are held at all, from this page or earlier
        // ones.
        if (notices == null || notices.size() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }

        // Advances only after a non-empty page while more remain, so the next load-more asks for
        // the following offset.
        if (!hasRead && notices.size() > 0 && notices.size() < totalCount) {
            pageIndex++;
        }

        adapter.setNewData(notices);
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
        // Recycles the images under the registered views before the map is cleared and dropped.
        ViewCacheUtils.recycle(imageIdMap);
        imageIdMap.clear();
        imageIdMap = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Fetches again on return only for a logged-in user and when the error layout reports
        // state 1.
        if (AppContext.getInstance().isLoggedIn() && mErrorLayout.getErrorState() == 1) {
            loadNotices(false, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }
}
