/*
 * Shows the brand list for one car type, fetched from the server, beneath a four-column header of
 * recently chosen brands that is stored per car type in a cache. onCreate binds the views and
 * calls initTitleBar, which builds the header, the adapters and the side bar, then loads the
 * recent list and starts the request. A successful response goes through processBrands, which
 * gives each brand an A–Z or "#" letter, sorts the brands into allBrands and fills the list. The
 * side bar scrolls to the first brand of a letter. Tapping a brand in the main list records it as
 * recent, and tapping a brand in either list opens SelectCarModelActivity with the car type and
 * brand extras.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.BrandItem;
import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.SelectBrandAdapter;
import com.dordavio.chaoshi.app.adapter.SelectBrandHeaderAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.manager.ItemAzComparator;
import com.dordavio.chaoshi.app.manager.PinyinHelper;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择品牌界面
 */
public class SelectBrandActivity extends BaseAppCompatActivity implements View.OnClickListener,VarargsListener {

    protected static final String TAG = SelectBrandActivity.class.getSimpleName();
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.sidebar)
    SelectBrandSideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    /**
     * Title and grid of the recent-brands header; both are created by createLatelyHeader, not by
     * the binder.
     */
    private TextView latelyTitleView;
    private XRecyclerView headerRecyclerView;
    /**
     * Set in onPause and cleared in onResume, so the recent header reloads only when the activity
     * comes back from a pause, not on the first resume after onCreate.
     */
    private boolean paused;
    /**
     * Key under which the recent list is stored inside brandCache. The cache itself is named with
     * this text plus carTypeId, e.g. "latelyBrand2" for type 2, so each car type keeps its own
     * recent list.
     */
    final String latelyKey = "latelyBrand"; // 最近
    private int carTypeId;
    private String carType;
    /**
     * Same list object as allBrands once sortBrands has run; it only holds the result of the
     * in-place sort.
     */
    private List<BrandItem> sortedBrands;
    /**
     * Recent brands, newest first, at most eight. refreshLatelyHeader replaces it from the cache,
     * and the header click listener reads it at click time.
     */
    private List<BrandItem> latelyBrands = new ArrayList<>();
    private PinyinHelper pinyinHelper;
    /**
     * Every brand shown in the main list, after processing and sorting. processBrands appends to
     * it, and indexOfLetter and isNewLetter search it.
     */
    private List<BrandItem> allBrands = new ArrayList<>();
    private ItemAzComparator brandComparator;
    /**
     * Passed to ViewCacheUtils.recycle in onDestroy and then set to null.
     */
    public Map<View, int[]> viewPositions = new HashMap<>();

    private SelectBrandHeaderAdapter headerAdapter;
    private SelectBrandAdapter brandAdapter;
    private AreaCache brandCache;
    private int publishType;
    /**
     * This activity, passed to UserApi.checkResponseCode from the request callbacks; cleared in
     * onDestroy.
     */
    private SelectBrandActivity activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        // Binding must follow setContentView, because the finder searches the inflated layout. It
        // must also come before initTitleBar, which dereferences every bound view.
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        // Registers the activity in ActivityStack; onDestroy removes it again with finish(this).
        ActivityStack.getInstance().push(this);
    }

    /**
     * 设置字体
     */
    private void applyFonts() {
        // Only the title gets the custom typeface; views added to this array get it too.
        TextView[] views = {tvTitle};
        for (int i = 0; i < views.length; i++) {
            FontHelper.getInstance(this).applyTo(views[i]);
        }
    }

    public void initTitleBar() {
        activityRef = this;
        // Missing extras fall back to 0 for the two ids and to null for carType. These values go
        // unchanged into every SelectCarModelActivity intent.
        publishType = getIntent().getIntExtra("publishType", 0);
        carTypeId = getIntent().getIntExtra("carTypeId", 0);
        carType = getIntent().getStringExtra("carType");
        // The cache must exist before refreshLatelyHeader runs at the end of this method.
        brandCache = new AreaCache(getApplicationContext(), latelyKey + carTypeId);

        //初始化titlebar数据
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivMenu.setOnClickListener(this);
        tvTitle.setText(R.string.select_brand_text);

        pinyinHelper = new PinyinHelper();
        brandComparator = new ItemAzComparator();
        // A one-column grid behaves as a vertical list. The side bar callback casts it to
        // LinearLayoutManager, which GridLayoutManager extends.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // createLatelyHeader creates latelyTitleView, headerRecyclerView and headerAdapter. It must
        // run before refreshLatelyHeader, which is called at the end of this method and
        // dereferences all three.
        mRecyclerView.addHeaderView(createLatelyHeader());

        // This adapter reports taps on brand rows through emit, which is wired just below.
        brandAdapter = new SelectBrandAdapter(this);

        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        brandAdapter.setListener(this);
        mRecyclerView.setAdapter(brandAdapter);

        sideBar.setVisibility(View.VISIBLE);
        // 设置首字母dialog
        sideBar.setTextView(dialog);
        // 设置首字母
        sideBar.setOnTouchingLetterChangedListener(new SelectBrandSideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Only the first character of the letter is used. A letter with no brand, other
                // than "近", leaves the list where it is.
                Character ch = s.charAt(0);
                int position = indexOfLetter(ch);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // Example: if the first brand with letter B is at 3, brandAdapter holds 20 items
                // and the list's adapter holds 21, the list scrolls to row 4.
                if (position != -1) {
                    // The list's own rows above the brands (its headers) come first. Load-more is
                    // off, so every row the list adds to the adapter's is above them.
                    layoutManager.scrollToPositionWithOffset(position + mRecyclerView.getAdapter().getItemCount() - brandAdapter.getItemCount(), 0);
                } else if (s.equals("近")) { // 将滚动到顶部
                    // "近" is the side bar entry for the recent header, which sits at row 0.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        // 加载异常点击刷新的事件
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries the same request with the current carTypeId.
                fetchBrands();
            }
        });

        refreshLatelyHeader();
        fetchBrands();// 获取品牌列表

    }

    /**
     * 刷新最近选择的品牌
     */
    private void refreshLatelyHeader() {
        // Reads the saved list for this car type. A missing entry becomes an empty list, so the
        // size checks below and the adapter never see null.
        latelyBrands = brandCache.get(latelyKey);
        if (latelyBrands == null) latelyBrands = new ArrayList<>();
        if (latelyBrands == null || latelyBrands.size() == 0)
            latelyTitleView.setVisibility(View.GONE);
        else
            latelyTitleView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) headerRecyclerView.getLayoutParams();
        // Overrides the 28 or 40 dp margin set in createLatelyHeader, because this method always
        // runs after it.
        layoutParams1.rightMargin = StringUtils.dpToPx(this, 20.0F);
        // Each header row is a quarter of the screen width plus 3 dp, the width of one of the four
        // grid cells.
        int width = AppContext.screenWidth / 4 + StringUtils.dpToPx(this, 3.0F);
        int height = 0;

        // The row count is the brand count divided by four, rounded up. For example, 5 brands give
        // 5/4 + 1 = 2 rows, 8 brands give 2 rows, and none give a height of 0, which collapses the
        // grid.
        if (latelyBrands.size() == 0) {
            height = 0;
        } else if (latelyBrands.size() % 4 == 0) {
            height = latelyBrands.size() / 4;
        } else {
            height = latelyBrands.size() / 4 + 1;
        }
        layoutParams1.height = width * height;
        headerRecyclerView.setLayoutParams(layoutParams1);
        // Hands the list to the header adapter; the click listener uses the adapter position as an
        // index into latelyBrands.
        headerAdapter.setNewData(latelyBrands);
    }

    /**
     * 显示最近选择的
     * @return View
     */
    protected View createLatelyHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the caller attaches it to the main list as a header.
        View view = inflater.inflate(R.layout.activity_recycler_header, null);
        latelyTitleView = (TextView) view.findViewById(R.id.lately_tv);
        headerRecyclerView = (XRecyclerView) view.findViewById(R.id.header_recyclerview);
        // 设置Recyclerview的右边距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerRecyclerView.getLayoutParams();
        layoutParams.rightMargin = StringUtils.dpToPx(this, NetworkUtils.isWifiConnected() ? 40.0F : 28.0F);
        headerRecyclerView.setLayoutParams(layoutParams);

        // 默认最近使用的不显示
        if (latelyBrands == null || latelyBrands.size() == 0)
            latelyTitleView.setVisibility(View.GONE);
        else
            latelyTitleView.setVisibility(View.VISIBLE);
        // Created here with no data; refreshLatelyHeader supplies the list.
        headerAdapter = new SelectBrandHeaderAdapter(this);
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the field at click time, so it follows whichever list refreshLatelyHeader
                // loaded last. Unlike emit, a tap here does not reorder or save the recent list.
                BrandItem brand = latelyBrands.get(position); // 点击最近使用的品牌
                if (brand != null) {
                    Intent intent = new Intent(SelectBrandActivity.this, SelectCarModelActivity.class);
                    intent.putExtra("carType", carType);
                    intent.putExtra("carBrand", brand.getName());
                    intent.putExtra("carBrandId", brand.getId());
                    intent.putExtra("carTypeId", carTypeId);
                    intent.putExtra("publishType", publishType);
                    startActivity(intent);
                }
            }
        });
        // Four columns, matching the quarter-width row height used in refreshLatelyHeader.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        headerRecyclerView.setLayoutManager(mLayoutManager);
        headerRecyclerView.setPullRefreshEnabled(false);
        headerRecyclerView.setLoadingMoreEnabled(false);
        headerRecyclerView.setAdapter(headerAdapter);

        return view;
    }

    /**
     * Returns the position of the first brand in allBrands whose letter equals ch, or -1 if there
     * is none, scanning a copy of the list. With letters [A, A, B], B gives 2.
     */
    private int indexOfLetter(Character ch) {
        List<BrandItem> items = new ArrayList<>();
        for (int i = 0; i < allBrands.size(); i++) {
            items.add(allBrands.get(i));
        }
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAzString().equals(ch + "")) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Returns true when no brand already in allBrands carries this letter, including when the list
     * is empty. processBrands calls it before adding the current brand, so the first brand with
     * each letter in response order gets false for setIsRepead and later ones get true.
     */
    private boolean isNewLetter(String letter) {
        if (allBrands.size() > 0) {
            for (int i = 0; i < allBrands.size(); i++) {
                if (allBrands.get(i).getAzString().equals(letter)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 排序
     * @param items
     */
    private void sortBrands(List<BrandItem> items) {
        // Collections.sort reorders the given list in place using brandComparator, so sortedBrands
        // and the argument end up as the same sorted list.
        sortedBrands = items;
        Collections.sort(sortedBrands, brandComparator);
    }


    @Override
    public void onClick(View v) {
        // Only the menu icon is registered with this listener; tapping it closes the activity.
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            refreshLatelyHeader();
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the entries, then empties the map and drops it.
        ViewCacheUtils.recycle(viewPositions);
        viewPositions.clear();
        viewPositions = null;
        activityRef = null;
        ActivityStack.getInstance().finish(this);
    }

    // 把最近选择的品牌添加
    private void addLatelyBrand(BrandItem brand) {
        // Puts the brand at the front, trims the list to eight and saves the whole list for this
        // car type. Example: with [A, B, C] and B chosen, B is found at 1. Adding it at 0 gives
        // [B, A, B, C], then the old copy at 1 + 1 = 2 is removed, leaving [B, A, C].
        if (latelyBrands == null) latelyBrands = new ArrayList<>();
        if (latelyBrands.size() == 0) {
            latelyBrands.add(brand);
        } else {
            int index = indexOfLatelyBrand(brand);
            // 如果在当前cache中已经有了，直接就添加到头部
            if (index > -1) {
                latelyBrands.add(0, brand);
                latelyBrands.remove(index + 1);
            } else {
                latelyBrands.add(0, brand);
            }
        }
        //控制最近选择品牌的数量为8个
        if (latelyBrands.size() > 8) latelyBrands.remove(latelyBrands.size() - 1);
        // With a ninth distinct brand, the last and oldest entry is dropped before saving. The
        // header shows the change only after refreshLatelyHeader runs again.
        brandCache.put(latelyKey, latelyBrands);
    }


    // 检查是否已经存在最近列表中了
    private int indexOfLatelyBrand(BrandItem brand) {
        // Compares ids with == and returns the first match, or -1 if there is none.
        int index = -1;
        for (int i = 0; i < latelyBrands.size(); i++) {
            if (latelyBrands.get(i).getId() == brand.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }



    @Override
    public void emit(Object... args) {
      // The list adapter passes the tapped BrandItem as the first argument; any other call is
      // ignored.
      if(args != null && args.length > 0 && (args[0] instanceof BrandItem)) {
          BrandItem brand = (BrandItem) args[0];
          // Recorded before the next screen opens; the header shows it once this activity resumes
          // after the pause.
          addLatelyBrand(brand);
          Intent intent = new Intent(SelectBrandActivity.this, SelectCarModelActivity.class);
          intent.putExtra("carType", carType);
          intent.putExtra("carBrand", brand.getName());
          intent.putExtra("carBrandId", brand.getId());
          intent.putExtra("carTypeId", carTypeId);
          intent.putExtra("publishType", publishType);
          startActivity(intent);
      }
    }

    /**
     * 获取汽车品牌列表
     */
    private void fetchBrands() {

        // Without a connection no request is made, and the error layout, whose click retries, is
        // shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            // The loading state stays until a callback replaces it. The path holds the car type
            // id, e.g. api/car/specs/2/brands.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            String url = "api/car/specs/" + carTypeId + "/brands";
            UserApi.getByUrl(url, new HttpCallback() {
                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("汽车品牌", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                    // Hidden at once; the branches below may set NODATA again.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    ApiResult result = JsonParser.parseResult(response);
                    // A true result from checkResponseCode is treated as an error response: only a
                    // message is shown and the list is not filled.
                    if (UserApi.checkResponseCode(activityRef, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(getResources().getString(R.string.service_exception));
                        }
                    } else {
                        // A 404 also shows a message; any other code is parsed as the brand list.
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(getResources().getString(R.string.service_exception));
                            }
                        } else {
                            List<BrandItem> brands = JsonParser.parseBrandList(response);
                            // A null or empty list shows the no-data state instead of processing.
                            if (brands == null || brands.size() == 0) {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                processBrands(brands);
                            }
                        }

                    }


                }

                @Override
                public void onError(int httpStatusCode, Call response, Exception e) {
                    LogUtils.log("汽车品牌 onError", " == " + (e != null ? e.getMessage() : null));
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // Starts from an empty result, so a null exception still reaches the generic
                    // service message.
                    ApiResult result = new ApiResult();
                    if (e != null)
                        result = JsonParser.parseResult(e.getMessage());
                    if (UserApi.checkResponseCode(activityRef, httpStatusCode, result.getMessage(), "")) {

                    } else {
                        if (httpStatusCode == 404) {

                        }
                    }
                    // Shows the parsed message when there is one, otherwise the generic service
                    // text.
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(getResources().getString(R.string.service_exception));
                    }
                }
            });

        }
    }

    /**
     * 对品牌处理
     *
     * @param brands
     */
    private void processBrands(List<BrandItem> brands) {
        for (int i = 0; i < brands.size(); i++) {
            BrandItem brand = brands.get(i);
            // Stamps every brand with the car type it was fetched for.
            brand.setType(carTypeId); // 设置品牌的类型
            String name = brand.getName();
            String pinyinInitial = null;
            try {
                // The initial comes from the static firstLetter. If that throws, the instance
                // helper converts only the first character of the name.
                pinyinInitial = PinyinHelper.firstLetter(name);
            } catch (Exception e) {
                e.printStackTrace();
                pinyinInitial = pinyinHelper.toPinyin(name.substring(0, 1));
            }

            // Only the first character of the initial is kept, upper-cased, so "b" becomes "B". A
            // null initial, or anything outside A–Z such as "1", files the brand under "#".
            String azString = null;
            if (pinyinInitial != null)
                azString = pinyinInitial.substring(0, 1).toUpperCase();

            if (!StringUtils.isEmpty(azString) && azString.matches("[A-Z]")) {
                brand.setAzString(azString);
            } else {
                brand.setAzString("#");
            }

            // 判断是否为第一个，不是的话设置为true，默认为false
            if (!isNewLetter(brand.getAzString()))
                brand.setIsRepead(true);
            else
                brand.setIsRepead(false);
            // Added after the letter check, so isNewLetter sees only the brands before this one.
            allBrands.add(brand);
        }

        // 首先对品牌进行排序
        sortBrands(allBrands);
        // allBrands is the same list, now sorted, so indexOfLetter positions refer to the order
        // handed to the adapter.
        allBrands = sortedBrands;
        brandAdapter.setNewData(allBrands);

    }

}
