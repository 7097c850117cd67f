/*
 * Shows a paged list of car-wanted posts fetched from the server and lets the user narrow it with
 * four drop-down menus for brand, colour, price and district. onCreateView inflates and caches the
 * root view once, binds the views, builds the four picker helpers and starts the first load. A
 * menu click opens one panel at a time through setOpenMenu and slideInPanel, and a picker reports
 * its choice back through trigger, which stores the filter, closes the panel and reloads from the
 * first page. loadCars sends the current filters and offset, tags each request with requestSeq so
 * a late reply is dropped, and parseCars fills the shared cars list, advances page and hands the
 * list to the adapter.
 */
package com.dordavio.chaoshi.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.activity.SearchActivity;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.adapter.SearchCarAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.callback.VarargsNotifier;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.CarSource;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 寻车列表，以及品牌、颜色、价格、地区筛选
 */
public class SearchCarFragment extends BaseFragment implements View.OnClickListener,
        VarargsListener, VarargsNotifier {

    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.publish_tv)
    TextView publishTv;
    @Bind(R.id.edit_content_tv)
    TextView editContentTv;
    @Bind(R.id.menu_brand_layout)
    RelativeLayout menuBrandLayout;
    @Bind(R.id.menu_brand_title_tv)
    TextView menuBrandTitleTv;
    @Bind(R.id.menu_brand_arrow_img)
    ImageView menuBrandArrowImg;
    @Bind(R.id.menu_color_layout)
    RelativeLayout menuColorLayout;
    @Bind(R.id.menu_color_title_tv)
    TextView menuColorTitleTv;
    @Bind(R.id.menu_color_arrow_img)
    ImageView menuColorArrowImg;
    @Bind(R.id.menu_price_layout)
    RelativeLayout menuPriceLayout;
    @Bind(R.id.menu_price_title_tv)
    TextView menuPriceTitleTv;
    @Bind(R.id.menu_price_arrow_img)
    ImageView menuPriceArrowImg;
    @Bind(R.id.menu_district_layout)
    RelativeLayout menuDistrictLayout;
    @Bind(R.id.menu_district_title_tv)
    TextView menuDistrictTitleTv;
    @Bind(R.id.menu_district_arrow_img)
    ImageView menuDistrictArrowImg;
    /**
     * Main result list; its refresh and load-more callbacks drive loadCars.
     */
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    /**
     * Receives the same cars list instance on every parse and calls back into emit when a row is
     * chosen.
     */
    public SearchCarAdapter adapter;

    /**
     * Semi-transparent mask that holds the four menu panels. It is shown by slideInPanel and
     * hidden when a slide-out animation ends, and a tap on it closes whichever panel is open.
     */
    @Bind(R.id.pull_down_layout)
    RelativeLayout pullDownLayout;
    @Bind(R.id.brand_recyclerview)
    XRecyclerView brandRecyclerview;
    @Bind(R.id.color_recyclerview)
    XRecyclerView colorRecyclerview;
    /**
     * Shared by the brand and district panels; the menu that opens makes it visible, and the
     * colour and price menus hide it.
     */
    @Bind(R.id.sidebar)
    SelectBrandSideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.price_view)
    LinearLayout priceView;
    @Bind(R.id.district_view)
    LinearLayout districtView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Created in initViews and used only to delay the panel slide-in in slideInPanel.
     */
    private Handler handler;
    /**
     * Cached so that later onCreateView calls return the same inflated tree instead of rebuilding
     * views and reloading data.
     */
    private View rootView;
    /**
     * The four picker helpers are built once in initViews and re-wired to their panel and to this
     * fragment each time their menu opens.
     */
    private BrandSelectPopup brandPopup;
    private CarColorFilter colorPopup;
    private PriceFilterFragment pricePopup;
    private AreaPickerFragment districtPopup;

    /**
     * Menu indices stored in openMenu. They are also the type key that a picker passes as the
     * first argument of trigger.
     */
    public static final int TYPE_BRAND = 0;
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_PRICE = 2;
    public static final int TYPE_DISTRICT = 3;

    /**
     * Marks "no menu open". It must stay final with a constant initializer, because setOpenMenu
     * uses it as a switch case label, which Java allows only for constants.
     */
    public final int initialMenu = -1;
    private int openMenu = -1;

    /**
     * Filter ids start at -1 and are replaced by the id a picker reports through trigger; they are
     * passed to UserApi.searchCars unchanged.
     */
    private int brandId = -1;
    private int colorId = -1;
    private int districtId = -1;
    /**
     * brand, color and district hold the display name shown in the menu. price holds the raw
     * string the price picker reported, and that raw value is what the request sends.
     */
    private String brand;
    private String price;
    private String color;
    private String district;

    private boolean paused;

    /**
     * Zero-based page index; the request offset is page * 20. totalCount is the server's "count"
     * and caps how far load-more goes.
     */
    private int page = 0;
    private int totalCount = 0;
    /**
     * Bumped for every request sent; only the response of the latest request is applied.
     */
    private int requestSeq = 0;
    /**
     * Accumulates the rows of every page loaded so far. parseCars clears it when it parses page 0.
     */
    private List<CarSource> cars = new ArrayList<CarSource>();

    // 此处用于存储所有view的的位置
    public Map<View, int[]> viewPositions = new HashMap<View, int[]>();

    protected int getLayoutId() {
        return R.layout.fragment_searchcar_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and sets up the views; the status bar colour, binding,
        // listeners and first load happen only then.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            StatusBarUtil.from(getActivity()).setColor(getResources().getColor(R.color.colorPrimary)).apply();
            // Binding must come before initViews, which reads the bound fields and starts loadCars
            // using mErrorLayout and mRecyclerView.
            ButterKnife.bind(this, rootView);
            initViews(rootView);
            setMenuWidths();
            setClickListeners();
            initTitleStyles();
        }
        // 复用缓存的view前，先从原父布局中移除
        ViewGroup mParent = (ViewGroup) rootView.getParent();
        if (mParent != null) {
            mParent.removeView(rootView);
        }
        return rootView;
    }

    private void initTitleStyles() {
        // The toolbar buttons and the four menu titles all get the FontHelper typeface in one
        // pass.
        TextView[] textviews = {publishTv, editContentTv, menuBrandTitleTv, menuColorTitleTv, menuPriceTitleTv, menuDistrictTitleTv};
        for (int i = 0; i < textviews.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(textviews[i]);
        }
    }

    /**
     * Hides the menu icon, creates the handler and the picker helpers, sets up the list with its
     * refresh and load-more callbacks, then starts the first plain load.
     */
    private void initViews(View view) {
        ivMenu.setVisibility(View.GONE);
        handler = new Handler();
        brandPopup = new BrandSelectPopup(getActivity());
        colorPopup = new CarColorFilter(getActivity());
        pricePopup = new PriceFilterFragment(getActivity());
        districtPopup = new AreaPickerFragment(getActivity());

        // A span count of 1 makes the grid a single-column vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchCarAdapter(getActivity());
        adapter.setCarListener(this);
        adapter.setShowOffer(1);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // Pull-to-refresh restarts at page 0 with the current filters. Load-more keeps page, which
        // parseCars advanced after the last successful page.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() { // 下拉刷新
                page = 0;
                loadCars(true, false);
            }

            @Override
            public void onLoadMore() { // 加载更多
                loadCars(false, true);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // 网络未连接、无寻车等的点击按钮
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCars(false, false);
            }
        });

        loadCars(false, false);
    }

    private void setMenuWidths() {
        // Each of the four menu headers gets a quarter of the screen width, using integer
        // division; for example 1080 px gives 270 px each, and 1081 px also gives 270 px.
        int menuWidth = AppContext.screenWidth / 4;
        ViewGroup.LayoutParams brandParams = menuBrandLayout.getLayoutParams();
        brandParams.width = menuWidth;
        menuBrandLayout.setLayoutParams(brandParams);
        ViewGroup.LayoutParams colorParams = menuColorLayout.getLayoutParams();
        colorParams.width = menuWidth;
        menuColorLayout.setLayoutParams(colorParams);
        ViewGroup.LayoutParams priceParams = menuPriceLayout.getLayoutParams();
        priceParams.width = menuWidth;
        menuPriceLayout.setLayoutParams(priceParams);
        ViewGroup.LayoutParams districtParams = menuDistrictLayout.getLayoutParams();
        districtParams.width = menuWidth;
        menuDistrictLayout.setLayoutParams(districtParams);
    }

    /**
     * All seven views route to onClick below, which dispatches on the view id.
     */
    private void setClickListeners() {
        editContentTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        menuBrandLayout.setOnClickListener(this);
        menuColorLayout.setOnClickListener(this);
        menuPriceLayout.setOnClickListener(this);
        menuDistrictLayout.setOnClickListener(this);
        pullDownLayout.setOnClickListener(this);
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

    /**
     * Recycles the views recorded in viewPositions and drops the map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除各个view的缓存
        ViewCacheUtils.recycle(viewPositions);
        viewPositions.clear();
        viewPositions = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each menu click and mask tap is first checked with ClickUtils.isFastClick, keyed by the view
     * id, and a flagged click is ignored. The publish and search clicks are not checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pull_down_layout: // 点击菜单后主体内容的半透明的遮罩区域
                if (!ClickUtils.isFastClick(R.id.pull_down_layout)) {
                    if (openMenu != initialMenu) { //说明有弹出层
                        // The open index is saved before setOpenMenu overwrites it, because it
                        // decides which panel slides out.
                        int previousOpenMenu = openMenu;
                        setOpenMenu(initialMenu);

                        switch (previousOpenMenu) {
                            case TYPE_BRAND:
                                slideOutPanel(pullDownLayout, brandRecyclerview, false);
                                break;
                            case TYPE_COLOR:
                                slideOutPanel(pullDownLayout, colorRecyclerview, false);
                                break;
                            case TYPE_PRICE:
                                slideOutPanel(pullDownLayout, priceView, false);
                                break;
                            case TYPE_DISTRICT:
                                slideOutPanel(pullDownLayout, districtView, false);
                                break;
                            default:
                                break;
                        }
                    }
                }

                break;
            case R.id.menu_brand_layout:  // 菜单-品牌
                if (!ClickUtils.isFastClick(R.id.menu_brand_layout)) {
                    // Tapping the header of the menu that is already open closes it; tapping any
                    // other header switches to that menu.
                    if (openMenu == TYPE_BRAND) { // 收起
                        setOpenMenu(initialMenu);
                        slideOutPanel(pullDownLayout, brandRecyclerview, false);
                    } else {
                        // The state and arrows are updated first. The side bar is shown and the
                        // brand picker is wired to this fragment and its views, then the other
                        // panels are hidden at once so only the brand list slides in.
                        setOpenMenu(TYPE_BRAND);

                        sideBar.setVisibility(View.VISIBLE);
                        brandPopup.setNotifier(this);
                        brandPopup.bind(brandRecyclerview, sideBar, dialog);

                        // The other panels are hidden without animation. When switching menus, the
                        // mask stays visible and slideInPanel skips its fade-in.
                        colorRecyclerview.setVisibility(View.GONE);
                        districtView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);

                        slideInPanel(pullDownLayout, brandRecyclerview);
                    }
                }
                break;
            case R.id.menu_color_layout:  // 菜单-颜色
                if (!ClickUtils.isFastClick(R.id.menu_color_layout)) {
                    if (openMenu == TYPE_COLOR) {
                        setOpenMenu(initialMenu);
                        slideOutPanel(pullDownLayout, colorRecyclerview, false);
                    } else {
                        setOpenMenu(TYPE_COLOR);

                        // The colour picker reports its choice through trigger, and
                        // bindRecyclerView fills the colour list before it slides in.
                        colorPopup.setListener(this);
                        colorPopup.bindRecyclerView(colorRecyclerview);

                        sideBar.setVisibility(View.GONE);
                        brandRecyclerview.setVisibility(View.GONE);
                        districtView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);

                        slideInPanel(pullDownLayout, colorRecyclerview);
                    }
                }
                break;
            case R.id.menu_price_layout:  // 菜单-价格
                if (!ClickUtils.isFastClick(R.id.menu_price_layout)) {
                    if (openMenu == TYPE_PRICE) {
                        setOpenMenu(initialMenu);
                        slideOutPanel(pullDownLayout, priceView, false);
                    } else {
                        setOpenMenu(TYPE_PRICE);

                        // The price picker reports through trigger and is given the price panel's
                        // views; the side bar is hidden because only brand and district use it.
                        pricePopup.setListener(this);
                        pricePopup.bindViews(priceView);

                        sideBar.setVisibility(View.GONE);
                        brandRecyclerview.setVisibility(View.GONE);
                        colorRecyclerview.setVisibility(View.GONE);
                        districtView.setVisibility(View.GONE);

                        slideInPanel(pullDownLayout, priceView);
                    }
                }
                break;
            case R.id.menu_district_layout: // 菜单-地区
                if (!ClickUtils.isFastClick(R.id.menu_district_layout)) {
                    if (openMenu == TYPE_DISTRICT) {
                        setOpenMenu(initialMenu);
                        slideOutPanel(pullDownLayout, districtView, false);
                    } else {
                        setOpenMenu(TYPE_DISTRICT);

                        // The district picker shares the side bar and dialog with the brand
                        // picker, so the side bar is made visible before showPicker receives it.
                        districtPopup.setListener(this);
                        sideBar.setVisibility(View.VISIBLE);
                        districtPopup.showPicker(districtView, sideBar, dialog);

                        brandRecyclerview.setVisibility(View.GONE);
                        colorRecyclerview.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);

                        slideInPanel(pullDownLayout, districtView);
                    }
                }
                break;
            case R.id.publish_tv: // 发布按钮
                ((MainActivity) getActivity()).showPublishDialog();
                break;
            case R.id.edit_content_tv: // 编辑搜索内容
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                // Opens the search screen with searchType 1. All four panels are then told to
                // slide out, whichever one was open.
                searchIntent.putExtra("searchType", 1);
                getActivity().startActivity(searchIntent);

                setOpenMenu(initialMenu);

                // The price panel passes isFilter false, so pricePopup.updateSelection runs here
                // too. Each slide-out hides the mask when its animation ends.
                slideOutPanel(pullDownLayout, brandRecyclerview, false);
                slideOutPanel(pullDownLayout, colorRecyclerview, false);
                slideOutPanel(pullDownLayout, priceView, false);
                slideOutPanel(pullDownLayout, districtView, false);
                break;
        }
    }

    /**
     * 设置当前打开的菜单索引
     *
     * @param menuIndex
     */
    private void setOpenMenu(int menuIndex) {
        // Stores the index and points the arrow of the chosen menu up and the other three down;
        // initialMenu points all four down. Titles are refreshed in every case.
        openMenu = menuIndex;
        switch (openMenu) {
            case initialMenu: // 全部收起
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case TYPE_BRAND: // 品牌
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case TYPE_COLOR: // 颜色
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case TYPE_PRICE: // 价格
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
            case TYPE_DISTRICT: // 地区
                menuDistrictArrowImg.setImageResource(R.drawable.menu_arrow_up_icon);
                menuBrandArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuColorArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                menuPriceArrowImg.setImageResource(R.drawable.menu_arrow_down_icon);
                break;
        }

        // Runs after every menu state change, so a title set by trigger is re-checked here and a
        // "whole/all" choice is restored to its default label and colour.
        updateMenuTitles();
    }

    /**
     * 更新菜单标题，以及对应的颜色、字号
     */
    private void updateMenuTitles() {
        // 品牌
        if (StringUtils.isEmpty(brand)
                || brand.equals(getActivity().getResources().getString(R.string.brand_text))
                || brand.equals(getActivity().getResources().getString(R.string.all_brand_text))) {
            menuBrandTitleTv.setText(getActivity().getResources()
                    .getString(R.string.brand_text));
            menuBrandTitleTv.setTextColor(getActivity().getResources().getColor(
                    R.color.select_condition_default_color));
        } else {
            menuBrandTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
        }
        // The font shrinks as the chosen name grows: up to 4 characters uses size 16, 5 uses 14, 6
        // or 7 use 12, and 8 or more use 10. For example, a 7-character brand gets text_size_12.
        if (!StringUtils.isEmpty(brand) && brand.length() > 4) {
            if (brand.length() < 6) {
                menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_14));
            } else if (brand.length() < 8) {
                menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuBrandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.text_size_16));
        }

        // 颜色
        if (StringUtils.isEmpty(color) || color.equals(getActivity().getResources().getString(R.string.color_text))
                || color.equals(getActivity().getResources().getString(R.string.all_color_text))) {
            menuColorTitleTv.setText(getActivity().getResources().getString(R.string.color_text));
            menuColorTitleTv.setTextColor(getActivity().getResources().getColor(
                    R.color.select_condition_default_color));
        } else {
            menuColorTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
        }
        // Same length-to-size steps as the brand title, measured on the stored colour name.
        if (!StringUtils.isEmpty(color) && color.length() > 4) {
            if (color.length() < 6) {
                menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_14));
            } else if (color.length() < 8) {
                menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuColorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.text_size_16));
        }

        // 价格
        if (StringUtils.isEmpty(price)
                || price.equals(getActivity().getResources().getString(R.string.price_text))
                || price.equals(getActivity().getResources().getString(R.string.all_text))
                || price.equals(getActivity().getResources().getString(R.string.all_price_text))) {
            menuPriceTitleTv.setText(getActivity().getResources().getString(R.string.price_text));
            menuPriceTitleTv.setTextColor(getActivity().getResources().getColor(R.color.select_condition_default_color));
        } else {
            menuPriceTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
        }
        // Price is sized by the text actually displayed, not by the raw value. trigger formats it,
        // so raw "10,20" shows as "10-20" followed by the wan_unit_text string.
        String menuPriceStr = menuPriceTitleTv.getText().toString();
        if (!StringUtils.isEmpty(menuPriceStr) && menuPriceStr.length() > 4) {
            if (menuPriceStr.length() < 6) {
                menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_14));
            } else if (menuPriceStr.length() < 8) {
                menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuPriceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.text_size_16));
        }

        // 地区
        if (StringUtils.isEmpty(district)
                || district.equals(getActivity().getResources().getString(R.string.district_text))
                || district.equals(getActivity().getResources().getString(R.string.whole_country_text))) {
            menuDistrictTitleTv.setText(getActivity().getResources().getString(R.string.district_text));
            menuDistrictTitleTv.setTextColor(getActivity().getResources().getColor(R.color.select_condition_default_color));
        } else {
            menuDistrictTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
        }
        // District is sized by the stored name, which trigger already replaced with district_text
        // when the whole country was chosen.
        if (!StringUtils.isEmpty(district) && district.length() > 4) {
            if (district.length() < 6) {
                menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_14));
            } else if (district.length() < 8) {
                menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_12));
            } else {
                menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                        .getDimensionPixelSize(R.dimen.text_size_10));
            }
        } else {
            menuDistrictTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.text_size_16));
        }
    }

    /**
     * Slide in Panel
     *
     * @param container
     * @param panel
     */
    private void slideInPanel(final View container, final View panel) {
        // The mask fades in only when it is hidden; when switching from another open menu it is
        // already visible and is left as it is.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.publish_fade_in));
        }

        // The panel becomes visible and starts moving only after the 200 ms delay posted below,
        // not at once.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                panel.setVisibility(View.VISIBLE);
                // The panel starts one of its own heights above its place (Y -1.0 relative to
                // self) and slides down to its layout position over 260 ms.
                TranslateAnimation slideInAnim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,               //fromXType  fromXValue
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,               //toXType  toXValue
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f,              //fromYType  fromYValue  起始位置==上端
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);              //toYType  toYValue  按toYValue==0.0f结束
                slideInAnim.setDuration(260);
                panel.startAnimation(slideInAnim);
            }
        };

        handler.postDelayed(runnable, 200);

    }

    /**
     * Slide out Panel
     *
     * @param container
     * @param panel
     */
    private void slideOutPanel(final View container, final View panel, boolean isFilter) {
        // The panel slides up by its own height over 260 ms. When the animation ends, both the
        // mask and the panel are set to GONE and the mask plays the fade-out.
        final TranslateAnimation slideOutAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,                   //fromXType fromXValue
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,                   //toXType toXValue
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,                   //fromYType fromYValue
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);                 //toYType toYValue
        slideOutAnim.setDuration(260);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                container.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.publish_fade_out));
                panel.setVisibility(View.GONE);
            }
        });
        panel.startAnimation(slideOutAnim);

        // isFilter is true only when trigger closes the panel after a pick. Closing the price
        // panel any other way calls updateSelection right away, not after the animation.
        if (!isFilter && panel == priceView)
            pricePopup.updateSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * The adapter calls this with a CarSource as the first argument when a row is chosen, and the
     * details screen opens with that car's id as buy_id. Other argument types do nothing.
     */
    @Override
    public void emit(Object... objects) {
        if (objects != null && objects.length > 0) {
            if (objects[0] instanceof CarSource) {
                CarSource car = (CarSource) objects[0];
                Intent i = new Intent(getActivity(), SearchCarDetailsActivity.class); // 寻车详情页
                i.putExtra("buy_id", car.getId());
                getActivity().startActivity(i);
            }
        }
    }

    /**
     * Pickers call this with a menu type, an id and a display name in that order. Every call with
     * a non-empty argument list ends by closing all menus and reloading from page 0.
     */
    @Override
    public void trigger(Object... objects) {
        if (objects != null && objects.length > 0) {
            int typeKey = -1;
            if (objects[0] instanceof Integer) {
                typeKey = (Integer) objects[0];
            }
            switch (typeKey) {
                case TYPE_BRAND:
                    // The name is stored and shown only when the third argument is a String, but
                    // the brand panel slides out either way.
                    if (objects[2] instanceof String) {
                        String brandName = (String) objects[2];
                        brandId = (Integer) objects[1];
                        brand = brandName;
                        menuBrandTitleTv.setText(brandName);
                        menuBrandTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
                    }
                    slideOutPanel(pullDownLayout, brandRecyclerview, true);
                    break;
                case TYPE_COLOR:
                    if (objects[2] instanceof String) {
                        String colorName = (String) objects[2];
                        colorId = (Integer) objects[1];
                        color = colorName;
                        menuColorTitleTv.setText(colorName);
                        menuColorTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
                    }
                    slideOutPanel(pullDownLayout, colorRecyclerview, true);
                    break;
                case TYPE_PRICE:
                    if (objects[2] instanceof String) {
                        String priceStr = (String) objects[2];
                        // Price display rules: the "all price" string shows the default label; a
                        // value with a comma becomes a range, for example "10,20" gives "10-20"
                        // plus the wan_unit_text string; any other value except custom_text gets
                        // "万以上", so "30" shows "30万以上".
                        if (!StringUtils.isEmpty(priceStr) && priceStr.equals(getActivity().getResources().getString(R.string.all_price_text)))
                            priceStr = getActivity().getResources().getString(R.string.price_text);
                        else if (priceStr.trim().contains(",")) {
                            priceStr = priceStr.replace(",", "-") + getActivity().getResources().getString(R.string.wan_unit_text);
                        } else if (!priceStr.equals(getActivity().getResources().getString(R.string.custom_text)))
                            priceStr += "万以上";
                        // The raw picker string, not the formatted text, is kept in price and sent
                        // with the request.
                        price = (String) objects[2];
                        menuPriceTitleTv.setText(priceStr);
                        menuPriceTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
                    }
                    slideOutPanel(pullDownLayout, priceView, true);
                    break;
                case TYPE_DISTRICT:
                    if (objects[2] instanceof String) {
                        String districtName = (String) objects[2];
                        districtId = (Integer) objects[1];
                        // Choosing the whole country stores the district_text label, which
                        // updateMenuTitles treats as "no district".
                        if (districtName.equals(getActivity().getResources().getString(R.string.whole_country_text)))
                            districtName = getActivity().getResources().getString(R.string.district_text);
                        district = districtName;
                        menuDistrictTitleTv.setText(districtName);
                        menuDistrictTitleTv.setTextColor(getActivity().getResources().getColor(R.color.app_main_color));
                    }
                    slideOutPanel(pullDownLayout, districtView, true);
                    break;
            }

            // setOpenMenu runs updateMenuTitles, which may undo the main colour set above when the
            // pick was an "all" value.
            setOpenMenu(initialMenu);
            // Runs as a refresh, so page resets to 0 and no loading layout covers the current list
            // while the filtered results load.
            loadCars(true, false);
        }
    }

    /**
     * 请求车接口
     *
     * @param isRefresh
     * @param isLoadMore
     */
    private void loadCars(final boolean isRefresh, final boolean isLoadMore) {
        // Without a network, no request is sent: the error layout and a toast are shown, and the
        // refresh spinner, plus the load-more spinner when loading more, are stopped.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            // 结束XRecyclerView刷新
            mRecyclerView.refreshComplete();
            // 关闭XRecyclerView加载更多
            if (isLoadMore) {
                if (mRecyclerView.getLoadingMoreEnabled()) mRecyclerView.loadMoreComplete();
            }
        } else {

            // Every call that is not a load-more starts again from the first page.
            if (!isLoadMore)  // 刷新
                page = 0;

            // Only plain loads (the first load and retry from the error layout) show the loading
            // layout; refresh and filter reloads keep the list visible.
            if (!(isRefresh || isLoadMore)) {  // 无数据时加载
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            // Stops once every row is loaded. For example, with totalCount 45, pages 0 to 2 bring
            // cars to 45 and page stays 2, so the next load-more ends here without a request.
            if (page > 0 && cars.size() >= totalCount) {
                if (isLoadMore) {
                    // 关闭XRecyclerView加载更多
                    if (mRecyclerView.getLoadingMoreEnabled()) mRecyclerView.loadMoreComplete();
                }
                return;
            }

            // Fixed page size of 20; page 2 asks for rows from offset 40.
            int offset = page * 20; // 从offset开始查询，每页20条数据
            // The sequence number is captured before the call. Any later loadCars bumps
            // requestSeq, so this request's callbacks then see a mismatch.
            final int seq = ++requestSeq;
            String buy_urls = "api/car/buys";
            UserApi.searchCars(buy_urls, "", brandId, colorId, price, districtId, "", offset, 20, new HttpCallback() {

                @Override
                public void onResponse(int httpStatusCode, String res) {
                    LogUtils.log("寻车列表", "httpStatusCode == " + httpStatusCode + " // response == " + res);
                    // A reply from an outdated request only ends its own load-more spinner and
                    // leaves the list and layouts untouched.
                    if (seq != requestSeq) {
                        if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) mRecyclerView.loadMoreComplete();
                        return;
                    }

                    // The overlay is hidden before the outcome is known; the error branches below
                    // show it again, and parseCars shows the empty state when no rows result.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // 结束XRecyclerView刷新
                    mRecyclerView.refreshComplete();
                    // 关闭XRecyclerView加载更多
                    if (isLoadMore) {
                        if (mRecyclerView.getLoadingMoreEnabled()) mRecyclerView.loadMoreComplete();
                    }

                    ApiResult apiResult = JsonParser.parseResult(res);
                    // When checkResponseCode returns true, the list is kept as it was and the
                    // error layout is shown with the server's message, or with service_exception
                    // when there is none.
                    boolean sessionExpired = UserApi.checkResponseCode(getActivity(), httpStatusCode, "", res);
                    if (sessionExpired) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                        if (!StringUtils.isEmpty(apiResult.getMessage()))
                            AppContext.showToast(apiResult.getMessage());
                        else
                            AppContext.showToast(R.string.service_exception);
                    } else if (httpStatusCode == 404) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                        if (!StringUtils.isEmpty(apiResult.getMessage()))
                            AppContext.showToast(apiResult.getMessage());
                        else
                            AppContext.showToast(R.string.service_exception);
                    } else { // 解析数据
                        // Parsing also covers non-404 error statuses; a body without "list" ends
                        // in parseCars' exception handling.
                        parseCars(res);
                    }
                }

                @Override
                public void onError(int statusCode, Call retval, Exception error) {
                    LogUtils.log("寻车列表 onError", " == " + (error != null ? error.getMessage() : null));
                    // A failure of an outdated request is ignored in the same way as a late reply.
                    if (seq != requestSeq) {
                        if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) mRecyclerView.loadMoreComplete();
                        return;
                    }
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // 结束XRecyclerView刷新
                    mRecyclerView.refreshComplete();
                    // 关闭XRecyclerView加载更多
                    if (isLoadMore) {
                        if (mRecyclerView.getLoadingMoreEnabled()) mRecyclerView.loadMoreComplete();
                    }

                    // Without an exception the result stays empty, so the toast falls back to
                    // service_exception.
                    ApiResult apiResult = new ApiResult();
                    if (error != null)
                        apiResult = JsonParser.parseResult(error.getMessage());

                    // Called only for what it does itself; its return value is not used on this
                    // path.
                    UserApi.checkResponseCode(getActivity(), statusCode, apiResult.getMessage(), "");

                    if (!StringUtils.isEmpty(apiResult.getMessage()))
                        AppContext.showToast(apiResult.getMessage());
                    else
                        AppContext.showToast(R.string.service_exception);
                }
            });
        }
    }

    /**
     * Converts one response page into CarSource rows appended to cars, updates totalCount and,
     * when more rows remain, advances page for the next load-more.
     */
    private void parseCars(String res) {
        boolean isComplete = false;
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject != null) {
                // getJSONArray throws JSONException when "list" is missing, which lands in the
                // catch below. The same applies to "appearances" and "interiors" for each item,
                // and rows added before the throw are kept.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                totalCount = jsonObject.optInt("count", 0);
                if (jsonArray != null) {
                    // Page 0 replaces the whole list; later pages append to it.
                    if (page == 0) {
                        cars.clear();
                    }

                    // An empty page counts as complete, so page does not advance.
                    if (jsonArray.length() == 0)
                        isComplete = true;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tmpObject = jsonArray.getJSONObject(i);
                        CarSource car = new CarSource();

                        car.setId(tmpObject.optInt("buy_id", 0));
                        car.setName(tmpObject.optString("buy_title"));
                        car.setLocation(tmpObject.optString("registered_address"));
                        // created_at is in seconds and is turned into milliseconds, so 1500000000
                        // becomes 1500000000000.
                        car.setTime(tmpObject.optLong("created_at", 0) * 1000);

                        JSONArray colorObjectArray = tmpObject.getJSONArray("appearances");
                        String colorName = "";
                        if (colorObjectArray != null) {
                            // Colour names are joined with commas in array order, so entries "A"
                            // and "B" give "A,B".
                            for (int j = 0; j < colorObjectArray.length(); j++) {
                                JSONObject colorObject = colorObjectArray.getJSONObject(j);
                                if (j == 0)
                                    colorName = colorObject.optString("color_name");
                                else
                                    colorName = colorName + "," + colorObject.optString("color_name");
                            }
                        }
                        JSONArray interiorObjectArray = tmpObject.getJSONArray("interiors");
                        String intercolorName = "";
                        if (interiorObjectArray != null) {
                            for (int k = 0; k < interiorObjectArray.length(); k++) {
                                JSONObject intercolorObject = interiorObjectArray.getJSONObject(k);
                                if (k == 0)
                                    intercolorName = intercolorObject.optString("color_name");
                                else
                                    intercolorName = intercolorName + "," + intercolorObject.optString("color_name");
                            }
                        }
                        // Exterior and interior colours are joined by "/", with an empty side
                        // shown as "不限"; for example exterior "A,B" with no interiors gives
                        // "A,B/不限".
                        car.setColor((StringUtils.isEmpty(colorName) ? "不限" : colorName) + "/" + (StringUtils.isEmpty(intercolorName) ? "不限" : intercolorName));

                        car.setOffer("共有" + tmpObject.optInt("offer_nums", 0) + "人次参与报价");
                        // optDouble yields a double, so a market_price of 30 shows as "指导价：30.0万".
                        car.setGuidance_price("指导价：" + tmpObject.optDouble("market_price", 0) + "万");
                        Double buy_prices = tmpObject.optDouble("buy_price", 0);
                        // A buy_price of 0, or a missing one, shows "报价：电议"; otherwise it shows
                        // the number, for example 25 gives "报价：25.0万".
                        if (buy_prices == 0)
                            car.setTransaction_price("报价：电议");
                        else
                            car.setTransaction_price("报价：" + buy_prices + "万");
                        car.setImg(tmpObject.optString("image"));
                        car.setIs_expired(tmpObject.optInt("is_expired", 0));
                        // The key is read exactly as "self-support", with a hyphen.
                        car.setSelf_support(tmpObject.optInt("self-support", 0));
                        cars.add(car);
                    }
                } else {
                    isComplete = true;
                }
            } else {
                isComplete = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isComplete = true;
        }

        // The empty state is shown only when no rows were loaded at all; a later page that adds
        // nothing keeps the earlier rows visible.
        if (cars == null || cars.size() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }

        // page advances only after a clean parse that left fewer rows than totalCount; for
        // example, 20 of 45 rows after page 0 moves page to 1.
        if (isComplete == false && cars.size() > 0) {
            if (cars.size() < totalCount) page++;
        }

        // The adapter receives the same list instance every time and is told that the whole data
        // set changed.
        adapter.setData(cars);
        adapter.notifyDataSetChanged();
    }
}
