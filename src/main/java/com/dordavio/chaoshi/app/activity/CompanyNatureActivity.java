/*
 * Lets the user pick a company nature from a server list, hands the choice back by posting it on
 * the default EventBus, then closes. It reuses the vehicle-type layout and CarTypeAdapter, showing
 * a title in place of the search bar and hiding the row arrows. onCreate binds the views, then
 * initViews sets up the list and starts loadNatures, which moves the EmptyLayout through its
 * loading, hidden, no-data or error states. The items list is shared between the response callback
 * and the click handler, and the activity field tells callbacks whether the screen still exists.
 */
package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dordavio.chaoshi.app.model.FilterOptions;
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

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 公司性质选择界面
 */
public class CompanyNatureActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String TAG = CompanyNatureActivity.class.getSimpleName();
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.title_layout)
    LinearLayout titleLayout;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.search_edit_layout)
    RelativeLayout searchEditLayout;
    @Bind(R.id.search_content_tv)
    TextView searchContentTv;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Company natures are parsed into CarType objects, using their id and name. The list is
     * replaced whole by each successful load and indexed by the click handler.
     */
    private List<CarType> items = new ArrayList<>();
    private CarTypeAdapter adapter;
    /**
     * Non-null from initViews until onDestroy; the callbacks check it before touching any views.
     */
    private CompanyNatureActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout as the vehicle-type screen, which is why initViews toggles the
        // title and search views.
        setContentView(R.layout.car_type_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();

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
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(this);
        // Shows the title row and hides the search bar, turning the shared layout into a plain
        // picker.
        titleLayout.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.company_nature_text);
        searchEditLayout.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        /**
         * 适配器
         */
        adapter = new CarTypeAdapter(this);
        // Arrows are turned off here, while the vehicle-type screen leaves the adapter's setting
        // untouched.
        adapter.setShowArrow(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside items are ignored. This also covers a later load that left
                // items empty while the adapter still shows earlier rows.
                if(position >= items.size()) return;
                CarType carType = items.get(position);
                /**
                 * 传过滤参数，公司性质
                 */
                FilterOptions options = new FilterOptions();
                options.setPageSize(16);
                options.setPage(carType.getId());
                options.setKeyword(carType.getName());
                // The choice is posted just before the screen finishes. Nothing is posted if the
                // user leaves with the back key or the menu icon.
                EventBus.getDefault().post(options);
                finish();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the request.
                loadNatures();
            }
        });
        loadNatures();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu://关闭当前界面
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击返回键，销毁当前activity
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
        // Clearing this makes a request still in flight drop its result.
        activity = null;
        ActivityStack.getInstance().finish(this);
    }

    /**
     * 请求数据
     */
    private void loadNatures() {
        // No request is sent while offline; tapping the error layout is the way to try again.
        if (!NetworkUtils.isNetworkAvailable()) {//无网络情况
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

            String url = "api/company/nature";
            UserApi.getDetailByPath(url, new HttpCallback() {
                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("公司性质", "httpStatusCode == "+httpStatusCode+" // response == " + response);
                    // Ignores responses that arrive after the screen is destroyed.
                    if (activity == null) return;
                    // The overlay is hidden before the outcome is known, so the failure branches
                    // below leave the existing list in view and only show a toast.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    ApiResult apiResult = JsonParser.parseResult(response);
                    // When checkResponseCode returns true, the load counts as failed. The server
                    // message is toasted, or the generic service error if that message is empty,
                    // and items is not touched.
                    if(UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                        }
                        return;
                    }

                    // A 404 is handled the same way but is tested on its own, after
                    // checkResponseCode.
                    if(httpStatusCode == 404) {//404无法找到情况
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                        }
                        return;
                    }

                    items = JsonParser.parseCompanyNatureList(response);
                    // A null or empty list shows the no-data state and leaves the adapter's
                    // previous rows alone.
                    if(items != null && items.size() != 0) {
                        adapter.setNewData(items);
                    } else {
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }

                @Override
                public void onError(int httpStatusCode, Call httpResponse, Exception exception) {
                    LogUtils.log("公司性质 onError", " == "+exception.getMessage());
                    if (activity == null) return;
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    // An empty result keeps the generic toast reachable when the exception is
                    // null; otherwise the exception message is parsed like a response body.
                    ApiResult apiResult = new ApiResult();
                    if(exception != null) {
                        apiResult = JsonParser.parseResult(exception.getMessage());
                    }
                    // Its return value is ignored here; the toast below is shown whatever it
                    // returns.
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
