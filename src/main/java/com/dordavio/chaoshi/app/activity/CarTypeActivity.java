/*
 * Shows a single-column list of vehicle types fetched from the server and opens
 * SelectBrandActivity for the tapped one. onCreate binds the views, then initViews wires the list,
 * adapter and retry click and starts the first load. loadCarTypes moves the EmptyLayout through
 * its loading, hidden, no-data or error states and feeds the adapter. The carTypes list is shared
 * between the response callback and the item click handler, and the activity field tells callbacks
 * whether the screen still exists.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.CarTypeAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarType;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择车辆类型
 */
public class CarTypeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String TAG = CarTypeActivity.class.getSimpleName();
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.search_edit_layout)
    RelativeLayout searchEditLayout;
    @Bind(R.id.search_content_tv)
    TextView searchContentTv;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Holds the list last parsed from the server, and the click handler indexes into it. Each
     * successful load replaces it rather than appending to it.
     */
    private List<CarType> carTypes = new ArrayList<>();
    private CarTypeAdapter adapter;
    /**
     * Set to this in initViews and cleared in onDestroy; the HTTP callbacks return early when it
     * is null, so they do not touch the views of a destroyed screen.
     */
    private CarTypeActivity activity;
    /**
     * Read from the launching Intent with a default of 0 and forwarded unchanged to
     * SelectBrandActivity.
     */
    private int publishType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_type_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();

        // Binding must come before initViews and applyFonts, since both dereference the bound view
        // fields.
        ButterKnife.bind(this);
        initViews();
        applyFonts();
        ActivityStack.getInstance().push(this);
    }

    private void applyFonts() {
        TextView[] pending = {searchContentTv};
        for (int i = 0; i < pending.length; i++) {
            FontHelper.getInstance(this).applyTo(pending[i]);
        }
    }

    public void initViews() {
        activity = this;
        publishType = getIntent().getIntExtra("publishType", 0);
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(this);
        searchEditLayout.setOnClickListener(this);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        /**
         * 车辆类型列表适配器
         */
        adapter = new CarTypeAdapter(this);
        // Pull-to-refresh and load-more are both off, so a reload can only come from the error
        // layout's click listener.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside carTypes, which can differ from the adapter's rows
                // after a load that parsed to an empty list.
                if(position >= carTypes.size()) return;
                CarType carType = carTypes.get(position);
                /**
                 * 选择品牌
                 */
                Intent intent = new Intent(CarTypeActivity.this, SelectBrandActivity.class);
                // The next screen receives the id and name of the tapped type plus the publishType
                // this screen was started with.
                intent.putExtra("carTypeId", carType.getId());
                intent.putExtra("carType", carType.getName());
                intent.putExtra("publishType", publishType);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the same request.
                loadCarTypes();
            }
        });
        loadCarTypes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu://返回上个页面
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击返回键，销毁当前activity
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Clearing this makes any request still in flight ignore its result.
        activity = null;
        ActivityStack.getInstance().finish(this);
    }

    /**
     * 请求车型信息
     */
    private void loadCarTypes() {
        // Without a network no request is sent; the error layout shows its network-error state,
        // and tapping it retries.
        if (!NetworkUtils.isNetworkAvailable()) {//无网络情况
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            // The loading state stays until one of the callbacks replaces it.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            UserApi.getCarSpecs(new HttpCallback() {
                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("汽车规格", "httpStatusCode == "+httpStatusCode+" // response == " + response);
                    // Responses that arrive after onDestroy are dropped.
                    if (activity == null) return;
                    // The overlay is hidden before the outcome is handled, so the failure branches
                    // below only show a toast and leave the list as it was.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    ApiResult apiResult = JsonParser.parseResult(response);
                    // A true result from checkResponseCode is treated as a failed request. The
                    // server's message is toasted, or a generic service error when that message is
                    // empty, and the list is left unchanged.
                    if(UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                        }
                        return;
                    }

                    // A 404 gets the same message handling but is checked separately, after
                    // checkResponseCode.
                    if(httpStatusCode == 404) {//404无法找到情况
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                        }
                        return;
                    }

                    carTypes = JsonParser.parseSpecList(response);
                    // A null or empty parse result shows the no-data state instead of replacing
                    // the adapter's data.
                    if(carTypes != null && carTypes.size() != 0) {
                        adapter.setNewData(carTypes);
                    } else {
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }

                @Override
                public void onError(int httpStatusCode, Call httpResponse, Exception exception) {
                    LogUtils.log("汽车规格 onError", " == "+exception.getMessage());
                    if (activity == null) return;
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    // Starts with an empty result so that a null exception still reaches the
                    // generic message below; otherwise the exception message is parsed as if it
                    // were a response body.
                    ApiResult apiResult = new ApiResult();
                    if(exception != null) {
                        apiResult = JsonParser.parseResult(exception.getMessage());
                    }
                    // Its return value is ignored here; the toast below is shown either way.
                    UserApi.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(), "");

                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                    }
                }
            });
        }
    }
}
