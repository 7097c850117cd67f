/*
 * Shows a one-column list of exterior or interior colours for one car style and sends the user's
 * choice back as a FilterOptions event on the default EventBus. onCreate binds the views, then
 * initTitleBar reads publishType, colorType and carStyleId from the intent, sets up the title bar
 * and adapter, and starts loadColors. loadColors picks the request path from colorType and
 * replaces colorItems with the parsed result. When publishType is 0, a confirm button posts the
 * adapter's selected ids and names; for any other publishType, tapping a row posts that single
 * colour. In both cases the activity finishes right after posting, and pageSize 2 or 3 in the
 * event tells exterior from interior.
 */
package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ColorItem;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.CarColorAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择汽车颜色
 * <p/>
 */
public class SelectCarColorActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected static final String TAG = SelectCarColorActivity.class.getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    /**
     * Set in initTitleBar and cleared in onDestroy; passed to UserApi.checkResponseCode as the
     * context.
     */
    private SelectCarColorActivity activity;
    /**
     * Replaced by a new list on each successful load, so the row-click handler always indexes the
     * latest list.
     */
    private List<ColorItem> colorItems = new ArrayList<>();
    private CarColorAdapter adapter;
    /**
     * Any value other than 0 gets the interior title and pageSize 3, but only exactly 1 switches
     * the request path to the interior URL.
     */
    private int colorType;//0外观 1内饰
    /**
     * 0 means multi-select with a confirm button; any other value means single tap with an extra
     * "unlimited" row.
     */
    private int publishType;
    /**
     * Inserted into the request path; it is 0 when the extra is missing.
     */
    private int carStyleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);
        setLoadingEnabled(false);

        StatusBarUtil.from(this)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .apply();

        // Views must be bound before initTitleBar runs, because it reads and sets tvTitle,
        // ivMenu, ivSearch, rightTv, mRecyclerView and mErrorLayout.
        ButterKnife.bind(this);
        // Also triggers the first network load, so the views must already be bound.
        initTitleBar();
        applyFonts();
        // Registered here and removed again in onDestroy with ActivityStack.finish(this).
        ActivityStack.getInstance().push(this);
    }

    private void applyFonts() {
        // Only the title gets the custom font; adding a view to this array is enough to include
        // it.
        TextView[] textViews = {tvTitle};
        for (int i = 0; i < textViews.length; i++) {
            FontHelper.getInstance(this).applyTo(textViews[i]);
        }
    }

    /**
     * 接收传递信息
     */
    public void initTitleBar() {
        activity = this;
        // Defaults to 1 here, so a caller that passes no publishType gets single-tap mode.
        publishType = getIntent().getIntExtra("publishType", 1);
        colorType = getIntent().getIntExtra("colorType", 0);
        carStyleId = getIntent().getIntExtra("carStyleId", 0);
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);

        if (publishType == 0) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(getResources().getString(R.string.sure));
            rightTv.setOnClickListener(this);
        } else {
            rightTv.setVisibility(View.GONE);
        }

        ivMenu.setOnClickListener(this);

        if (colorType == 0) {//车外观颜色
            tvTitle.setText(R.string.select_surface_text);
        } else {//内饰颜色
            tvTitle.setText(R.string.select_interior_text);
        }

        // A span count of 1 makes the grid act as a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new CarColorAdapter(this, publishType);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        // Row taps are wired only outside confirm mode; in mode 0 the result comes only from the
        // confirm button.
        if (publishType != 0) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Ignores positions beyond the current list instead of throwing.
                    if (position < colorItems.size()) {
                        ColorItem item = colorItems.get(position);
                        // The event carries the colour id as page, 2 or 3 as pageSize for exterior
                        // or interior, and the name as keyword. For the inserted "unlimited" row
                        // the id is 0.
                        FilterOptions options = new FilterOptions();
                        options.setPage(item.getId());
                        options.setPageSize(colorType == 0 ? 2 : 3);
                        options.setPage(item.getId());
                        options.setKeyword(item.getName());
                        // The event is posted before finish, so subscribers receive it while this
                        // screen is closing.
                        EventBus.getDefault().post(options);
                        finish();
                    }
                }
            });
        }

        // 点击刷新
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or empty layout retries the same request.
                loadColors();
            }
        });

        //绑定适配器
        mRecyclerView.setAdapter(adapter);
        loadColors();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_menu:
                finish();
                break;
            case R.id.right_tv:
                List<String> tags = adapter.selectedIds;
                List<String> names = adapter.selectedNames;
                // Exterior keeps 2 and interior becomes 3; for example, colorType 1 posts pageSize
                // 3.
                int pageSize = 2;
                if (colorType == 0) {//车外观颜色
                    pageSize = 2;
                } else {//内饰颜色
                    pageSize = 3;
                }
                // Multi-select results travel as tags (ids) and labels (names), not as page or
                // keyword like a single tap.
                FilterOptions options = new FilterOptions();
                options.setPageSize(pageSize);
                options.setTags(tags);
                options.setLabels(names);
                EventBus.getDefault().post(options);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes explicitly and still passes the key event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference here, together with the ActivityStack removal below, releases
        // this instance.
        activity = null;
        ActivityStack.getInstance().finish(this);
    }

    /**
     * 获取外观/内饰颜色
     */
    private void loadColors() {
        // When offline, no request is made; the error layout and a toast are shown instead.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // For example, carStyleId 42 gives "api/car/models/42/colors/appearance", and
            // colorType 1 gives ".../42/colors/interior".
            String url = "api/car/models/" + carStyleId + "/colors/appearance";
            if (colorType == 1) {//colorType = 1 是内饰颜色
                url = "api/car/models/" + carStyleId + "/colors/interior";
            }
            UserApi.getOptionsByPath(url, new HttpCallback() {
                @Override
                public void onError(int code, Call response, Exception e) {
                    LogUtils.log("汽车（外观/内饰）颜色 onError", " == " + e.getMessage());
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // Starts from an empty result and, when an exception exists, parses its
                    // message as a JSON result so a server message can be shown.
                    ApiResult apiResult = new ApiResult();
                    if (e != null) {
                        apiResult = JsonParser.parseResult(e.getMessage());
                    }
                    if (!UserApi.checkResponseCode(activity, code, apiResult.getMessage(), "")) {
                        if (code == 404) {
                        }
                    }

                    // Shows the server's message when one was parsed, otherwise the generic
                    // service-exception text.
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(SelectCarColorActivity.this.getResources().getString(R.string.service_exception));
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("汽车（外观/内饰）颜色", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                    // The loading layout is hidden before parsing; it comes back only as NODATA
                    // for an empty list.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    ApiResult apiResult = JsonParser.parseResult(response);
                    // When checkResponseCode returns false, a 404 shows a message and any other
                    // status is parsed as a colour list; when it returns true, only a message is
                    // shown.
                    if (!UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(apiResult.getMessage())) {
                                AppContext.showToast(apiResult.getMessage());
                            } else {
                                AppContext.showToast(SelectCarColorActivity.this.getResources().getString(R.string.service_exception));
                            }
                        } else {
                            // A null parse result becomes an empty list so the steps below can add
                            // to it.
                            colorItems = JsonParser.parseColorList(response);
                            if (colorItems == null) {
                                colorItems = new ArrayList<>();
                            }

                            // Outside confirm mode, an "unlimited" entry with id 0 goes at the
                            // top, so three colours from the server show as four rows.
                            if (publishType != 0) {
                                ColorItem item = new ColorItem();
                                item.setId(0);
                                item.setName(getResources().getString(R.string.unlimited_text));
                                colorItems.add(0, item);
                            }
                            // Because of the inserted row, this empty case can only occur when
                            // publishType is 0.
                            if (colorItems.size() == 0) {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                // The adapter gets the same list object that the row-click handler
                                // reads from.
                                adapter.setNewData(colorItems);
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(SelectCarColorActivity.this.getResources().getString(R.string.service_exception));
                        }
                    }
                }
            });
        }
    }
}
