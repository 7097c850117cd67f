/*
 * Search screen for car listings. It combines a keyword, four filter menus (brand, color, price
 * and district) and a paged result list fetched from a remote search call, with a keyword history
 * of up to five entries kept in SharedPreferences. onCreate binds the views, then initViews builds
 * the filter helpers and fires the first request, initSearchList loads the history, and
 * initListeners wires the clicks and the keyboard search action. Filter choices come back through
 * trigger, which updates the menu titles and reloads from page zero; list taps come back through
 * emit, which opens a detail screen. requestCarList and parseCarList share the paging state
 * pageIndex, totalCount and carList, and the HTTP callbacks check selfActivity so they do nothing
 * after onDestroy.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.model.SearchData;
import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.SearchAutoAdapter;
import com.dordavio.chaoshi.app.adapter.SearchCarAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.callback.VarargsNotifier;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.fragment.BrandSelectPopup;
import com.dordavio.chaoshi.app.fragment.CarColorFilter;
import com.dordavio.chaoshi.app.fragment.AreaPickerFragment;
import com.dordavio.chaoshi.app.fragment.PriceFilterFragment;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.ClickUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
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
 * 搜索页面
 */
public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener, VarargsListener, VarargsNotifier {

    /**
     * The keyword input. Each text change refilters the history, and on the keyboard search action
     * its text becomes the keyword.
     */
    @Bind(R.id.content_edit)
    EditText contentEdit;
    @Bind(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.publish_tv)
    TextView publishTv;
    @Bind(R.id.edit_content_tv)
    TextView editContentTv;
    /**
     * historyTitleTv and deleteHistoryTv belong to the history header inflated in
     * createHistoryHeader, so they are assigned there and not through binding.
     */
    private TextView historyTitleTv;
    private TextView deleteHistoryTv;
    @Bind(R.id.menu_brand_title_tv)
    TextView menuBrandTitleTv;
    @Bind(R.id.menu_color_title_tv)
    TextView menuColorTitleTv;
    @Bind(R.id.menu_price_title_tv)
    TextView menuPriceTitleTv;
    @Bind(R.id.menu_district_title_tv)
    TextView menuDistrictTitleTv;
    @Bind(R.id.nothing_tv)
    TextView nothingTv;
    /**
     * Read from the launching intent. When true, the screen opens on the result list, no keyboard
     * pops up, and emptying the field returns to the results instead of the history.
     */
    private boolean isMainCategory;
    @Bind(R.id.brand_recyclerview)
    XRecyclerView brandRecyclerview;
    @Bind(R.id.color_recyclerview)
    XRecyclerView colorRecyclerview;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.search_history_recyclerview)
    XRecyclerView mAutoRecyclerView;
    private View headerView;//搜索历史头
    @Bind(R.id.menu_brand_layout)
    RelativeLayout menuBrandLayout;

    @Bind(R.id.menu_brand_arrow_img)
    ImageView menuBrandArrowImg;
    @Bind(R.id.menu_color_layout)
    RelativeLayout menuColorLayout;
    @Bind(R.id.menu_color_arrow_img)
    ImageView menuColorArrowImg;
    @Bind(R.id.menu_price_layout)
    RelativeLayout menuPriceLayout;
    @Bind(R.id.menu_price_arrow_img)
    ImageView menuPriceArrowImg;
    @Bind(R.id.pull_down_layout)
    RelativeLayout pullDownLayout;
    @Bind(R.id.nothing_layout)
    RelativeLayout nothingLayout;
    @Bind(R.id.sidebar)
    SelectBrandSideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.price_view)
    LinearLayout priceView;
    /**
     * The four filter helpers are created once in initViews and reused. Each menu click binds its
     * helper to the pull-down views again before showing them.
     */
    private BrandSelectPopup brandFilter;
    private CarColorFilter colorFilter;
    private PriceFilterFragment priceFilter;
    private AreaPickerFragment districtFilter;
    /**
     * Used only to delay the slide-in of a menu panel by 200 ms after the dim background starts
     * fading in.
     */
    private Handler handler;

    @Bind(R.id.menu_district_layout)
    RelativeLayout menuDistrictLayout;
    @Bind(R.id.menu_district_arrow_img)
    ImageView menuDistrictArrowImg;
    @Bind(R.id.nothing_search_img)
    ImageView nothingSearchImg;
    private SearchAutoAdapter searchAutoAdapter;//搜索历史适配器
    /**
     * Receives the whole carList after each parse; setCarListener registers this activity, so taps
     * on items arrive in emit.
     */
    public SearchCarAdapter carAdapter;//列表适配器

    /**
     * 分类搜索
     Brand Menu - 品牌汽车
     Color Menu   - 汽车颜色
     Price Menu   - 报价区间
     Region Menu - 产地
     */
    public static final int MENU_BRAND = 0;
    /**
     * trigger matches its first argument against these indexes, and selectedMenu holds one of them
     * or noSelection.
     */
    public static final int MENU_COLOR = 1;
    public static final int MENU_PRICE = 2;
    public static final int MENU_DISTRICT = 3;
    /**
     * -1 means no menu is open. It is also the starting value of the brand, color and district ids
     * sent with the search.
     */
    public final int noSelection = -1;//无选择状态

    /**
     * The last labels picked in each menu. updateMenuTitles compares them with the placeholder and
     * all-values strings to decide highlighting and text size.
     */
    private String brandName;
    private String colorName;
    private String priceName;
    private String districtName;
    private String keyword;//搜索关键字
    /**
     * Taken from the intent and passed unchanged to every search request.
     */
    private String searchTags;
    private int selectedMenu = noSelection;
    /**
     * The brand and color ids stay at noSelection until a pick arrives through trigger.
     * selectedDistrictId is replaced in initViews by the app-wide selected city code.
     */
    private int selectedBrandId = noSelection;
    private int selectedColorId = noSelection;
    private int selectedDistrictId = noSelection;//车辆所在地，所属城市
    /**
     * Set when a history item is picked. The text watcher returns early when the text equals it,
     * so writing the picked keyword into contentEdit does not filter the history again.
     */
    private String lastSearchText;
    /**
     * 0 searches sale listings (api/car/sales, sale_id, sale_title). Any other value searches buy
     * requests (api/car/buys, buy_id, buy_title) and opens the buy detail screen on tap.
     */
    private int searchType ;//搜索主类型
    private boolean isPaused;
    @Bind(R.id.district_view)
    LinearLayout districtView;//下拉区域布局

    /**
     * The same literal is written out in loadSearchHistory and clearSearchHistory, so any change
     * here must be made there too.
     */
    public static final String SEARCH_HISTORY = "search_history";
    public String userPrefix;
    /**
     * Holds at most five entries from the last loadSearchHistory call. filterSearchHistory scans
     * this list to build its matches.
     */
    private ArrayList<SearchData.SearchItem> searchHistoryItems = new ArrayList();
    /**
     * Held while an emptied input reloads the full history in filterSearchHistory.
     */
    private final Object historyLock = new Object();
    /**
     * Passed to ViewCacheUtils.recycle in onDestroy, then cleared and set to null, so it cannot be
     * used after that.
     */
    public Map<View, int[]> carViewPositions = new HashMap<>();
    /**
     * Collects every parsed page. It is cleared when page zero is parsed, and handed in full to
     * carAdapter after each parse.
     */
    private List<CarSource> carList = new ArrayList<>();//车辆车源列表
    /**
     * Holds the list the history adapter shows, either the full history or the filtered matches.
     * The item click listener looks positions up in it.
     */
    private SearchData searchData;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;//错误提示布局

    /**
     * Set in onCreate and cleared in onDestroy. The HTTP callbacks return at once when it is null,
     * so a late response does not touch released views.
     */
    private SearchActivity selfActivity;//当前Activity

    /**
     * The order matters. Views must be bound before initViews and initSearchList use them, and
     * initViews sends the first request, so it must run after binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        ButterKnife.bind(this);
        selfActivity = this;
        initViews();
        initSearchList();
        // Runs after initSearchList and before initListeners. It only sizes the four menu tabs and
        // depends on nothing set up by its neighbours.
        adjustMenuWidths();
        initListeners();
        applyFonts();
        // ActivityStack.finish removes this entry again in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    /**
     * 设置字体
     */
    private void applyFonts() {
        // The header and menu labels and the empty-state text get the same FontHelper styling; the
        // input field is handled separately below.
        TextView[] boldTextViews = {publishTv, editContentTv, menuBrandTitleTv,
                menuColorTitleTv, menuPriceTitleTv, menuDistrictTitleTv, nothingTv};
        for (int i = 0; i < boldTextViews.length; i++) {
            FontHelper.getInstance(this).applyTo(boldTextViews[i]);
        }
        FontHelper.getInstance(this).applyTo(contentEdit);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Starts the district filter at the app's selected city instead of noSelection, so the
        // first search is already limited to that city.
        selectedDistrictId = AppContext.getInstance().selectedCityCode;
        // If the intent carries no extras, searchType is 0 (sale listings), isMainCategory is
        // false and searchTags is null.
        searchType = getIntent().getIntExtra("searchType",0);
        isMainCategory = getIntent().getBooleanExtra("isMainCategory", false);
        searchTags = getIntent().getStringExtra("searchTags");
        editContentTv.setVisibility(View.GONE);
        publishTv.setVisibility(View.GONE);
        contentEdit.setVisibility(View.VISIBLE);

        handler = new Handler();
        brandFilter = new BrandSelectPopup(this);
        colorFilter = new CarColorFilter(this);
        priceFilter = new PriceFilterFragment(this);
        districtFilter = new AreaPickerFragment(this);

        // A grid with a single column, so the results form one vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        carAdapter = new SearchCarAdapter(this);//搜索列表适配器
        carAdapter.setCarListener(this);
        carAdapter.setShowOffer(searchType);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // onRefresh resets the page here, and requestCarList resets it again because
                // isLoadMore is false.
                pageIndex = 0;
                requestCarList(true,false);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps pageIndex, which parseCarList advanced only if the last page
                // left results outstanding.
                requestCarList(false,true);
            }
        });
        mRecyclerView.setAdapter(carAdapter);
        // A tap on the error layout retries as a first load, with the loading view and page zero.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCarList(false,false);
            }
        });

        // This request runs before any keyword is typed, so the list is first filtered only by the
        // city, tags and default ids.
        requestCarList(false,false);//请求车辆列表
    }

    /**
     * 根据屏幕宽度重新设置Menu 宽
     */
    private void adjustMenuWidths() {
        // Each of the four tabs gets a quarter of AppContext.screenWidth, truncated by integer
        // division. On a 1080 px screen each is 270 px; on a 1082 px screen each is still 270 px
        // and 2 px stay unused.
        int screenWidth = AppContext.screenWidth;
        int itemWidth = screenWidth / 4;//item栏平均分配
        ViewGroup.LayoutParams brandParams = menuBrandLayout.getLayoutParams();
        brandParams.width = itemWidth;
        menuBrandLayout.setLayoutParams(brandParams);

        ViewGroup.LayoutParams colorParams = menuColorLayout.getLayoutParams();
        colorParams.width = itemWidth;
        menuColorLayout.setLayoutParams(colorParams);

        ViewGroup.LayoutParams priceParams = menuPriceLayout.getLayoutParams();
        priceParams.width = itemWidth;
        menuPriceLayout.setLayoutParams(priceParams);

        ViewGroup.LayoutParams districtParams = menuDistrictLayout.getLayoutParams();
        districtParams.width = itemWidth;
        menuDistrictLayout.setLayoutParams(districtParams);
    }

    /**
     * 初始化界面监听事件
     */
    private void initListeners() {
        // ivMenu works as the cancel button: its click finishes the activity.
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(this);
        ivClearSearch.setOnClickListener(this);
        menuBrandLayout.setOnClickListener(this);
        menuColorLayout.setOnClickListener(this);
        menuPriceLayout.setOnClickListener(this);
        menuDistrictLayout.setOnClickListener(this);
        pullDownLayout.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        ivClearSearch.setOnClickListener(this);
        // The clear button starts hidden. The text watcher shows it once there is text and makes
        // it INVISIBLE, not GONE, when the field is emptied.
        ivClearSearch.setVisibility(View.GONE);
        //搜索输入框
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bl = false;
                // Only the search action is handled. Other actions, and an empty keyword (which
                // shows a toast), return false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = contentEdit.getText().toString();
                    if (StringUtils.isEmpty(keyword)) {
                        AppContext.showToast("请输入关键字");
                    } else {
                        //隐藏历史记录Recyclerview
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mAutoRecyclerView.setVisibility(View.GONE);
                        nothingLayout.setVisibility(View.GONE);
                        // The keyword is saved before the request, so it is first in the list the
                        // next time history loads.
                        saveSearchHistory();
                        NetworkUtils.hideKeyboard(selfActivity);
                        // With both flags false this is a fresh first page that shows the loading
                        // view.
                        requestCarList(false,false);//请求搜索车辆
                        bl = true;
                    }
                }
                return bl;
            }
        });

        //弹出输入键盘
        if (!isMainCategory) {
            // In main-category mode the keyboard stays closed, because that mode opens on the
            // result list.
            NetworkUtils.showKeyboardDelayed(contentEdit, 500L);
        }

    }



    /**
     * Releases the cached item views and the map, then nulls selfActivity so pending HTTP
     * callbacks exit early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewCacheUtils.recycle(carViewPositions);
        carViewPositions.clear();
        carViewPositions = null;
        selfActivity = null;
        ActivityStack.getInstance().finish(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each menu tab toggles. Tapping the open tab closes it; tapping another opens its panel,
     * hides the other three and points its own arrow up. ClickUtils.isFastClick, keyed by view id,
     * drops quick repeat taps so two panel animations do not overlap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pull_down_layout://下拉布局
                if(!ClickUtils.isFastClick(R.id.pull_down_layout)) {
                    // A tap on the dim background closes whichever panel is open. The old menu is
                    // saved first because setMenuState overwrites selectedMenu with noSelection.
                    if (selectedMenu != noSelection) {
                        final int oldSelectedMenu = selectedMenu;
                        setMenuState(noSelection);//集体恢复箭头状态
                        switch (oldSelectedMenu){
                            case MENU_BRAND:
                                // false tells hideView the panel closed without a pick, which for
                                // the price panel triggers priceFilter.updateSelection.
                                hideView(pullDownLayout, brandRecyclerview, false);
                                break;
                            case MENU_COLOR:
                                hideView(pullDownLayout, colorRecyclerview, false);
                                break;
                            case MENU_PRICE:
                                hideView(pullDownLayout, priceView, false);
                                break;
                            case MENU_DISTRICT:
                                hideView(pullDownLayout, districtView, false);
                                break;
                        }
                    }
                }
                break;
            case R.id.iv_menu://搜索取消
                finish();
                break;
            case R.id.iv_clear_search://清除关键字
                // Clearing the text goes through the text watcher, which reloads the full history,
                // or in main-category mode returns to the result list.
                contentEdit.setText("");
                break;
            case R.id.menu_brand_layout://汽车品牌
                if(!ClickUtils.isFastClick(R.id.menu_brand_layout)) {
                    if (selectedMenu == MENU_BRAND) {//点击当前项，返回正常样式
                        setMenuState(noSelection);
                        hideView(pullDownLayout, brandRecyclerview, false);
                    } else {
                        setMenuState(MENU_BRAND);
                        // The side bar and its letter dialog are shared with the district picker,
                        // so each of those two menus shows the bar and passes both views to its
                        // helper when opened.
                        sideBar.setVisibility(View.VISIBLE);
                        brandFilter.setNotifier(this);
                        // The helper is bound on every open, with this activity as notifier, so a
                        // pick reaches trigger.
                        brandFilter.bind(brandRecyclerview, sideBar, dialog);
                        colorRecyclerview.setVisibility(View.GONE);
                        districtView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                        showView(pullDownLayout, brandRecyclerview);
                    }
                }
                break;
            case R.id.menu_color_layout://汽车颜色
                if(!ClickUtils.isFastClick(R.id.menu_color_layout)) {
                    if (selectedMenu == MENU_COLOR) {//点击当前项，返回正常样式
                        setMenuState(noSelection);
                        hideView(pullDownLayout, colorRecyclerview, false);
                    } else {
                        setMenuState(MENU_COLOR);
                        colorFilter.setListener(this);
                        // The color and price helpers take this activity as listener, which routes
                        // their picks to trigger in the same way.
                        colorFilter.bindRecyclerView(colorRecyclerview);
                        sideBar.setVisibility(View.GONE);
                        brandRecyclerview.setVisibility(View.GONE);
                        districtView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                        showView(pullDownLayout, colorRecyclerview);
                    }
                }
                break;
            case R.id.menu_price_layout://汽车报价
                if(!ClickUtils.isFastClick(R.id.menu_price_layout)) {
                    if (selectedMenu == MENU_PRICE) {//点击当前项，返回正常样式
                        setMenuState(noSelection);
                        hideView(pullDownLayout, priceView, false);
                    } else {
                        setMenuState(MENU_PRICE);
                        priceFilter.setListener(this);
                        priceFilter.bindViews(priceView);
                        sideBar.setVisibility(View.GONE);
                        brandRecyclerview.setVisibility(View.GONE);
                        colorRecyclerview.setVisibility(View.GONE);
                        districtView.setVisibility(View.GONE);
                        showView(pullDownLayout, priceView);
                    }
                }
                break;
            case R.id.menu_district_layout://产地
                if(!ClickUtils.isFastClick(R.id.menu_district_layout)) {
                    if (selectedMenu == MENU_DISTRICT) {//点击当前项，返回正常样式
                        setMenuState(noSelection);
                        hideView(pullDownLayout, districtView, false);
                    } else {
                        setMenuState(MENU_DISTRICT);
                        districtFilter.setListener(this);
                        sideBar.setVisibility(View.VISIBLE);
                        // The district helper gets districtView, the shared side bar and the
                        // dialog, like the brand helper does.
                        districtFilter.showPicker(districtView, sideBar, dialog);
                        brandRecyclerview.setVisibility(View.GONE);
                        colorRecyclerview.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                        showView(pullDownLayout, districtView);
                    }
                }
                break;
            // del_layout sits in the history header; createHistoryHeader registers this activity
            // as its click listener.
            case R.id.del_layout:
                showDeleteDialog();
                break;
        }

    }

    /**
     *  设置Menu状态
     * @param menuIndex
     */
    private void setMenuState(int menuIndex) {
        // Records the open menu, points its arrow up and the other three down, then recomputes
        // every title. noSelection points all arrows down. Any other index only stores the value
        // and refreshes the titles.
        selectedMenu = menuIndex;
        switch (menuIndex) {
            case noSelection:
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case MENU_BRAND:
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case MENU_COLOR:
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case MENU_PRICE:
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case MENU_DISTRICT:
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
        }
        updateMenuTitles();//更新Menu标题状态
    }


    /**
     * 更新Menu展示状态
     */
    private void updateMenuTitles() {
        //汽车品牌-字体
        if (!StringUtils.isEmpty(brandName) && !brandName.equals(getResources().getString(R.string.brand_text)) && !brandName.equals(getResources().getString(R.string.all_brand_text))) {
            // A brand counts as chosen only if it is non-empty and differs from both the
            // placeholder and the all-brands label; only then is it highlighted. Otherwise the
            // title goes back to the placeholder text in the default color.
            menuBrandTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
        } else {
            menuBrandTitleTv.setText(getResources().getString(R.string.brand_text));
            menuBrandTitleTv.setTextColor(getResources().getColor(R.color.select_condition_default_color));
        }
        // Text size shrinks as labels get longer. Up to 4 characters, or empty, uses text_size_16;
        // 5 uses text_size_14; 6 or 7 use text_size_12; 8 or more use text_size_10. For example, a
        // 7-character brand gets text_size_12.
        if (!StringUtils.isEmpty(brandName) && brandName.length() > 4) {
            if (brandName.length() < 6) {
                menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            } else if (brandName.length() < 8) {
                menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
        }
        //汽车颜色-字体
        if (!StringUtils.isEmpty(colorName) && !colorName.equals(getResources().getString(R.string.color_text)) && !colorName.equals(getResources().getString(R.string.all_color_text))) {
            menuColorTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
        } else {
            menuColorTitleTv.setText(getResources().getString(R.string.color_text));
            menuColorTitleTv.setTextColor(getResources().getColor(R.color.select_condition_default_color));
        }
        if (!StringUtils.isEmpty(colorName) && colorName.length() > 4) {
            if (colorName.length() < 6) {
                menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            } else if (colorName.length() < 8) {
                menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
        }
        //汽车报价
        if (!StringUtils.isEmpty(priceName) && !priceName.equals(getResources().getString(R.string.price_text)) && !priceName.equals(getResources().getString(R.string.all_text)) && !priceName.equals(getResources().getString(R.string.all_price_text))) {
            menuPriceTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
        } else {
            menuPriceTitleTv.setText(getResources().getString(R.string.price_text));
            menuPriceTitleTv.setTextColor(getResources().getColor(R.color.select_condition_default_color));
        }
        // Unlike the other menus, the price title is sized by the text actually shown, because
        // trigger formats it while priceName keeps the raw value. A raw 10,20 is 5 characters, but
        // the shown 10-20 plus the unit string is longer and may step down a size.
        String priceMenuStr = menuPriceTitleTv.getText().toString();
        if (!StringUtils.isEmpty(priceMenuStr) && priceMenuStr.length() > 4) {
            if (priceMenuStr.length() < 6) {
                menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            } else if (priceMenuStr.length() < 8) {
                menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
        }

        //区域-字体
        if (!StringUtils.isEmpty(districtName) && !districtName.equals(getResources().getString(R.string.district_text)) && !districtName.equals(getResources().getString(R.string.whole_country_text))) {
            // A district counts as chosen unless it is empty, the placeholder or the whole-country
            // label. trigger already turns whole-country into the placeholder, so that choice ends
            // up unhighlighted.
            menuDistrictTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
        } else {
            menuDistrictTitleTv.setText(getResources().getString(R.string.district_text));
            menuDistrictTitleTv.setTextColor(getResources().getColor(R.color.select_condition_default_color));
        }
        if (!StringUtils.isEmpty(districtName) && districtName.length() > 4) {
            if (districtName.length() < 6) {
                menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            } else if (districtName.length() < 8) {
                menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
        }
    }

    /**
     * 进入Menu动画
     * @param darkView
     * @param view
     */
    private void showView(final View darkView, final View view) {
        // The dim layer fades in only when it was hidden, so switching from one open menu to
        // another does not replay the fade.
        if (darkView.getVisibility() == View.GONE) {
            darkView.setVisibility(View.VISIBLE);
            darkView.startAnimation(AnimationUtils
                    .loadAnimation(this, R.anim.publish_fade_in));
        }

        // After 200 ms the panel becomes visible and slides down from one full height above its
        // place, over 260 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                TranslateAnimation a = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                a.setDuration(260);
                view.startAnimation(a);
            }
        }, 200);
    }

    /**
     *  Menu退出动画
     * @param darkView
     * @param view
     * @param isSelected
     */
    private void hideView(final View darkView, final View view, final boolean isSelected) {
        // The panel slides up by its own height over 260 ms. Only when that ends are the dim layer
        // and the panel set to GONE, and the dim layer plays a fade-out.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        a.setDuration(260);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                darkView.setVisibility(View.GONE);
                darkView.startAnimation(AnimationUtils
                        .loadAnimation(selfActivity, R.anim.publish_fade_out));
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(a);
        // isSelected is true when trigger closes the panel after a pick. On a plain dismissal the
        // price filter is asked to update its selection.
        if (!isSelected) {
            if (view == priceView) {
                priceFilter.updateSelection();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * 列表点击跳转
     * @param args
     */
    @Override
    public void emit(Object... args) {
        // Only the first argument is used, and only when it is a CarSource; anything else is
        // ignored. searchType 0 opens the sale detail with sale_id, and any other value opens the
        // buy detail with buy_id, both carrying the parsed id.
        if (args != null && args.length > 0) {
            final Object arg = args[0];
            if (arg instanceof  CarSource){
                CarSource car = (CarSource) arg;
                Intent intent;
                if (searchType == 0){//车源
                    intent = new Intent(this, CarSourceDetailsActivity.class);
                    intent.putExtra("sale_id",car.getId());
                } else {//求车详情
                    intent = new Intent(this, SearchCarDetailsActivity.class);
                    intent.putExtra("buy_id",car.getId());
                }
                startActivity(intent);

            }
        }
    }

    @Override
    public void trigger(Object... args) {
        // The arguments are read as menu index, selected id and display label, so each case needs
        // three values. When args[0] is not an Integer the index stays -1, no case matches, and
        // only the menu reset and the reload run.
        if (args != null && args.length > 0) {
            int triggerType = -1;
            if (args[0] instanceof Integer){
                triggerType = (int) args[0];
            }
            switch (triggerType){
                case MENU_BRAND:
                    if (args[2] instanceof String){//品牌名称
                        String tempBrand = (String) args[2];
                        // The cast expects args[1] to be an Integer. The id goes into the next
                        // search request.
                        selectedBrandId = (int) args[1];
                        brandName = tempBrand;
                        menuBrandTitleTv.setText(tempBrand);
                        menuBrandTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
                    }
                    hideView(pullDownLayout, brandRecyclerview, true);
                    break;
                case MENU_COLOR:
                    if (args[2] instanceof String){//颜色
                        String tempColor = (String) args[2];
                        selectedColorId = (int) args[1];
                        colorName = tempColor;
                        menuColorTitleTv.setText(tempColor);
                        menuColorTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
                    }
                    hideView(pullDownLayout, colorRecyclerview, true);
                    break;
                case MENU_PRICE:
                    if (args[2] instanceof String){//价格
                        String tempPrice = (String) args[2];
                        //不显示-全部，替换显示成报价
                        if (!StringUtils.isEmpty(tempPrice) && tempPrice.equals(getResources().getString(R.string.all_price_text))){
                            tempPrice = getResources().getString(R.string.price_text);
                            //替换显示，分割-万
                        }else if (tempPrice.trim().contains(",")){
                            tempPrice = tempPrice.replace(",","-")+getResources().getString(R.string.wan_unit_text);
                        }else if(!tempPrice.equals(getResources().getString(R.string.custom_text))){//不是自定义，则显示-万以上
                            tempPrice = tempPrice + "万以上";
                        }
                        // priceName keeps the unformatted value, and that is what requestCarList
                        // sends as the price filter.
                        priceName = (String) args[2];
                        menuPriceTitleTv.setText(tempPrice);
                        menuPriceTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
                    }
                    hideView(pullDownLayout, priceView, true);
                    break;
                case MENU_DISTRICT:
                    if (args[2] instanceof String){//区域
                        String tempDistrict = (String) args[2];
                        selectedDistrictId = (int) args[1];//代表城市ID
                        // Whole-country is stored as the placeholder, so the setMenuState call
                        // below redraws it unhighlighted even though it is colored here. The city
                        // id from args[1] is still kept.
                        if (tempDistrict.equals(getResources().getString(R.string.whole_country_text))){//全国，Menu菜单栏不显示全国
                            tempDistrict = getResources().getString(R.string.district_text);
                        }
                        districtName = tempDistrict;
                        menuDistrictTitleTv.setText(tempDistrict);
                        menuDistrictTitleTv.setTextColor(getResources().getColor(R.color.app_main_color));
                    }
                    hideView(pullDownLayout, districtView, true);
                    break;
            }
            // After any pick all arrows point down and the titles are recomputed. The list then
            // reloads as a pull refresh from page zero, without the full loading view.
            setMenuState(noSelection);
            requestCarList(true,false);
        }
    }


    /**
     * 初始化数据
     */
    private void initSearchList() {
        // The history list gets its own vertical layout manager with refresh and load-more turned
        // off. The header with the title and delete button is added before the first load fills
        // the adapter.
        searchData = new SearchData();
        searchAutoAdapter = new SearchAutoAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAutoRecyclerView.setLayoutManager(layoutManager);
        mAutoRecyclerView.setPullRefreshEnabled(false);//禁止滑动刷新
        mAutoRecyclerView.setLoadingMoreEnabled(false);//禁止加载更多
        mAutoRecyclerView.setAdapter(searchAutoAdapter);
        headerView = createHistoryHeader();
        searchAutoAdapter.addHeaderView(headerView);

        // true makes loadSearchHistory give the stored entries to the adapter, not only to
        // searchHistoryItems.
        loadSearchHistory(true);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClearSearch.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                // In main-category mode an emptied field returns to the results and hides the
                // keyboard instead of showing history.
                if (StringUtils.isEmpty(s.toString()) && isMainCategory) {
                    //显示出默认界面
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAutoRecyclerView.setVisibility(View.GONE);
                    nothingSearchImg.setVisibility(View.GONE);
                    nothingTv.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.GONE);
                    //当前页面隐藏键盘
                    NetworkUtils.hideKeyboard(selfActivity);
                } else {
                    // Text equal to lastSearchText, such as a history keyword just written in by
                    // the item click, skips filtering. Other text filters the history by prefix.
                    if (s.toString().equals(lastSearchText)) {
                        return;
                    } else {
                        filterSearchHistory(s.toString());
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //列表点击事件
        searchAutoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mAutoRecyclerView.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.GONE);
                nothingSearchImg.setVisibility(View.GONE);
                nothingTv.setVisibility(View.GONE);
                // position is looked up in searchData's current list, the same list last given to
                // the adapter, so after filtering it indexes the matches.
                keyword = searchData.getSearchDatas().get(position).getText();//拿到选中的关键字
                lastSearchText = keyword;
                if (contentEdit != null) {
                    contentEdit.setText(lastSearchText);
                }
                NetworkUtils.hideKeyboard(selfActivity);
                // A picked history keyword is not saved again; only the keyboard search action
                // calls saveSearchHistory.
                pageIndex = 0;
                requestCarList(false,false);
            }
        });

        // Main-category mode overrides whatever loadSearchHistory just showed, so the screen opens
        // on the result list.
        if (isMainCategory) {//隐藏搜索历史Recyclerview布局
            mRecyclerView.setVisibility(View.VISIBLE);
            mAutoRecyclerView.setVisibility(View.GONE);
            nothingLayout.setVisibility(View.GONE);
            nothingSearchImg.setVisibility(View.GONE);
            nothingTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化头部布局
     * @return
     */
    private View createHistoryHeader() {
        // With a null parent the attachToRoot flag has no effect, so the header is returned
        // unattached and the adapter adds it as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_searchdistry_item_header, null,true);
        RelativeLayout deleteLayout = (RelativeLayout)headerView. findViewById(R.id.del_layout);
        historyTitleTv = (TextView) headerView. findViewById(R.id.search_history_tv);
        deleteHistoryTv = (TextView) headerView.findViewById(R.id.del_tv);
        // Clicks on the delete row reach onClick, whose del_layout case opens the confirm dialog.
        deleteLayout.setOnClickListener(this);
        return headerView;
    }

    /**
     *
     * 加载搜索历史
     * @param bl
     */
    public void loadSearchHistory(boolean bl) {
        // The preferences file name and the key are both userPrefix + "search_history".
        // saveSearchHistory and clearSearchHistory must build the same pair, or they read and write
        // different history.
        SharedPreferences sharedPreferences = getSharedPreferences(userPrefix + "search_history", 0);
        // Entries are stored newest first, each followed by the <&&> separator. split drops the
        // trailing empty piece, so the value a<&&>b<&&> yields two entries.
        String text = sharedPreferences.getString(userPrefix + "search_history", "");
        // Any stored history switches the screen to the history list, even if results were
        // showing.
        if (!StringUtils.isEmpty(text)) {
            //显示到历史界面
            mRecyclerView.setVisibility(View.GONE);
            mAutoRecyclerView.setVisibility(View.VISIBLE);
            nothingSearchImg.setVisibility(View.GONE);
            nothingTv.setVisibility(View.GONE);
            nothingLayout.setVisibility(View.VISIBLE);
            //已符号分割字符串
            String[] historySplit = text.split("<&&>");
            int count = historySplit.length;
            int maxCount = 5;//限制最大为5
            // At most the first five entries are taken; with three stored, maxCount drops to 3.
            if (count < maxCount) {
                maxCount = count;
            }
            searchHistoryItems.clear();
            for (int i = 0; i < maxCount; i++) {
                SearchData.SearchItem searchItem = new SearchData.SearchItem();
                searchItem.setText(historySplit[i]);
                searchHistoryItems.add(searchItem);
            }
            // With bl false only searchHistoryItems is refreshed. This is how filterSearchHistory
            // gets fresh entries without replacing the adapter's list.
            if (bl) {
                searchData.setSearchDatas(searchHistoryItems);
                searchAutoAdapter.setNewData(searchData.getSearchDatas());
            }
        } else {//无搜索历史
            // With no history the empty view is shown, except in main-category mode, where the
            // current views stay as they are.
            if (!isMainCategory) {//隐藏历史recycleView
                mRecyclerView.setVisibility(View.GONE);
                mAutoRecyclerView.setVisibility(View.GONE);
                nothingLayout.setVisibility(View.VISIBLE);
                nothingSearchImg.setVisibility(View.VISIBLE);
                nothingTv.setVisibility(View.VISIBLE);
            }
        }
        if (bl) {//刷新列表数据
            searchAutoAdapter.notifyDataSetChanged();
        }
    }

    /**
     *  删除历史关键字
     */
    public void clearSearchHistory() {
        // Shows the empty state, or in main-category mode the result list. It then empties the
        // in-memory entries and clears the whole preferences file for this user prefix, not just
        // the history key.
        if (!this.isMainCategory) {
            mRecyclerView.setVisibility(View.GONE);
            mAutoRecyclerView.setVisibility(View.GONE);
            nothingLayout.setVisibility(View.VISIBLE);
            nothingSearchImg.setVisibility(View.VISIBLE);
            nothingTv.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAutoRecyclerView.setVisibility(View.GONE);
            nothingLayout.setVisibility(View.GONE);
            nothingSearchImg.setVisibility(View.GONE);
            nothingTv.setVisibility(View.GONE);
        }
        searchHistoryItems.clear();
        searchAutoAdapter.notifyDataSetChanged();
        SharedPreferences sharedPreferences = getSharedPreferences(userPrefix + "search_history", 0);
        // commit writes synchronously, so the next loadSearchHistory already finds nothing stored.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 过滤历史关键字
     * @param charSequence
     */
    public void filterSearchHistory(CharSequence charSequence) {
        // An empty query reloads the full history under historyLock. The main-category check
        // matters because in that mode an empty field shows results, not history.
        if (charSequence == null || charSequence.length() == 0) {
            synchronized (this.historyLock) {
                if (!this.isMainCategory) {
                    loadSearchHistory(true);
                }
            }
            return;
        }
        // A non-empty query first rereads the stored entries into searchHistoryItems without
        // touching the adapter. It then keeps the entries whose lower-cased text starts with the
        // lower-cased query, so au matches Audi A6 but not New Audi.
        loadSearchHistory(false);
        final String searchKey = charSequence.toString().toLowerCase();
        final int count = searchHistoryItems.size();
        ArrayList<SearchData.SearchItem> newItems = new ArrayList();
        int itemCount = 0;
        String tempKey = null;
        while (itemCount < count) {
            tempKey = ((SearchData.SearchItem) searchHistoryItems.get(itemCount)).getText();
            if (tempKey.toLowerCase().startsWith(searchKey)) {
                SearchData.SearchItem searchItem = new SearchData.SearchItem();
                searchItem.setText(tempKey);
                newItems.add(searchItem);
            }
            itemCount++;
        }
        searchAutoAdapter.notifyDataSetChanged();
        // The matches replace searchData's list and become the adapter's data. No match gives the
        // adapter an empty list.
        searchData.setSearchDatas(newItems);
        searchAutoAdapter.setNewData(searchData.getSearchDatas());
    }


    /**
     * 保存搜索历史，最新关键字排在最前
     */
    protected void saveSearchHistory() {
        // The keyword is trimmed, so whitespace-only input saves nothing.
        String keyword = contentEdit.getText().toString().trim();
        if (keyword.length() >= 1){
            int maxCount = 5;//最大5条历史数据
            //保存历史数据。
            int count = 0;
            SharedPreferences sharedPreferences = getSharedPreferences(userPrefix + SEARCH_HISTORY, 0);
            String text = sharedPreferences.getString(userPrefix + SEARCH_HISTORY, "").trim();
            if (StringUtils.isEmpty(text)){
                // With nothing stored, the history becomes the keyword followed by one separator.
                text += keyword + "<&&>";
            } else {
                // Putting a separator in front of the stored text lets an exact entry match at any
                // position, including the first. That copy is removed, and substring(4), the
                // separator's length, strips the leading separator. For example, stored
                // bmw<&&>audi<&&> and keyword audi give bmw<&&>, then audi<&&>bmw<&&>.
                if (("<&&>" + text).contains("<&&>" + keyword + "<&&>")){
                    text = ("<&&>" + text).replace("<&&>" + keyword + "<&&>", "<&&>").substring(4);
                }
                text = keyword + "<&&>" + text;
            }
            //已符号分割字符串
            String[] historySplit = text.split("<&&>");
            // Only the newest five entries are written back, each followed by the separator, so a
            // sixth distinct keyword pushes the oldest one out.
            count = historySplit.length;
            if (count < maxCount) {
                maxCount = count;
            }
            String saveText = "";
            for (int i = 0; i < maxCount; i++) {
                saveText += historySplit[i] + "<&&>";
            }
            sharedPreferences.edit().putString(userPrefix + "search_history", saveText).commit();

        }
    }
    /**
     * 删除所有关键字提示框
     */
    private void showDeleteDialog() {
        // The style is set on the class before the factory builds the dialog, so this dialog is
        // created with style 0.
        ConfirmDialog.dialogStyle = 0;
        ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(this);
        confirmDialog.setMessage(R.string.del_order_text);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears both the displayed and the stored history through
                // clearSearchHistory.
                clearSearchHistory();
                dialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton(R.string.cancel, null);
        confirmDialog.show();
    }


    /**
     * 请求车辆列表
     * @param isRefresh  是否下拉刷新
     * @param isLoadMore  是否加载更多
     */
    private void requestCarList(final boolean isRefresh,final boolean isLoadMore) {
        // Without network no request is sent. The error view and a toast appear, and any refresh
        // or load-more in progress is ended so its indicator stops.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            mRecyclerView.refreshComplete();//通知上下拉刷新
            if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()){
                mRecyclerView.loadMoreComplete();//加载更多
            }
        } else {
            // Any call other than load-more restarts at page zero, so parseCarList clears carList
            // before adding the new page.
            if (!isLoadMore){
                pageIndex = 0;
            }
            // The full loading view appears only for a first load; pull refresh and load-more keep
            // the list on screen.
            if (!isRefresh && !isLoadMore) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);//初始显示LOADING
            }
            // Once a later page has brought carList up to the server's count, load-more stops
            // without a request. With count 45, pages 0 to 2 bring 45 cars, pageIndex stays 2, and
            // the next load-more returns here.
            if (pageIndex>0 && carList.size() >= totalCount) {
                mRecyclerView.loadMoreComplete();//加载更多
                return;
            }
            // Pages hold 20 rows, so page 2 asks for start 40 and limit 20.
            int start = pageIndex * 20;//分页加载
            int limit = 20;

            // searchType picks the sale or buy endpoint. The filters go out as they stand,
            // including noSelection ids, and a null keyword or price when none was chosen.
            UserApi.searchCars(searchType == 0 ? "api/car/sales":"api/car/buys", keyword, selectedBrandId, selectedColorId, priceName, selectedDistrictId, searchTags, start, limit,new HttpCallback() {
                @Override
                public void onError(int httpStatusCode, Call response, Exception exception) {
                    // Any failure shows the error view and ends refresh and load-more. The toast
                    // shows the message parsed from the exception text, or a generic service
                    // message when that is empty.
                    if (selfActivity == null) return;
                    LogUtils.log("寻车列表 onError", " == " + exception.getMessage());
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mRecyclerView.refreshComplete();//通知上下拉刷新
                    if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()){
                        mRecyclerView.loadMoreComplete();//加载更多
                    }
                    ApiResult result = new ApiResult();
                    if (exception != null){
                        result =  JsonParser.parseResult(exception.getMessage());
                    }
                    if (UserApi.checkResponseCode(selfActivity, httpStatusCode, result.getMessage(), "") || httpStatusCode != 404) {
                    }
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    }else{
                        AppContext.showToast(selfActivity.getResources().getString(R.string.service_exception));
                    }

                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    if (selfActivity == null) return;
                    LogUtils.log("寻车列表", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                    // The error view is hidden first and shown again when checkResponseCode
                    // returns true or the status is 404; only otherwise is the body parsed.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mRecyclerView.refreshComplete();//通知上下拉刷新
                    if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()){
                        mRecyclerView.loadMoreComplete();//加载更多
                    }
                    ApiResult result =  JsonParser.parseResult(response);
                    if (UserApi.checkResponseCode(selfActivity, httpStatusCode, "", response)) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        }else{
                            AppContext.showToast(selfActivity.getResources().getString(R.string.service_exception));
                        }

                    } else if (httpStatusCode == 404) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        }else{
                            AppContext.showToast(selfActivity.getResources().getString(R.string.service_exception));
                        }

                    } else {
                        parseCarList(response);
                    }
                }
            });
        }

    }

    /**
     * pageIndex is the next page to fetch and totalCount is the server's total from the last
     * parse. requestCarList resets the page, and parseCarList advances it.
     */
    private int pageIndex = 0;
    private int totalCount = 0;

    /**
     * 解析车辆列表信息
     * @param result
     */
    private void parseCarList(String result) {
        // error starts true and becomes false only when the list array has items. Together with
        // totalCount it decides whether pageIndex advances.
        boolean error = true;
        CarSource car;
        try {
            JSONObject json = new JSONObject(result);
            if (json != null) {
                // getJSONArray throws when list is missing, which jumps to the catch before count
                // is read, so totalCount keeps its previous value.
                JSONArray list = json.getJSONArray("list");
                totalCount = json.optInt("count", 0);
                if (list != null) {
                    // Page zero replaces the collected cars; later pages append to them.
                    if (pageIndex == 0){//第一页，清空list
                        carList.clear();
                    }
                    if (list.length() == 0) {
                        error = true;
                    } else {
                        error = false;
                    }
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        car = new CarSource();
                        //判断车源或者车辆清单解析ID不同
                        if (searchType == 0){//车源
                            // Ids and titles come from the sale_ fields for searchType 0 and from
                            // the buy_ fields otherwise, matching the endpoint used in
                            // requestCarList.
                            car.setId(item.optInt("sale_id", 0));
                            car.setName(item.optString("sale_title"));
                        }else{
                            car.setId(item.optInt("buy_id", 0));
                            car.setName(item.optString("buy_title"));
                        }
                        car.setLocation(item.optString("registered_address"));
                        // created_at is in seconds and is stored in milliseconds, so 1200 becomes
                        // 1200000.
                        car.setTime(item.optLong("created_at", 0) * 1000);

                        //颜色
                        JSONArray colors = item.getJSONArray("appearances");
                        String apears = "";
                        if (colors != null){
                            for (int j = 0; j < colors.length(); j++){
                                JSONObject color = colors.getJSONObject(j);
                                // Color names are joined with commas, and the exterior and
                                // interior lists are combined as exterior/interior, with a fixed
                                // word for an empty side. For example, red and black outside with
                                // beige inside gives red,black/beige.
                                if (j == 0){
                                    apears = color.optString("color_name");
                                }else {
                                    apears = apears+","+color.optString("color_name");
                                }
                            }
                        }
                        //内室颜色
                        JSONArray interiors = item.getJSONArray("interiors");
                        String interiorStr = "";
                        if (interiors != null){
                            for (int j = 0; j < interiors.length(); j++){
                                JSONObject color = interiors.getJSONObject(j);
                                if (j == 0){
                                    interiorStr = color.optString("color_name");
                                }else {
                                    interiorStr = interiorStr+","+color.optString("color_name");
                                }
                            }
                        }
                        car.setColor((StringUtils.isEmpty(apears)?"不限":apears)+"/"+(
                                StringUtils.isEmpty(interiorStr)?"不限" :interiorStr));
                        car.setOffer("共有"+item.optInt("offer_nums",0)+"人次参与报价");
                        car.setGuidance_price("指导价："+item.optDouble("market_price",0)+"万");
                        // A buy_price of 0, or a missing one, gives a fixed label. Any other value
                        // is shown as the price followed by the unit.
                        Double price = item.optDouble("buy_price",0);
                        if (price == 0||price == 0||price == 0){
                            car.setTransaction_price("报价：电议");
                        }else{
                            car.setTransaction_price("报价："+price+"万");
                        }
                        car.setImg(item.optString("image"));
                        car.setIs_expired(item.optInt("is_expired",0));
                        car.setSelf_support(item.optInt("self-support",0));
                        carList.add(car);
                    }
                }else{
                    error = true;
                }
            } else {
                error = true;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            error = true;
        }
        // An empty carList after parsing switches to the no-data view.
        if (carList == null || carList.size() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }

        // pageIndex advances only when this page had items and more remain. With count 45 and 40
        // held it moves on; with 45 held it stays, and requestCarList then stops load-more.
        if (error == false && carList.size() > 0&& carList.size() < totalCount) {
            pageIndex++;
        }
        // The adapter always receives the whole collected list, so each parse redraws every row.
        carAdapter.setData(carList);
        carAdapter.notifyDataSetChanged();

    }


}
