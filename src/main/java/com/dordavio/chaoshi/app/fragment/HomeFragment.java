/*
 * Builds the home screen: a pull-to-refresh XRecyclerView whose header is an endlessly scrolling
 * banner gallery, and whose adapter shows fixed categories, hot recommendations and a paged list
 * of car sales for the selected city. initView wires the list, starts a location lookup and fires
 * three independent network loads. Pull-refresh and a click on the error layout repeat those
 * loads, while load-more asks only for the next sales page. City changes arrive either through
 * dispatch from LocationManager or through an EventBus FilterOptions event after the user picks a
 * city; both store the city in AppContext and trigger a refresh. A background thread posts a tick
 * to the main thread every 2.5 seconds to advance the banner, sharing bannerIndex, autoScrollTicks
 * and paused with the selection listener and the lifecycle callbacks.
 */
package com.dordavio.chaoshi.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.activity.SearchActivity;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.activity.SelectProvinceActivity;
import com.dordavio.chaoshi.app.activity.WebViewActivity;
import com.dordavio.chaoshi.app.adapter.MainAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsDispatcher;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.manager.LocationManager;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.BannerItem;
import com.dordavio.chaoshi.app.model.CarSource;
import com.dordavio.chaoshi.app.model.CategoryItem;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.RecommendItem;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.BannerGallery;
import com.dordavio.chaoshi.app.widget.BannerScrollPoints;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        VarargsDispatcher, VarargsListener {

    /**
     * Views bound by ButterKnife in onCreateView; they are null until bind runs, so initView and
     * initTextStyles must come after it.
     */
    @Bind(R.id.location_tv)
    TextView locationTv;
    @Bind(R.id.search_content_tv)
    TextView searchContentTv;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Single list adapter: categories, hot recommendations and car sources each go in through
     * their own setter, followed by notifyDataSetChanged.
     */
    public MainAdapter adapter;
    /**
     * Cached root; onCreateView inflates and binds it only once, so the views, the banner header,
     * the EventBus registration and the auto-scroll thread all come from the first call.
     */
    private View rootView;
    private View bannerHeader;
    private FrameLayout bannerFrame;
    private ImageView bannerErrorIcon;

    private BannerScrollPoints bannerScrollPoints;
    private BannerAdapter bannerAdapter;
    private BannerGallery bannerGallery;
    private BannerListener bannerListener = new BannerListener();
    /**
     * Current banner data; loadBanners replaces the whole list on success, and the adapter, click
     * and selection handlers all map gallery positions onto it by modulo.
     */
    private List<BannerItem> banners = new ArrayList<BannerItem>();
    /**
     * Sale rows loaded so far across pages; a fresh load clears it and parseCarSources appends to
     * it.
     */
    private List<CarSource> carSources = new ArrayList<CarSource>();
    /**
     * Zero-based page of the sales list to request next; the offset sent to the server is
     * currentPage times 20.
     */
    private int currentPage = 0;
    /**
     * Holds the count field of the last sales reply; it is compared with carSources.size() to
     * decide whether more pages remain.
     */
    private int totalPages = 0;
    /**
     * Background loop that posts auto-scroll ticks; startAutoScroll creates it once, and it ends
     * when autoScrolling turns false.
     */
    Thread autoScrollThread;
    /**
     * Main-thread handler, so the tick runnables touch views and counters only on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * True between onPause and onResume; the tick runnable does not advance the banner while it is
     * set.
     */
    private boolean paused;

    /**
     * Counts ticks since the last banner change; a tick that finds it at 2 or more flings the
     * gallery, and a manual selection resets it to 0.
     */
    private int autoScrollTicks = 0;
    /**
     * Index of the banner shown, kept in 0..size-1 and used to light the matching indicator point.
     */
    private int bannerIndex = 0;
    /**
     * Loop condition of AutoScrollTask, read on the background thread; stopAutoScroll clears it.
     */
    private boolean autoScrolling = true;

    /**
     * Set when the location view opens the city picker, so onDataSynEvent applies only city events
     * this fragment asked for; it is cleared on resume and after one event is handled.
     */
    private boolean awaitingCitySelect;

    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    /**
     * Reuses the cached root across calls. The one-time setup inside the null check must not run
     * again, or the views would be rebound and EventBus would reject a second registration of this
     * subscriber.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            StatusBarUtil.from(getActivity())
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .apply();
            ButterKnife.bind(this, rootView);
            initView(rootView);
            initTextStyles();
            EventBus.getDefault().register(this);
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Adding a view that still has a parent throws IllegalStateException, so the cached root
        // is detached before the new container attaches it.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Applies the shared font to the location and search texts; it needs the bound views, so it
     * runs after ButterKnife.bind.
     */
    private void initTextStyles() {
        TextView[] needStyles = new TextView[] { locationTv,
                searchContentTv };
        for (int i = 0; i < needStyles.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(
                    needStyles[i]);
        }
    }

    /**
     * Order matters: the stored city is copied into the selected fields before the first
     * loadCarSources call reads selectedCityCode, and the location callback is registered before
     * startLocation so the result can reach dispatch.
     */
    public void initView(View view) {

        locationTv.setOnClickListener(this);
        searchContentTv.setOnClickListener(this);

        // A one-column grid, so rows stack vertically like a plain list.
        final GridLayoutManager categoryLayoutManage = new GridLayoutManager(
                mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(categoryLayoutManage);
        adapter = new MainAdapter(getActivity());
        mRecyclerView.addHeaderView(createBannerHeader());
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // Pull-refresh reloads all three sources from page zero; load-more only requests the next
        // sales page.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                loadBanners();
                loadCarSources(false);
                loadHotRecommends();
            }

            @Override
            public void onLoadMore() {
                LogUtils.log("onLoadMore", " ================ onLoadMore");
                loadCarSources(true);
            }
        });
        // Categories are set once here; later loads only replace sales and recommendations.
        adapter.setCategories(buildCategories());
        mRecyclerView.setAdapter(adapter);
        // Shows the loading state until a banner reply hides it or turns it into an error; after
        // this, only the loadBanners paths change this layout.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // 点击错误布局后重新加载数据
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                loadBanners();
                loadCarSources(false);
                loadHotRecommends();
            }
        });
        // First shows whatever selected name AppContext holds; the next lines reset the selection
        // from the stored city and show that name instead.
        locationTv.setText(AppContext.getInstance().selectedAreaName);
        // 从内存中取出，当前的城市名称/城市id/城市code
        AppContext.getInstance().selectedCityCode = AppContext.getInstance().getCityCode();
        AppContext.getInstance().selectedAreaName = AppContext.getInstance().getCityName();
        // The located city comes back through dispatch on this fragment.
        LocationManager.getInstance().setCallback(this);
        LocationManager.getInstance().startLocation();
        locationTv.setText(AppContext.getInstance().selectedAreaName);

        loadBanners();
        loadCarSources(false);
        loadHotRecommends();
    }

    /**
     * Builds four fixed category entries with ids 0 to 3. The resources are not in id order: id 0
     * takes the category_2 text and icon, id 1 category_0, id 2 category_1 and id 3 category_3.
     */
    private List<CategoryItem> buildCategories() {
        List<CategoryItem> categories = new ArrayList<CategoryItem>();
        for (int i = 0; i < 4; i++) {
            CategoryItem category = new CategoryItem();
            category.setId(i + "");
            if (i == 0) {
                category.setName(getActivity().getResources().getString(
                        R.string.category_2_text));
                category.setLocalResourceId(R.drawable.category_2_icon);
            } else if (i == 1) {
                category.setName(getActivity().getResources().getString(
                        R.string.category_0_text));
                category.setLocalResourceId(R.drawable.category_0_icon);
            } else if (i == 2) {
                category.setName(getActivity().getResources().getString(
                        R.string.category_1_text));
                category.setLocalResourceId(R.drawable.category_1_icon);
            } else {
                category.setName(getActivity().getResources().getString(
                        R.string.category_3_text));
                category.setLocalResourceId(R.drawable.category_3_icon);
            }
            categories.add(category);
        }
        return categories;
    }

    /**
     * Inflates the banner header without a parent and gives its frame the full screen width and a
     * fixed dp height. It then attaches the adapter and both listeners and starts the auto-scroll
     * thread, so banners begin moving as soon as data arrives.
     */
    protected View createBannerHeader() {
        bannerHeader = LayoutInflater.from(getActivity()).inflate(R.layout.banner_header_layout, null);
        // 轮播的宽度为设备的宽度
        int bannerWidth = AppContext.screenWidth;
        // Height is 260 dp on tablets and 140 dp otherwise, converted to pixels by
        // StringUtils.dpToPx.
        int bannerDimen = NetworkUtils.isTablet() ? 260 : 140;
        int ad_height = StringUtils.dpToPx(getActivity(), bannerDimen);
        LogUtils.log("bannerWidth", " ------------- " + bannerWidth);
        LogUtils.log("ad_height", " ------------- " + ad_height);
        bannerFrame = (FrameLayout) bannerHeader
                .findViewById(R.id.banner_frame);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(bannerWidth, ad_height);
        bannerFrame.setLayoutParams(param);
        bannerErrorIcon = (ImageView) bannerHeader.findViewById(R.id.banner_error_icon);
        bannerGallery = (BannerGallery) bannerHeader.findViewById(R.id.ad_gallery);
        bannerScrollPoints = (BannerScrollPoints) bannerHeader.findViewById(R.id.adv_scrollPoints);
        bannerAdapter = new BannerAdapter();
        bannerGallery.setVerticalFadingEdgeEnabled(false);
        bannerGallery.setHorizontalFadingEdgeEnabled(false);
        bannerGallery.setSoundEffectsEnabled(false);
        bannerGallery.setAdapter(bannerAdapter);
        // Starts at position 0; updateBanners later moves the selection deep into the virtual
        // range once data arrives.
        bannerGallery.setSelection(0);
        bannerGallery.setOnItemSelectedListener(bannerListener);
        bannerGallery.setOnItemClickListener(bannerListener);
        startAutoScroll();
        return bannerHeader;
    }

    @Override
    protected void loadData() {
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
     * Unregisters from EventBus and stops the banner loop; onCreateView registers only once, so
     * the two calls pair up over the fragment's life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("ondestory", "ondestory");
        EventBus.getDefault().unregister(this);
        stopAutoScroll();
    }

    /**
     * Receives the city picked in SelectProvinceActivity, carried in a FilterOptions object: page
     * holds the city id, sortOrder the city name, and a pageSize of 0 marks the event as a city
     * pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions event) {
        // Skipped unless the user opened the picker from this fragment; FilterOptions posts with a
        // non-zero page size are skipped too.
        if (event != null && awaitingCitySelect && event.getPageSize() == 0) {
            int cityId = event.getPage();
            String cityName = event.getSortOrder();
            if (locationTv != null) {
                locationTv.setText(cityName);
            }
            // Only a city different from the stored code is saved and triggers a refresh; picking
            // the current city just updates the label.
            if (AppContext.getInstance().getCityCode() != cityId) {
                // 将当前选中的城市名称／城市id／城市code，保存到AppContext.getInstance()中
                AppContext.getInstance().selectedCityCode = cityId;
                AppContext.getInstance().selectedAreaName = cityName;
                AppContext.getInstance().setCityCode(cityId);
                AppContext.getInstance().setCityName(cityName);
                // setRefreshing(true) runs the onRefresh listener from initView, which reloads
                // banners, sales and recommendations for the new selectedCityCode.
                mRecyclerView.setRefreshing(true);
            }
            awaitingCitySelect = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_content_tv:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchType", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.location_tv:
                // Arms onDataSynEvent before leaving; the picker receives the current selection
                // and is asked to show all entries.
                awaitingCitySelect = true;
                Intent intentCityList = new Intent(getActivity(), SelectProvinceActivity.class);
                intentCityList.putExtra("isShowAll", true);
                intentCityList
                        .putExtra("cityId", AppContext.getInstance().selectedCityCode);
                intentCityList.putExtra("cityName", AppContext.getInstance().selectedAreaName);
                startActivity(intentCityList);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Coming back to this screen drops any pending city pick, so an event delivered after
        // resume is ignored.
        awaitingCitySelect = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void emit(Object... args) {
    }

    /****
     * banner相关的代码
     ****/
    private class BannerListener implements AdapterView.OnItemClickListener,
            AdapterView.OnItemSelectedListener {

        /**
         * Maps the virtual gallery position onto the real banner index, e.g. with 3 banners
         * position 301 becomes 301 % 3 = 1; an empty list counts as size 1 so the modulo never
         * divides by zero. Resetting the tick counter delays the next automatic advance after a
         * manual swipe.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (banners != null) {
                int count = banners.size();
                if (count == 0) {
                    count = 1;
                }
                if (position >= count) {
                    position = position % count;
                }
                autoScrollTicks = 0;
                bannerIndex = position;
                // Highlights the indicator point of the wrapped index.
                bannerScrollPoints.selectPoint(bannerIndex);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            if (banners != null) {
                int count = banners.size();
                if (count == 0) {
                    count = 1;
                }
                if (position >= count) {
                    position = position % count;
                }
                BannerItem item = banners.get(position);
                if (item != null) {
                    String url = item.getUrl();
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        // 表明现在区域内嵌HTML
                        if (url.startsWith("http")) {
                            // 跳转到h5页面上面去
                            intent.setClass(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", item.getName());
                            intent.putExtra("url", url);
                            getActivity().startActivity(intent);
                        } else if (url.startsWith("app:")) {
                            // 表明现在区域内跳转到详情页面上面去
                            if (url.startsWith("app://sale/info?")) {
                                String sale_id = url.replace("app://sale/info?sale_id=", "");
                                int id = -1;
                                if (!StringUtils.isEmpty(sale_id) && StringUtils.isNumeric(sale_id)) {
                                    id = Integer.parseInt(sale_id);
                                }
                                if (id > -1) {
                                    // 跳转到供车列表的详情页面上
                                    Intent detail = new Intent(getActivity(), CarSourceDetailsActivity.class);
                                    detail.putExtra("sale_id", id);
                                    getActivity().startActivity(detail);
                                }
                            } else if (url.startsWith("app://buy/info?")) {
                                String buy_id = url.replace("app://buy/info?buy_id=", "");
                                int id = -1;
                                if (!StringUtils.isEmpty(buy_id) && StringUtils.isNumeric(buy_id)) {
                                    id = Integer.parseInt(buy_id);
                                }
                                if (id > -1) {
                                    // 跳转到求车列表的详情页面上
                                    Intent detail = new Intent(getActivity(), SearchCarDetailsActivity.class);
                                    detail.putExtra("buy_id", id);
                                    getActivity().startActivity(detail);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * banner内部的adapter类
     */
    public class BannerAdapter extends BaseAdapter {

        /**
         * Reports Integer.MAX_VALUE items whenever there is data, so the gallery can scroll
         * endlessly while every other method folds positions back with modulo; with no banners the
         * count is 0 and the gallery shows nothing.
         */
        @Override
        public int getCount() {
            if (banners != null && banners.size() > 0) {
                return Integer.MAX_VALUE;
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Same wrap rule as the listeners, returning null when there is no data.
            int count = banners == null ? 0 : banners.size();
            if (count == 0) {
                count = 1;
            }
            if (position >= count) {
                position = position % count;
            }
            return (banners == null || banners.size() == 0) ? null : banners.get(position);
        }

        /**
         * Returns the wrapped index, so every lap through the virtual range reuses ids 0..size-1.
         */
        @Override
        public long getItemId(int position) {
            int count = banners == null ? 0 : banners.size();
            if (count == 0) {
                count = 1;
            }
            if (position >= count) {
                position = position % count;
            }
            return position;
        }

        /**
         * Returns the recycled view untouched when the fragment is detached or the wrapped
         * position falls outside the list; otherwise it reuses or inflates an item that holds a
         * single image.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getActivity() == null || position < 0 || banners == null) {
                return convertView;
            }
            int count = banners == null ? 0 : banners.size();
            if (count == 0) {
                count = 1;
            }
            if (position >= count) {
                position = position % count;
            }
            if (position < 0 || position >= banners.size()) {
                return convertView;
            }
            BannerViewHolder holder;
            if (convertView == null) {
                holder = new BannerViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_gallery_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                convertView.setTag(holder);
            } else {
                holder = (BannerViewHolder) convertView.getTag();
            }
            BannerItem item = banners.get(position);
            // 轮播的宽度为设备的宽度
            int bannerWidth = AppContext.screenWidth;
            // Each image gets the screen width and the same 260 or 140 dp height as the banner
            // frame, so the items fill it.
            int bannerDimen = NetworkUtils.isTablet() ? 260 : 140;
            int ad_height = StringUtils.dpToPx(getActivity(), bannerDimen);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(bannerWidth, ad_height);
            holder.icon.setLayoutParams(param);
            // A non-empty image url is loaded with the default banner drawable as both placeholder
            // and error image; an empty one shows the default drawable directly.
            if (item.getImage() != null && !item.getImage().equals("")) {
                // 轮播广告加载
                ImageLoader.load(getActivity(), item.getImage(),
                        R.drawable.banner_default_icon, R.drawable.banner_default_icon, holder.icon);
            } else {
                ImageUtils.loadImage(getActivity(), holder.icon, R.drawable.banner_default_icon);
            }
            return convertView;
        }

        class BannerViewHolder {
            ImageView icon;
        }

    }

    /**
     * Only the first call creates the thread; later calls just set the flag again.
     */
    private void startAutoScroll() {
        autoScrolling = true;
        if (autoScrollThread == null) {
            autoScrollThread = new Thread(new AutoScrollTask());
            autoScrollThread.start();
        }
    }

    /**
     * The loop stops at its next check, within one 2.5 s sleep. The gallery, adapter and banner
     * data are dropped, so ticks already posted find no banners and do nothing.
     */
    private void stopAutoScroll() {
        autoScrolling = false;
        if (bannerGallery != null) {
            bannerGallery = null;
        }
        if (bannerAdapter != null) {
            bannerAdapter = null;
        }
        if (banners != null) {
            banners.clear();
        }
    }

    /**
     * Posts a tick to the main thread every 2500 ms while autoScrolling is true. A tick does
     * nothing while paused or with fewer than two banners. Otherwise it advances only when
     * autoScrollTicks has reached 2, so about every third tick, or roughly 7.5 s after the last
     * change.
     */
    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            try {
                while (autoScrolling) {
                    // The work is posted rather than done here, so views and the shared counters
                    // are only touched on the main thread.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!paused && banners != null && banners.size() > 1) {
                                // Post-increment: the ticks that see 0 and 1 just count, and the
                                // tick that sees 2 resets the counter and moves on. With 3 banners
                                // bannerIndex goes 0, 1, 2, then wraps to 0.
                                if (autoScrollTicks++ >= 2) {
                                    autoScrollTicks = 0;
                                    bannerIndex++;
                                    if (bannerIndex > (banners.size() - 1)) {
                                        bannerIndex = 0;
                                    }
                                    // Synthetic down and up events passed to onFling make the
                                    // gallery scroll to another item as if swiped; onItemSelected
                                    // then sets bannerIndex from the new selection.
                                    MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200, 265.33334f, 0);
                                    MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 89.333336f, 260.00003f, 0);
                                    if (bannerGallery != null) {
                                        LogUtils.log("aabbcc" + "gallery", "sssssss");
                                        bannerGallery.onFling(e1, e2, 0, 0);
                                    }
                                }
                            }
                        }
                    });

                    Thread.sleep(2500);
                }
            } catch (Exception e) {
                // An InterruptedException from sleep, or any other exception, ends the loop and
                // the thread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback from LocationManager: args[0] is the city id as a string and args[1] the city name.
     * A located city different from the stored code becomes the selected, stored and default city
     * and triggers a refresh; the same city only updates the label. With no args or an empty id
     * the stored city is used, and a refresh runs anyway. A non-numeric id makes parseInt throw
     * NumberFormatException.
     */
    @Override
    public void dispatch(Object... args) {
        if (args != null && args.length > 0) {
            String cityId = (String) args[0];
            if (!StringUtils.isEmpty(cityId)) {
                int cityCode = Integer.parseInt(cityId);
                String cityName = (String) args[1];
                LogUtils.log("cityCode", " ++++++++++++ " + AppContext.getInstance().selectedCityCode);
                LogUtils.log("city", " ++++++++++++ " + AppContext.getInstance().selectedAreaName);
                locationTv.setText(cityName);
                if (AppContext.getInstance().getCityCode() != cityCode) {
                    // 将当前选中的城市名称／城市id／城市code，保存到AppContext.getInstance()中
                    AppContext.getInstance().selectedCityCode = cityCode;
                    AppContext.getInstance().selectedAreaName = cityName;
                    AppContext.getInstance().setCityCode(cityCode);
                    AppContext.getInstance().setCityName(cityName);
                    // 同时保存为默认城市的id和名称
                    AppContext.getInstance().defaultCityCode = cityCode;
                    AppContext.getInstance().defaultCityName = cityName;
                    // 触发列表刷新
                    mRecyclerView.setRefreshing(true);
                }
            } else {
                // 如果被保存起来的城市cityId是空的，则加载从内存中读取出来的默认城市
                AppContext.getInstance().selectedCityCode = AppContext.getInstance().getCityCode();
                AppContext.getInstance().selectedAreaName = AppContext.getInstance().getCityName();
                locationTv.setText(AppContext.getInstance().selectedAreaName);
                mRecyclerView.setRefreshing(true);
            }
        } else {
            // 如果被保存起来的城市cityId是空的，则加载从内存中读取出来的默认城市
            AppContext.getInstance().selectedCityCode = AppContext.getInstance().getCityCode();
            AppContext.getInstance().selectedAreaName = AppContext.getInstance().getCityName();
            locationTv.setText(AppContext.getInstance().selectedAreaName);
            mRecyclerView.setRefreshing(true);
        }
    }

    /**
     * Rebuilds the indicator points for the new banner list and resets everything to the first
     * banner. With more than one banner the points show and the fallback icon hides; with one or
     * none the points hide and the default icon shows. The selection jumps to size*100, e.g. 300
     * for 3 banners, which wraps to index 0 and leaves room to scroll backwards in the virtual
     * range.
     */
    private void updateBanners() {
        if (getActivity() == null) {
            LogUtils.log("HomeFragment中的getActivity()", "为null");
        } else {
            bannerScrollPoints.removeAllViews();
            bannerScrollPoints.initPoints(getActivity(),
                    banners == null ? 0 : banners.size(), 0);
            bannerScrollPoints.selectPoint(0);
            if (banners.size() > 1) {
                bannerScrollPoints.setVisibility(View.VISIBLE);
                bannerErrorIcon.setVisibility(View.GONE);
            } else {
                bannerScrollPoints.setVisibility(View.GONE);
                bannerErrorIcon.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getActivity(), bannerErrorIcon, R.drawable.banner_default_icon);
            }
            if (bannerGallery != null) {
                bannerGallery.setCount(banners.size());
                bannerGallery.setSelection(banners == null ? 0
                        : banners.size() * 100);
            }
            bannerIndex = 0;
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /********************* 加载网络数据 **********************/

    private void loadBanners() {// 加载首页面轮播图
        // Without a network it shows the error layout and a toast and ends any running refresh.
        // Otherwise it fetches the slides, and both callbacks call refreshComplete first, so the
        // spinner stops whatever the outcome.
        if (!NetworkUtils.isNetworkAvailable()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(getActivity().getResources()
                    .getString(R.string.tip_no_internet));
            mRecyclerView.refreshComplete();
        } else {
            UserApi.getAdIndexSlides(getActivity(), new HttpCallback() {
                @Override
                public void onError(int statusCode, Call response, Exception exception) {
                    // 网络请求错误
                    LogUtils.log("首页Banner数据 onError ========= ", "statusCode = " + statusCode + "/message = " + exception.getMessage());
                    mRecyclerView.refreshComplete();
                    // The exception message is parsed as an API result to get a server message for
                    // the toast; without one, the generic service-exception text is shown.
                    ApiResult result = new ApiResult();
                    if (exception != null) {
                        result = JsonParser.parseResult(exception.getMessage());
                    }
                    // 请求出错之后的相关的提示
                    if (UserApi.checkResponseCode(getActivity(), statusCode, result.getMessage(), "")) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        if (statusCode == 404) {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mErrorLayout.setErrorMessage(getActivity().getResources().getString(R.string.resource_no_exist));
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(R.string.service_exception);
                    }
                    if (getAppContext() == null) {

                    }
                }

                @Override
                public void onResponse(int statusCode, String response) {
                    // 成功的回调函数
                    LogUtils.log("首页Banner数据 response ====", "statusCode = " + statusCode + "/response = " + response);
                    mRecyclerView.refreshComplete();
                    // A true result from checkResponseCode is handled as a failed reply: the error
                    // layout is shown and the server message is toasted. A 404 shows the not-found
                    // message. Any other reply hides the error layout and replaces banners with
                    // the parsed list.
                    if (UserApi.checkResponseCode(getActivity(), statusCode, "", response)) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        ApiResult result = new ApiResult();
                        result = JsonParser.parseResult(response);
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(R.string.service_exception);
                        }
                    } else {
                        if (statusCode == 404) {
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mErrorLayout.setErrorMessage(getActivity().getResources().getString(R.string.resource_no_exist));
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // 图片轮播的数据源
                            banners = JsonParser.parseBannerList(response);
                            updateBanners();
                        }
                    }
                }
            });
        }
    }

    private void loadCarSources(final boolean isLoadMore) {// 加载最新的供车信息
        // Loads one page of 20 sales for selectedCityCode. A fresh load (isLoadMore false) first
        // resets the page, the count and the list, while a load-more request just asks for
        // currentPage. Every outcome calls refreshComplete, and load-more paths also call
        // loadMoreComplete, so neither spinner stays stuck.
        LogUtils.log("isLoadMore", " ================ " + isLoadMore);
        if (!NetworkUtils.isNetworkAvailable()) {
            mRecyclerView.refreshComplete();
            if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) {
                mRecyclerView.loadMoreComplete();
            }
        } else {
            if (!isLoadMore) {
                // A fresh load clears the visible rows at once, before the request returns.
                currentPage = 0;
                totalPages = 0;
                if (carSources != null) {
                    carSources.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    carSources = new ArrayList<CarSource>();
                }
            }
            LogUtils.log("newestCarSourceList.size()", " ================ " + carSources.size());
            LogUtils.log("currentPagerIndex", " ================ " + currentPage);
            LogUtils.log("totalPagerNum", " ================ " + totalPages);
            // Stops once at least one page has been taken and the list holds the server count,
            // e.g. count 45 with 45 rows loaded ends paging without a request.
            if (currentPage > 0 && carSources.size() >= totalPages) {
                mRecyclerView.refreshComplete();
                if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) {
                    mRecyclerView.loadMoreComplete();
                }
            } else {
                // 按页加载最新供车信息，每页20条
                int currentIndex = currentPage * 20;
                // The offset is currentPage*20, e.g. page 2 requests rows 40 to 59; the other
                // search arguments are fixed empty strings and -1.
                UserApi.searchCars("api/car/sales", "", -1, -1, "", AppContext.getInstance().selectedCityCode, "", currentIndex, 20, new HttpCallback() {
                    @Override
                    public void onError(int statusCode, Call response, Exception exception) {
                        // 网络请求错误
                        LogUtils.log("最新车源 onError", " == " + exception.getMessage());
                        mRecyclerView.refreshComplete();
                        if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) {
                            mRecyclerView.loadMoreComplete();
                        }
                        ApiResult result = new ApiResult();
                        if (exception != null) {
                            result = JsonParser.parseResult(exception.getMessage());
                        }
                        if (UserApi.checkResponseCode(getActivity(), statusCode, result.getMessage(), "")) {

                        } else {
                            if (statusCode == 404) {

                            } else {

                            }
                        }

                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(R.string.service_exception);
                        }
                    }

                    @Override
                    public void onResponse(int statusCode, String response) {
                        // 成功的回调函数
                        LogUtils.log("最新车源", "httpStatusCode == " + statusCode + " // response == " + response);
                        mRecyclerView.refreshComplete();
                        if (isLoadMore && mRecyclerView.getLoadingMoreEnabled()) {
                            mRecyclerView.loadMoreComplete();
                        }
                        ApiResult result = new ApiResult();
                        result = JsonParser.parseResult(response);
                        // A reply flagged by checkResponseCode, or a 404, only shows a toast; any
                        // other reply is parsed into the list.
                        if (UserApi.checkResponseCode(getActivity(), statusCode, "", response)) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(R.string.service_exception);
                            }
                        } else {
                            if (statusCode == 404) {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    AppContext.showToast(result.getMessage());
                                } else {
                                    AppContext.showToast(R.string.service_exception);
                                }
                            } else {
                                LogUtils.log("cityName", " ================ 4444444444444");
                                // 当客户端应用正常的时候，解析response成功的返回
                                parseCarSources(response);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the rows of a sales reply to carSources and advances currentPage if more remain; the
     * count field goes into totalPages. On page 0 the list is cleared first, so a refresh replaces
     * the old rows. A missing list, appearances or interiors array throws JSONException, which
     * stops parsing: rows added so far are kept and the page does not advance.
     */
    private void parseCarSources(String response) {
        boolean noMoreData = false;
        try {
            JSONObject jsonObjects = new JSONObject(response);
            if (jsonObjects != null) {
                // 最新供车信息中的列表
                JSONArray jsonArray = jsonObjects.getJSONArray("list");
                totalPages = jsonObjects.optInt("count", 0);
                LogUtils.log("totalPagerNum", " ============= " + totalPages);
                if (jsonArray != null) {
                    if (currentPage == 0) {// 如果是第一页面的话，首先把现在的数据源进行清空
                        carSources.clear();
                        adapter.notifyDataSetChanged();
                    }
                    int length = jsonArray.length();
                    if (length == 0) {
                        noMoreData = true;
                    }
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CarSource carSource = new CarSource();
                        carSource.setId(jsonObject.optInt("sale_id", 0));
                        carSource.setName(jsonObject.optString("sale_title"));
                        carSource.setLocation(jsonObject.optString("registered_address"));
                        // created_at is in seconds and is stored in milliseconds, e.g. 120 becomes
                        // 120000; a missing value gives 0.
                        long createdTime = jsonObject.optLong("created_at", 0);
                        carSource.setTime(createdTime * 1000);
                        JSONArray carAppranceColors = jsonObject.getJSONArray("appearances");
                        // Color names are joined with commas, e.g. red and white give red,white.
                        // An empty result is replaced by a fixed label in the combined
                        // appearance/interior string.
                        String appearanceColors = "";
                        if (carAppranceColors != null) {
                            for (int ii = 0; ii < carAppranceColors.length(); ii++) {
                                JSONObject carAppranceColor = carAppranceColors.getJSONObject(ii);
                                if (ii == 0) {
                                    appearanceColors = carAppranceColor.optString("color_name");
                                } else {
                                    appearanceColors = appearanceColors + "," + carAppranceColor.optString("color_name");
                                }
                            }
                        }
                        JSONArray carInteriorColors = jsonObject.getJSONArray("interiors");
                        String interiorColors = "";
                        if (carInteriorColors != null) {
                            for (int ii = 0; ii < carInteriorColors.length(); ii++) {
                                JSONObject carInteriorColor = carInteriorColors.getJSONObject(ii);
                                if (ii == 0) {
                                    interiorColors = carInteriorColor.optString("color_name");
                                } else {
                                    interiorColors = interiorColors + "," + carInteriorColor.optString("color_name");
                                }
                            }
                        }

                        // 外观颜色/内饰颜色，为空时显示不限
                        carSource.setColor((StringUtils.isEmpty(appearanceColors) ? "不限" : appearanceColors) + "/" + (StringUtils.isEmpty(interiorColors) ? "不限" : interiorColors));
                        // A market price of 0, which includes a missing field, shows a fixed
                        // unknown label. Otherwise the double is printed with a unit suffix, e.g.
                        // 25.5 gives 25.5 and 30 gives 30.0, each followed by the suffix.
                        Double market_price = jsonObject.optDouble("market_price", 0);
                        String market_price_str = market_price + "万";
                        if (market_price == 0 || market_price == 0 || market_price == 0) {
                            market_price_str = "未知";
                        }
                        carSource.setGuidance_price("指导价：" + market_price_str);
                        // A sale price of 0 shows a fixed text instead of the number.
                        Double sale_price = jsonObject.optDouble("sale_price", 0);
                        if (sale_price == 0 || sale_price == 0 || sale_price == 0) {
                            carSource.setTransaction_price("报价：电议");
                        } else {
                            carSource.setTransaction_price("报价：" + sale_price + "万");
                        }
                        carSource.setImg(jsonObject.optString("image"));
                        carSource.setIs_expired(jsonObject.optInt("is_expired", 0));
                        carSource.setSelf_support(jsonObject.optInt("self-support", 0));
                        carSources.add(carSource);
                    }
                } else {
                    noMoreData = true;
                }
            } else {
                noMoreData = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            noMoreData = true;
        }

        // With no rows, the adapter still gets the empty list so old rows disappear, and paging
        // does not advance.
        if (carSources == null || carSources.size() == 0) {
            adapter.setData(carSources);
            adapter.notifyDataSetChanged();
            return;
        }

        // Moves to the next page only if this reply had rows and the list is still short of the
        // count. With count 45: 20 rows gives page 1, 40 gives page 2, 45 leaves the page as it
        // is, and the next load-more stops at the check in loadCarSources.
        if (!noMoreData && carSources.size() < totalPages) {
            currentPage++;
        }
        adapter.setData(carSources);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the recommendation list and hands it to the adapter; only a normal reply changes the
     * screen, and failure replies leave the current recommendations as they are. Skipped while
     * sales paging is finished, meaning currentPage is above 0 and the list holds at least the
     * count.
     */
    private void loadHotRecommends() {// 加载热门推荐
        if (!NetworkUtils.isNetworkAvailable()) {
            mRecyclerView.refreshComplete();
        } else {
            if (currentPage > 0 && carSources.size() >= totalPages) {
                return;
            } else {
                UserApi.getDetailByPath("api/ad/recommends", new HttpCallback() {
                    @Override
                    public void onError(int statusCode, Call response,
                                  Exception exception) {
                        // 网络请求错误
                        LogUtils.log("热门推荐的数据 onError", " == " + exception.getMessage());
                        ApiResult result = new ApiResult();
                        if (exception != null) {
                            result = JsonParser.parseResult(exception.getMessage());
                        }
                        if (UserApi.checkResponseCode(getActivity(), statusCode, result.getMessage(), "")) {

                        } else {
                            if (statusCode == 404) {

                            } else {

                            }
                        }

                        if (!StringUtils.isEmpty(result.getMessage())) {

                        } else {

                        }
                    }

                    @Override
                    public void onResponse(int statusCode, String response) {
                        // 成功的回调函数
                        LogUtils.log("热门推荐的数据", "httpStatusCode == " + statusCode + " // response == " + response);
                        ApiResult result = new ApiResult();
                        result = JsonParser.parseResult(response);
                        if (UserApi.checkResponseCode(getActivity(), statusCode, "", response)) {
                            if (!StringUtils.isEmpty(result.getMessage())) {

                            } else {

                            }
                        } else {
                            if (statusCode == 404) {
                                if (!StringUtils.isEmpty(result.getMessage())) {

                                } else {

                                }
                            } else {
                                // Each list entry becomes a RecommendItem. A parse error keeps the
                                // items read before it, and the list, even if partial or empty,
                                // still replaces the adapter's recommendations.
                                List<RecommendItem> hotRecommos = new ArrayList<RecommendItem>();
                                try {
                                    JSONObject jsonObjects = new JSONObject(response);
                                    if (jsonObjects != null) {
                                        // 热门推荐信息中的列表
                                        JSONArray jsonArray = jsonObjects.getJSONArray("list");
                                        if (jsonArray != null) {
                                            int length = jsonArray.length();
                                            for (int i = 0; i < length; i++) {
                                                RecommendItem recommendItem = new RecommendItem();
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                recommendItem.setId(jsonObject.optString("id"));
                                                recommendItem.setSaleId(jsonObject.optInt("sale_id", 0));
                                                recommendItem.setImage(jsonObject.optString("image"));
                                                recommendItem.setMarketPrice(jsonObject.optString("market_price"));
                                                recommendItem.setName(jsonObject.optString("title"));
                                                recommendItem.setPrice(jsonObject.optString("sale_price"));
                                                recommendItem.setDiscount(jsonObject.optDouble("discount", 0));
                                                hotRecommos.add(recommendItem);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 热门推荐的信息
                                adapter.setHotRecommends(hotRecommos);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

}
