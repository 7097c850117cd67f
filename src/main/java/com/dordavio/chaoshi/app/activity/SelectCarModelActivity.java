/*
 * Lists the car series for one spec type and brand, and opens SelectCarStyleActivity for the
 * chosen series. onCreate binds the views, then initTitleBar reads the ids and names passed from
 * the previous screen. It then attaches an ItemHeaderDecoration and a SelectModelAdapter, which
 * both receive the shared models list, and starts loadModels. The adapter reports a tap by calling
 * emit, which forwards the full chain of type, brand and series along with publishType. Network
 * callbacks check the activity field and do nothing once onDestroy has cleared it.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarModel;
import com.dordavio.chaoshi.app.adapter.SelectModelAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.ItemHeaderDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择汽车车型
 */
public class SelectCarModelActivity extends BaseAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, VarargsListener {

    protected static final String TAG = SelectCarModelActivity.class.getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    XRecyclerView recyclerView;
    /**
     * Handed to ViewCacheUtils.recycle in onDestroy and then set to null, so nothing may use it
     * after destruction.
     */
    public Map<View, int[]> viewPositions = new HashMap<>();
    /**
     * Also serves as a liveness flag: both network callbacks return early when it is null.
     */
    private SelectCarModelActivity activity;
    private int carTypeId;//汽车车型ID
    private String carType;
    private String carBrand;//汽车品牌
    private int carBrandId;//汽车品牌ID
    /**
     * This same list is given to the decoration and the adapter and is refreshed in place, so any
     * holder of the reference sees new rows.
     */
    private List<CarModel> models = new ArrayList<>();
    private SelectModelAdapter adapter;
    private int publishType;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_layout);
        setLoadingEnabled(false);

        StatusBarUtil.from(this)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .apply();

        // Views must be bound before initTitleBar touches them.
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        ActivityStack.getInstance().push(this);
    }

    private void applyFonts() {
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
        // Defaults to 0 here; the value is only passed through to the next screen.
        publishType = getIntent().getIntExtra("publishType", 0);
        carTypeId = getIntent().getIntExtra("carTypeId", 0);
        carBrandId = getIntent().getIntExtra("carBrandId", 0);
        carType = getIntent().getStringExtra("carType");
        carBrand = getIntent().getStringExtra("carBrand");
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);

        ivMenu.setOnClickListener(this);
        tvTitle.setText(R.string.select_car_model_text);

        // The decoration is attached before any data arrives and is given the models list, which
        // is filled in later.
        mRecyclerView.addItemDecoration(new ItemHeaderDecoration(this, models));
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new SelectModelAdapter(this, 0);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // Routes row selections from the adapter to emit.
        adapter.setListener(this);

        //绑定适配器
        mRecyclerView.setAdapter(adapter);

        // 点击刷新
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadModels();
            }
        });

        // First load of the list; later loads come only from tapping the error layout.
        loadModels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_menu:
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
        // Recycling has to come before clear, because clearing first would leave nothing for
        // recycle to visit.
        ViewCacheUtils.recycle(viewPositions);
        viewPositions.clear();
        viewPositions = null;
        // From here on, any late network callback returns without touching the views.
        activity = null;

        ActivityStack.getInstance().finish(this);
    }

    @Override
    public void emit(Object... args) {
        // Ignores calls whose first argument is not a CarModel; any extra arguments are not used.
        if (args != null && args.length > 0 && args[0] instanceof CarModel) {
            CarModel carModel = (CarModel) args[0];
            // Passes on the type and brand received by this screen and adds the chosen series name
            // and id under carModel and carModelId.
            Intent intent = new Intent(this, SelectCarStyleActivity.class);
            intent.putExtra("carType", carType);
            intent.putExtra("carBrand", carBrand);
            intent.putExtra("carModel", carModel.getName());
            intent.putExtra("carModelId", carModel.getId());
            intent.putExtra("carTypeId", carTypeId);
            intent.putExtra("carBrandId", carBrandId);
            intent.putExtra("publishType", publishType);
            startActivity(intent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false reports the menu item as not handled.
        return false;
    }

    /**
     * 获取车型列表
     */
    private void loadModels() {
        // When offline, no request is made; the error layout and a toast are shown instead.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // For example, carTypeId 3 and carBrandId 15 request
            // "api/car/specs/3/brands/15/series".
            UserApi.getByUrl("api/car/specs/" + carTypeId + "/brands/" + carBrandId + "/series", new HttpCallback() {
                @Override
                public void onError(int code, Call response, Exception e) {
                    LogUtils.log("汽车车型 onError", " == " + e.getMessage());
                    // The request can finish after onDestroy; returning here keeps it from
                    // touching released views.
                    if (activity == null) {
                        return;
                    }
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
                        AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("汽车车型", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                    if (activity == null) {
                        return;
                    }
                    // The loading layout is hidden before parsing; it comes back only as NODATA.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    ApiResult apiResult = JsonParser.parseResult(response);
                    // When checkResponseCode returns false, a 404 shows a message and any other
                    // status is parsed as series data; when it returns true, only a message is
                    // shown.
                    if (!UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(apiResult.getMessage())) {
                                AppContext.showToast(apiResult.getMessage());
                            } else {
                                AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                            }
                        } else {
                            // The parser is given carTypeId as well as the response body.
                            List<CarModel> parsed = JsonParser.parseCarModelList(carTypeId, response);
                            // A null or empty result shows NODATA and leaves any earlier rows in
                            // models untouched.
                            if (parsed == null || parsed.size() == 0) {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                // Clear and addAll keep the same list object that the decoration
                                // and adapter were given.
                                models.clear();
                                models.addAll(parsed);
                                adapter.setData(models);
                                // Redraws all rows after the adapter receives the refreshed list.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                        }
                    }
                }
            });
        }
    }
}
