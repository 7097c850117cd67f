/*
 * Shows a pick list of cities and reports the user's choice through EventBus. The list is sorted
 * and indexed by the first letter of each name's pinyin, under a header with the current city and
 * up to four regions. onCreate binds the views and calls initTitleBar, which reads the intent
 * extras and builds the header and list. It then shows the cached city list, or fetches all areas
 * from the server when the cache has none. A successful fetch is parsed into regions, provinces
 * and cities, cached in AreaCache and passed to showCities. A tap on the current city, a tagged
 * region or a list entry posts a FilterOptions event and finishes the activity.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.City;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.Province;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.adapter.SelectCityAdapter;
import com.dordavio.chaoshi.app.adapter.SelectProvinceHeaderAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.manager.PinyinHelper;
import com.dordavio.chaoshi.app.manager.ContactAzComparator;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import okhttp3.Call;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectProvinceActivity extends BaseAppCompatActivity implements View.OnClickListener, VarargsListener {

    protected static final String TAG = SelectProvinceActivity.class.getSimpleName();

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    private boolean showAll;//显示全国城市
    private int carTypeId;
    private String carType;
    private int cityId;
    private String cityName;
    private TextView currentCityTv;
    private TextView latelyTv;
    private TextView eastAreaTv, southAreaTv, westAreaTv, northAreaTv;
    private XRecyclerView headerRecyclerView;

    /**
     * Set in initTitleBar and cleared in onDestroy. The HTTP callbacks in loadAreaData test it for
     * null so that they stop touching views once the activity is destroyed.
     */
    private SelectProvinceActivity activityRef;
    /**
     * Defaults to true, and initTitleBar overwrites it from the isShowArea extra. It controls both
     * the right title text and the header's region block.
     */
    private boolean showArea = true;

    private PinyinHelper pinyinHelper;
    private ContactAzComparator cityComparator;
    /**
     * Holds the same list object that sortCities was given, after it is sorted in place.
     * showCities then assigns it back to cities.
     */
    private List<City> sortedCities;

    private AreaCache dataCache;
    /**
     * The AreaCache name, plus the keys under which parseAreaJson stores regions and provinces.
     * Cities are stored under CITY_DATA_KEY.
     */
    public static final String AREA_CACHE_NAME = "area_privince_city";
    public static final String AREA_DATA_KEY = "areaData";
    public static final String PROVINCE_DATA_KEY = "provinceData";

    private SelectCityAdapter cityAdapter;

    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.sidebar)
    SelectBrandSideBar sideBar;


    private List<Province> areas = new ArrayList<>();// 大区
    /**
     * Every city passed to showCities is appended here. This is the list the adapter shows,
     * getPositionByLetter searches and isNewLetter checks.
     */
    private List<City> cities = new ArrayList<>();// 市
    /**
     * The most recently chosen regions, newest first and at most six. addLatelyProvince mirrors
     * them to the cache under LATELY_PROVINCE_KEY.
     */
    private List<Province> latelyProvinces = new ArrayList<>();
    private final String LATELY_PROVINCE_KEY = "latelyProvince";
    private final String CITY_DATA_KEY = "cityData";

    private SelectProvinceHeaderAdapter headerAdapter;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must come before ButterKnife.bind, and bind must come before initTitleBar
        // and applyFonts, because both read the bound fields.
        setContentView(R.layout.activity_list_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();


        // Registered with ActivityStack here and removed again in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    private void applyFonts() {
        // FontHelper is applied to each view in this array, which holds only the title.
        TextView[] fontViews = {tvTitle};
        for (TextView textView : fontViews) {
            FontHelper.getInstance(this).applyTo(textView);
        }
    }

    /**
     * Does far more than the title bar. It reads all intent extras, creates the cache, builds the
     * header and list, wires the side index and the error layout, and starts the first display of
     * data. cityName must be read before createHeaderView runs, because that method puts it on the
     * current-city view.
     */
    public void initTitleBar() {
        activityRef = this;
        showArea = getIntent().getBooleanExtra("isShowArea", true);
        dataCache = new AreaCache(getApplicationContext(), AREA_CACHE_NAME);
        showAll = getIntent().getBooleanExtra("isShowAll", false);
        carTypeId = getIntent().getIntExtra("carTypeId", 0);
        carType = getIntent().getStringExtra("carType");
        cityId = getIntent().getIntExtra("cityId", 0);
        cityName = getIntent().getStringExtra("cityName");

        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        if (showArea) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }
        ivSearch.setVisibility(View.GONE);
        rightTv.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        tvTitle.setText(R.string.select_city_text);
        pinyinHelper = new PinyinHelper();
        cityComparator = new ContactAzComparator();
        // A grid with one column. GridLayoutManager extends LinearLayoutManager, so the cast in
        // the letter listener holds.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // createHeaderView must run before showCities. It creates latelyTv and the four region
        // views that showCities and onResume write to.
        mRecyclerView.addHeaderView(createHeaderView());

        cityAdapter = new SelectCityAdapter(this);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        cityAdapter.setListener(this);

        mRecyclerView.setAdapter(cityAdapter);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setTextView(dialog);
        // The side index variant is chosen by showAll; the values 2 and 1 are passed straight to
        // SelectBrandSideBar.
        if (showAll) {
            sideBar.setSideList(2);
        } else {
            sideBar.setSideList(1);
        }
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SelectBrandSideBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                //该字母首次出现的位置
                Character c = s.charAt(0);
                // Index in cities of the first entry carrying this letter, or -1 when no city has
                // it.
                int position = getPositionByLetter(c);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                LogUtils.log("sideBar position", " ============ " + position);
                // When no city matches, the index symbols listed in the next branch jump to the
                // top, where the header sits. Any other unmatched letter leaves the list where it
                // is.
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } else if (s.equals("↑") || s.equals("#")
                        || s.equals("近") || s.equals("区")
                        || s.equals("全")) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        // 点击错误布局重新连接网络
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // A retry always goes back to the server, whether or not a cache exists.
                loadAreaData();
            }
        });

        // 获取缓存的城市数据
        List<City> cityData = dataCache.get(CITY_DATA_KEY);
        // An absent or empty cached city list triggers a fetch. Otherwise the list is built from
        // the cache with no network call.
        if(cityData == null || cityData.size() == 0){
            // 加载最新的城市数据
            loadAreaData();
        } else {
            showCities(cityData);
        }
    }

    private void hideLatelyTv() {
        latelyTv.setVisibility(View.GONE);
    }

    /**
     * Inflates the header and keeps references to the current-city view, the recent view and the
     * four region views, which showCities later labels and tags. The region block is visible only
     * when showArea is true. The header's inner list and the recent view start hidden.
     */
    protected View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_province_header, null);
        currentCityTv = (TextView) headerView.findViewById(R.id.current_city_tv);
        currentCityTv.setOnClickListener(this);
        currentCityTv.setText(cityName);

        latelyTv = (TextView) headerView.findViewById(R.id.lately_tv);

        TextView allAreaTv = (TextView) headerView.findViewById(R.id.all_area_tv);
        LinearLayout allAreaLayout = (LinearLayout) headerView.findViewById(R.id.all_area_layout);
        eastAreaTv = (TextView) headerView.findViewById(R.id.east_area_tv);
        southAreaTv = (TextView) headerView.findViewById(R.id.south_area_tv);
        westAreaTv = (TextView) headerView.findViewById(R.id.west_area_tv);
        northAreaTv = (TextView) headerView.findViewById(R.id.north_area_tv);

        eastAreaTv.setOnClickListener(this);
        southAreaTv.setOnClickListener(this);
        westAreaTv.setOnClickListener(this);
        northAreaTv.setOnClickListener(this);

        if (showArea) {
            allAreaTv.setVisibility(View.VISIBLE);
            allAreaLayout.setVisibility(View.VISIBLE);
        } else {
            allAreaTv.setVisibility(View.GONE);
            allAreaLayout.setVisibility(View.GONE);
        }

        headerRecyclerView = (XRecyclerView) headerView.findViewById(R.id.header_recyclerview);
        headerRecyclerView.setVisibility(View.GONE);
        latelyTv.setVisibility(View.GONE);
        return headerView;
    }

    private int getPositionByLetter(Character c) {
        // A linear scan, so the first match wins; with cities sorted, that is the top of the
        // letter's group. Example: entries ordered A, A, B give 2 for 'B'. When showAll is set,
        // index 0 is the all-cities entry.
        for (int i = 0; i < cities.size(); i++) {// 返回首字母等于该字母的第一个城市的位置
            City mContact = cities.get(i);
            if (mContact.getAzString().equals("" + c)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true when no entry already in cities carries this letter, which includes the case
     * where cities is empty. showCities calls it before appending each city, so the answer depends
     * on the order in which cities are appended.
     */
    private boolean isNewLetter(String letter) {
        if (cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                City mContact = cities.get(i);
                if (mContact.getAzString().equals(letter)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据城市的拼音排序
     */
    private void sortCities(List<City> cities) {
        // Sorts the given list in place with cityComparator and keeps the same reference, so the
        // caller's list is reordered as well.
        sortedCities = cities;
        // 根据a-z进行排序源数据
        Collections.sort(sortedCities, cityComparator);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens AreaExplainActivity; this view is shown only when showArea is true.
            case R.id.right_tv:
                startActivity(new Intent(this, AreaExplainActivity.class));
                break;
            case R.id.current_city_tv:
                // The current city is sent with pageSize 0, an empty keyword, the name as
                // sortOrder and the id as page. The region case and emit use the same layout, and
                // the values come straight from the intent extras.
                FilterOptions filterOptions = new FilterOptions();
                filterOptions.setPageSize(0);
                filterOptions.setKeyword("");
                filterOptions.setSortOrder(cityName);
                filterOptions.setPage(cityId);
                EventBus.getDefault().post(filterOptions);
                finish();
                break;
            case R.id.east_area_tv:
            case R.id.south_area_tv:
            case R.id.west_area_tv:
            case R.id.north_area_tv:
                // Only showCities sets this tag. If region data has not arrived, or the server
                // returned fewer than four regions, the view has no tag and the tap is ignored.
                Province area = (Province) view.getTag();
                if (area != null) {
                    // Records the region in the recent list and its cache before the event is
                    // posted and the activity closes.
                    addLatelyProvince(area);
                    FilterOptions filterOptions1 = new FilterOptions();
                    filterOptions1.setPageSize(0);
                    filterOptions1.setKeyword("");
                    filterOptions1.setSortOrder(area.getAreaName());
                    filterOptions1.setPage(area.getAreaId());
                    EventBus.getDefault().post(filterOptions1);
                    finish();
                }
                break;
            case R.id.iv_menu:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity explicitly, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the activity stops, these are posted as one batch with pageSize 11 and then cleared, so
     * the same items are not posted twice.
     */
    private List<City> pendingCities = new ArrayList<>();

    @Override
    protected void onStop() {
        super.onStop();
        if (pendingCities != null && pendingCities.size() > 0) {
            FilterOptions filterBrandsOptions = new FilterOptions();
            filterBrandsOptions.setPageSize(11);
            filterBrandsOptions.setItems(pendingCities);
            EventBus.getDefault().post(filterBrandsOptions);
            pendingCities.clear();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the recent view on every resume, so it stays hidden whatever the header setup did.
        hideLatelyTv();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing activityRef makes any late HTTP callback return early instead of updating
        // destroyed views.
        activityRef = null;
        ActivityStack.getInstance().finish(this);
    }

    /**
     * Moves the chosen region to the front of the recent list, trims the list to six and saves it
     * back to the cache. When memory holds no list, the cached one is loaded first. Example: with
     * [A, B, C] and B chosen, add(0, B) gives [B, A, B, C], and removing index 1+1 leaves [B, A,
     * C].
     */
    private void addLatelyProvince(Province city) {
        if (latelyProvinces == null || latelyProvinces.size() == 0) {
            List<Province> cached = dataCache.get(LATELY_PROVINCE_KEY);
            latelyProvinces = new ArrayList<>();
            if (cached != null) {
                latelyProvinces.addAll(cached);
            }
        }
        if (latelyProvinces.size() == 0) {
            latelyProvinces.add(city);
        } else {
            int index = indexOfLatelyProvince(city);
            if (index > -1) {
                latelyProvinces.add(0, city);
                latelyProvinces.remove(index + 1);
            } else {
                latelyProvinces.add(0, city);
            }
        }

        // Each call adds at most one entry, so dropping the last one keeps a list that started at
        // six or fewer within six.
        if (latelyProvinces.size() > 6) {
            latelyProvinces.remove(latelyProvinces.size() - 1);
        }
        dataCache.put(LATELY_PROVINCE_KEY, latelyProvinces);
    }

    /**
     * Matches by area id rather than by object identity, so a region loaded from the cache counts
     * as the same as a freshly tapped one.
     */
    private int indexOfLatelyProvince(Province city) {
        for (int i = 0; i < latelyProvinces.size(); i++) {
            if (latelyProvinces.get(i).getAreaId() == city.getAreaId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void emit(Object... objects) {
        if (objects != null && objects.length > 0) {
            if (objects[0] instanceof City) {
                City area = (City) objects[0];

                FilterOptions filterOptions = new FilterOptions();
                filterOptions.setPageSize(0);
                if (area.getAreaId() > -1) {
                    filterOptions.setKeyword("");
                    filterOptions.setSortOrder(area.getAreaName());
                    filterOptions.setPage(area.getAreaId());
                    EventBus.getDefault().post(filterOptions);
                } else {
                    filterOptions.setKeyword("");
                    filterOptions.setSortOrder(area.getAreaName());
                    filterOptions.setPage(area.getAreaId());
                    EventBus.getDefault().post(filterOptions);
                }
                finish();
            }
        }
    }

    private void loadAreaData() {
        // With no network, shows the error layout and a toast, then returns. Otherwise it shows
        // the loading state and requests all areas. Tapping the error layout calls this method
        // again.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(activityRef.getResources().getString(R.string.tip_no_internet));
            return;
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        UserApi.getAreas(new HttpCallback() {
            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("全国区、省、市", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                // The response is dropped when the activity has already been destroyed.
                if (activityRef == null) {
                    return;
                }
                // The layout is hidden first, and each failure branch sets it back to the error
                // state.
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                ApiResult apiResult = JsonParser.parseResult(response);
                // A true result from checkResponseCode is treated as a failure. The server's
                // message is shown when one was parsed, and otherwise a generic service error.
                if (UserApi.checkResponseCode(activityRef, httpStatusCode, "", response)) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(activityRef.getResources().getString(R.string.service_exception));
                    }
                } else if (httpStatusCode == 404) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(activityRef.getResources().getString(R.string.service_exception));
                    }
                } else {
                    // Only a response that passes both checks is parsed and displayed.
                    parseAreaJson(response);
                }
            }

            @Override
            public void onError(int httpStatusCode, Call response, Exception exception) {
                LogUtils.log("全国区、省、市 onError", " == " + exception.getMessage());
                if (activityRef == null) {
                    return;
                }
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                ApiResult apiResult = new ApiResult();
                if (exception != null) {
                    // The exception message is parsed as JSON so that a server message inside it
                    // can be shown. If none is found, the generic service-error toast appears
                    // instead.
                    apiResult = JsonParser.parseResult(exception.getMessage());
                }
                UserApi.checkResponseCode(activityRef, httpStatusCode, apiResult.getMessage(), "");
                if (!StringUtils.isEmpty(apiResult.getMessage())) {
                    AppContext.showToast(apiResult.getMessage());
                } else {
                    AppContext.showToast(activityRef.getResources().getString(R.string.service_exception));
                }
            }
        });
    }

    /**
     * Splits the flat list array by area_type: 0 becomes a region, 1 a province and any other
     * value a city. Missing ints default to 0 and a missing name to optString's empty string. The
     * three lists are cached only when all of them are non-empty, but the cities are shown either
     * way. A JSON error, including a missing list array, shows the error layout and skips
     * showCities.
     */
    private void parseAreaJson(String json){
        List<Province> areas = new ArrayList<>();
        List<Province> provices = new ArrayList<>();
        // These local lists shadow the fields of the same names; only cities reaches the screen,
        // through showCities.
        List<City> cities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject area = jsonArray.getJSONObject(i);
                        int areaId = area.optInt("area_id", 0);
                        int areaType = area.optInt("area_type", 0);
                        int parentId = area.optInt("parent_id", 0);
                        String areaName = area.optString("area_name");

                        if (areaType == 0) {
                            Province locationInfo = new Province();
                            locationInfo.setAreaId(areaId);
                            locationInfo.setAreaType(areaType);
                            locationInfo.setParentId(parentId);
                            locationInfo.setAreaName(areaName);
                            areas.add(locationInfo);
                        } else if(areaType == 1){
                            Province province = new Province();
                            province.setAreaId(areaId);
                            province.setAreaType(areaType);
                            province.setParentId(parentId);
                            province.setAreaName(areaName);
                            provices.add(province);
                        } else {
                            City locationInfo = new City();
                            locationInfo.setAreaId(areaId);
                            locationInfo.setAreaType(areaType);
                            locationInfo.setParentId(parentId);
                            locationInfo.setAreaName(areaName);
                            cities.add(locationInfo);
                        }
                    }

                    if(areas.size() > 0 && provices.size() > 0 && cities.size() > 0){
                        dataCache.put(AREA_DATA_KEY, areas);
                        dataCache.put(PROVINCE_DATA_KEY, provices);
                        dataCache.put(CITY_DATA_KEY, cities);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            return;
        }

        showCities(cities);
    }

    /**
     * Labels and tags up to four header region views from the cached regions, in list order east,
     * south, west, north; regions beyond four are ignored. It then works out each city's index
     * letter, appends the city to the cities field, sorts the list, optionally puts the all-cities
     * entry first and hands the list to the adapter.
     */
    private void showCities(List<City> cities){
        // Regions are read from the cache, so the header fills only after a fetch has stored them.
        // A null result leaves the region views untouched.
        List<Province> areas = dataCache.get(AREA_DATA_KEY);

        for (int i = 0; areas != null && i < areas.size(); i++){
            Province area = areas.get(i);
            if (i == 0) {
                eastAreaTv.setTag(area);
                eastAreaTv.setText(area.getAreaName());
            } else if (i == 1) {
                southAreaTv.setTag(area);
                southAreaTv.setText(area.getAreaName());
            } else if (i == 2) {
                westAreaTv.setTag(area);
                westAreaTv.setText(area.getAreaName());
            } else if (i == 3) {
                northAreaTv.setTag(area);
                northAreaTv.setText(area.getAreaName());
            }
        }

        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);

            String pinyin = null;
            String azString = null;
            // The index letter is the first character of the pinyin abbreviation, upper-cased. If
            // the abbreviation call throws, the pinyin of the name's first character is used
            // instead. Example: an abbreviation starting with 'x' gives 'X'.
            try {
                pinyin = PinyinHelper.toPinyinAbbreviation(city.getAreaName());
            } catch (Exception e) {
                e.printStackTrace();
                pinyin = pinyinHelper.toPinyin(city.getAreaName().substring(0, 1));
            }

            if (pinyin != null) {
                azString = pinyin.substring(0, 1).toUpperCase();
            }
            // Anything other than a single letter from A to Z, including a null result, files the
            // city under '#'.
            if (!StringUtils.isEmpty(azString) && azString.matches("[A-Z]")) {
                city.setAzString(azString);
            } else {
                city.setAzString("#");
            }
            // isRepead is true when a city appended earlier already has this letter; the check
            // runs before this city is appended.
            if (!isNewLetter(city.getAzString())) {
                city.setIsRepead(true);
            } else {
                city.setIsRepead(false);
            }
            this.cities.add(city);
        }

        // The list is sorted in place, so the reassignment keeps the same list object.
        sortCities(this.cities);
        this.cities = sortedCities;

        // Added after sorting so the all-cities entry stays first. Its id -1 and letter '全' are
        // what emit and the side index see.
        if (showAll) {
            City city = new City();
            city.setAreaName("全部城市");
            city.setAreaId(-1);
            city.setAzString("全");
            this.cities.add(0, city);
        }

        cityAdapter.setNewData(this.cities);
    }

    /**
     * Returns the cached cities whose parentId equals the argument, in cache order. With no cache
     * object the result is an empty list.
     */
    private List<City> getCitiesByParent(int parentId){
        List<City> cities = new ArrayList<>();
        if(dataCache != null){
            List<City> locationInfos = dataCache.get(CITY_DATA_KEY);
            for (int i = 0; i<locationInfos.size(); i++){
                City locationInfo = locationInfos.get(i);
                if(locationInfo.getParentId() == parentId){
                    cities.add(locationInfo);
                }
            }
        }

        return cities;
    }
}
