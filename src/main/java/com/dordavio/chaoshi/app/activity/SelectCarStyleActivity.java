/*
 * Shows the styles of one car series and forwards the picked style to a publishing screen.
 * onCreate binds the views, then initTitleBar reads the earlier selections from the intent, sets
 * up the list and calls loadStyles, which requests the series' styles and refills styleList. A row
 * tap reaches emit through the adapter listener. emit sends every earlier selection plus the
 * chosen style on, closes the earlier selection screens held in ActivityStack, and finishes this
 * one. The activity field works as an alive flag: onDestroy nulls it, and both network callbacks
 * return early when it is null.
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
import com.dordavio.chaoshi.app.adapter.SelectModelAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarModel;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.widget.ItemHeaderDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarStyleActivity extends BaseAppCompatActivity
        implements View.OnClickListener, VarargsListener{

    protected static final String TAG = SelectCarStyleActivity.class.getSimpleName();

    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    private SelectModelAdapter adapter;
    private List<CarModel> styleList = new ArrayList<CarModel>();
    /**
     * Public; within this file it is only recycled, cleared and set to null in onDestroy, so it
     * must not be used after that.
     */
    public Map<View, int[]> viewPositions = new HashMap<View, int[]>();
    /**
     * Set in initTitleBar and nulled in onDestroy; the HTTP callbacks check it to skip all work
     * once the screen is gone.
     */
    private SelectCarStyleActivity activity;
    private int carTypeId;// 车身类型Id
    private String carType;// 车身类型
    private int carBrandId;// 品牌ID
    private String carBrand;// 品牌
    private int carModelId;// 车系ID
    private String carModel;// 车系
    /**
     * Read from the intent with default 0 and copied to the next screen; in emit, 0 opens
     * PublishCarSourceActivity, and 2 or any other value opens PublishSearchCarActivity.
     */
    private int publishType;// 发布车源类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_layout);
        setLoadingEnabled(false);//禁用页面数据加载进度
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        // Binding must come before initTitleBar and applyFonts, which both use the bound views and
        // would meet null fields otherwise.
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        // Pushing onto ActivityStack lets later screens close this one by class; onDestroy removes
        // it again.
        ActivityStack.getInstance().push(this);
    }

    /**
     * 自定义字体样式
     */
    private void applyFonts() {
        TextView[] views = {tvTitle};
        for (int i = 0; i < views.length; i++) {
            FontHelper.getInstance(this).applyTo(views[i]);
        }
    }

    public void initTitleBar() {
        activity = this;
        // Missing extras give 0 for the ids and null for the names; the names are only passed on
        // in emit, while carModelId builds the request URL and carTypeId goes to the parser.
        publishType = getIntent().getIntExtra("publishType",0);
        carTypeId = getIntent().getIntExtra("carTypeId", 0);
        carBrandId = getIntent().getIntExtra("carBrandId", 0);
        carModelId = getIntent().getIntExtra("carModelId", 0);
        carType = getIntent().getStringExtra("carType");
        carBrand = getIntent().getStringExtra("carBrand");
        carModel = getIntent().getStringExtra("carModel");

        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivMenu.setOnClickListener(this);
        tvTitle.setText(R.string.select_car_style_text);

        // The decoration keeps the list object passed here. onSuccess refills styleList in place
        // so the decoration sees the loaded data.
        mRecyclerView.addItemDecoration(new ItemHeaderDecoration(this, styleList));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SelectModelAdapter(this,1);
        // Paging and pull-to-refresh are off; loadStyles fetches the whole list in a single
        // request.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        // Tapping the error or empty layout repeats the request, which is the way back after a
        // failure or a missing connection.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadStyles();
            }
        });

        loadStyles();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still passes the event to the superclass, so the default back
        // handling runs as well.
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
        // The cached views are recycled before the map is dropped; nulling activity afterwards
        // makes any callback still in flight return without touching views.
        ViewCacheUtils.recycle(viewPositions);
        viewPositions.clear();
        viewPositions = null;
        activity = null;
        ActivityStack.getInstance().finish(this);
    }

    @Override
    public void emit(Object... args) {
        // Only the first argument is read, and only a CarModel leads anywhere; other calls do
        // nothing.
        if (args != null && args.length > 0) {
            Object object = args[0];
            if (object instanceof CarModel) {
                CarModel bean = (CarModel) object;
                Intent intent = new Intent(this, PublishSearchCarActivity.class);
                if (publishType == 2) {
                    intent = new Intent(this, PublishSearchCarActivity.class);
                } else if(publishType == 0) {
                    intent = new Intent(this, PublishCarSourceActivity.class);
                }

                // Each earlier selection is copied forward along with the chosen style's name, id
                // and price, so the next screen gets the full type, brand, series and style chain.
                intent.putExtra("carType",carType);
                intent.putExtra("carBrand",carBrand);
                intent.putExtra("carModel",carModel);
                intent.putExtra("carStyle",bean.getName());

                intent.putExtra("carModelId", carModelId);
                intent.putExtra("carTypeId", carTypeId);
                intent.putExtra("carBrandId", carBrandId);
                intent.putExtra("carStyleId", bean.getId());
                intent.putExtra("market_price",bean.getPrice());// 市场价
                intent.putExtra("publishType", publishType);
                startActivity(intent);
                // Once the next screen is started, the earlier selection screens and this one are
                // closed, so going back from it skips the picking steps.
                ActivityStack.getInstance().finishByClass(CarTypeActivity.class);
                ActivityStack.getInstance().finishByClass(SelectBrandActivity.class);
                ActivityStack.getInstance().finishByClass(SelectCarModelActivity.class);
                finish();
            }
        }
    }

    /**
     * 获取车型数据
     */
    private void loadStyles() {
        // Without a connection, the error layout and a toast are shown and no request is made;
        // tapping the layout tries again.
        if (NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            return;
        }
        // The series id goes straight into the path: carModelId 37 gives api/car/series/37/models,
        // and a missing extra gives series 0.
        String url = "api/car/series/" + carModelId + "/models";
        UserApi.getByUrl(url, new HttpCallback() {
            @Override
            public void onResponse(int httpStatusCode, String response) {
                // The screen may be destroyed before the response arrives; activity is null then
                // and nothing is touched.
                if (activity == null) {
                    return;
                }
                LogUtils.log("汽车款式", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                ApiResult result = JsonParser.parseResult(response);
                // When checkResponseCode returns true, or the status is 404, only a toast is
                // shown: the response's message if not blank, else the service_exception string.
                // Any other status is parsed as style data.
                if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                    if (!StringUtils.isBlank(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                    }
                } else if (httpStatusCode == 404) {
                    if (!StringUtils.isBlank(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                    }
                } else {
                    List<CarModel> parsedList = JsonParser.parseCarModelGroupList(carTypeId, response);
                    // A null or empty result shows the NODATA layout and leaves styleList as it
                    // was.
                    if (parsedList == null || parsedList.size() == 0) {
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        // Clearing before addAll replaces the rows rather than appending, so a
                        // retry does not duplicate them.
                        styleList.clear();
                        styleList.addAll(parsedList);
                        adapter.setData(styleList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int httpStatusCode, Call response, Exception err) {
                if (activity == null) {
                    return;
                }
                LogUtils.log("汽车款式 onError", " == " + (err != null ? err.getMessage() : "null"));
                // Showing NETWORK_ERROR puts the tappable retry layout back on screen.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // With no exception a default ApiResult is used for the message; with one, its
                // message text is parsed by JsonParser.
                ApiResult result = new ApiResult();
                if (err != null) {
                    result = JsonParser.parseResult(err.getMessage());
                }
                if (UserApi.checkResponseCode(activity, httpStatusCode, result.getMessage(), "")) {

                } else if (httpStatusCode == 404) {

                }
                // The toast follows the same rule as in onResponse, whatever the status check
                // returned: the parsed message if not blank, else service_exception.
                if (!StringUtils.isBlank(result.getMessage())) {
                    AppContext.showToast(result.getMessage());
                } else {
                    AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                }
            }
        });
    }
}
