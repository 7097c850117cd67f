/*
 * Shows one car-sale listing: a banner header of listing photos that scrolls without end, above a
 * one-item list filled by CarSourceDetailsAdapter. onCreate binds the views, then setupViews reads
 * the sale_id and isShowFollow extras, styles the title bar, adds the banner header (which starts
 * the auto-scroll thread) and calls loadDetails. loadDetails GETs api/car/sales/{saleId}, and
 * parseDetails turns the reply into a CarInfo. It also refills the images list, sets the title,
 * badges and follow button, then refreshes the banner and hands the CarInfo to the adapter. The
 * follow button calls toggleFollow using followedFlag and expiredFlag from the last parse. The
 * banner gallery, its adapter, its listener and the background thread all share images,
 * currentIndex and autoScrollTick.
 */
package com.dordavio.chaoshi.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.BannerItem;
import com.dordavio.chaoshi.app.model.CarInfo;
import com.dordavio.chaoshi.app.adapter.CarSourceDetailsAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.tencentim.ImLoginManager;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.BannerGallery;
import com.dordavio.chaoshi.app.widget.BannerScrollPoints;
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
 * 车源详情 页
 */
public class CarSourceDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String TAG = CarSourceDetailsActivity.class.getSimpleName();

    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.iv_menu) ImageView ivMenu;
    @Bind(R.id.iv_search) ImageView ivSearch;
    @Bind(R.id.follow_tv) TextView followTv;
    @Bind(R.id.recyclerview) XRecyclerView mRecyclerView;
    @Bind(R.id.error_layout) EmptyLayout mErrorLayout;

    /**
     * Set in setupViews and used as the Context for the API response checks, banner item inflation
     * and the image viewer. It is nulled in onDestroy.
     */
    private CarSourceDetailsActivity activityRef;
    private CarSourceDetailsAdapter adapter;

	/**
	 * Stays false until the first onPause, so the first onResume after onCreate does not load the
	 * details a second time.
	 */
	private boolean wasPaused;
    /**
     * The listing id from the sale_id extra, or 0 if the extra is absent. It is put into every
     * request path.
     */
    private int saleId;
	/**
	 * Comes from the isShowFollow extra and defaults to true. parseDetails consults it again each
	 * time it sets the follow button's visibility.
	 */
	private boolean showFollow;
    /**
     * 1 when the last parsed listing has expired. onClick then refuses to follow it.
     */
    private int expiredFlag;
    /**
     * 1 when the user follows the listing. It is set by parseDetails and updated by a successful
     * toggleFollow, and it decides whether a tap follows or unfollows.
     */
    private int followedFlag;
    private int ownFlag;
	/**
	 * followTv's own background, recoloured in place. It has to be a GradientDrawable, or the cast
	 * in setupViews throws.
	 */
	private GradientDrawable followBackground;
	private ImageView selfMarkingImg;
	private ImageView messageExpiredImg;
	
	/** 广告部分   */
	private FrameLayout bannerFrame;
	private BannerGallery bannerGallery;
	private BannerScrollPoints bannerScrollPoints;
	private ImageView bannerErrorIcon;
	private BannerAdapter bannerAdapter;
	/**
	 * One listener object handles both selection and click on the banner gallery.
	 */
	private BannerItemListener itemListener = new BannerItemListener();
	/**
	 * The banner photos. parseDetails rewrites the list, and BannerAdapter, BannerItemListener and
	 * the auto-scroll thread read it.
	 */
	private List<BannerItem> images = new ArrayList<BannerItem>();
	/**
	 * Handed to ViewCacheUtils.recycle and then dropped in onDestroy.
	 */
	public Map<View, int[]> viewPositions = new HashMap<View, int[]>();

	/** 自动轮播  */
	Thread refreshThread;
	// 自动滚动计时
	private int autoScrollTick = 0;
	// 正在显示的图片
	private int currentIndex = 0;
	// 自动轮播控制标志，仅当true时执行轮播
	private boolean autoScrolling = true;
	
	/**
	 * ButterKnife.bind must come after setContentView and before setupViews and applyFonts,
	 * because both of those use the bound fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
        setLoadingEnabled(false);
		StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		ButterKnife.bind(this);
		setupViews();
		applyFonts();
		// Registers the activity with ActivityStack. onDestroy removes it with
		// ActivityStack.finish.
		ActivityStack.getInstance().push(this);
	}
	
	private void applyFonts() {
		// Change the title font 
		final TextView[] f = {tvTitle, followTv };
		// Gives the title and the follow label the FontHelper font.
		for(int i = 0; i < f.length; i++){
			FontHelper.getInstance(this).applyTo(f[i]);
		}
	}

	/**
	 * Runs once from onCreate. It reads the extras, styles the title bar, builds the list with its
	 * banner header, wires the retry click and starts the first load.
	 */
	public void setupViews() {
		activityRef = this;
        saleId = getIntent().getIntExtra("sale_id", 0);
		showFollow = getIntent().getBooleanExtra("isShowFollow", true);
		
		// 设置标题栏
		tvTitle.setVisibility(View.VISIBLE);
		ivMenu.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.GONE);
		
		// Initial visibility only. parseDetails resets it from showFollow after each load.
		if(showFollow){
			followTv.setVisibility(View.VISIBLE);
		}else{
			followTv.setVisibility(View.GONE);
		}
		
		ivMenu.setOnClickListener(this);
		followTv.setOnClickListener(this);
		
		tvTitle.setText(R.string.car_source_details);
		
		// The follow button starts as a 1 dp white outline with 4 dp corners and a transparent
		// fill, labelled "+关注" (follow). parseDetails restyles it later.
		final GradientDrawable background = (GradientDrawable) followTv.getBackground();
		followBackground = background;
		followBackground.setColor(Color.parseColor("#00000000"));
		followBackground.setStroke(StringUtils.dpToPx(this, 1.0F), Color.parseColor("#ffffff")); // border color
		followBackground.setCornerRadius(StringUtils.dpToPx(this, 4.0F));
		followTv.setTextColor(Color.parseColor("#ffffff")); //text color
		followTv.setText("+关注");  //title text
		
		// One column: the single details item fills the width.
		final GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);

		adapter = new CarSourceDetailsAdapter(this);

		// createBannerHeader builds the banner header and starts the auto-scroll thread, so
		// setupViews must run only once per activity.
		mRecyclerView.addHeaderView(createBannerHeader());
		
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setAdapter(adapter);

		// Tapping the error layout retries the same GET.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetails();
			}
		});
		loadDetails();
	}

	/** 返回生成的广告视图 */
	protected View createBannerHeader() {
		// Builds the banner header. The banner frame is the screen width wide and 140 dp high, or
		// 260 dp on a tablet. The gallery is wired to BannerAdapter and BannerItemListener before
		// any data exists.
		View headerLayout = LayoutInflater.from(this).inflate(R.layout.banner_header_layout, null);
		
		final int bannerWidth = AppContext.screenWidth;
        final int ad_height = StringUtils.dpToPx(this, NetworkUtils.isTablet() ? 260 : 140);

		// These two badges are kept in fields so parseDetails can show the self-support mark and
		// the expired mark.
		selfMarkingImg = (ImageView) headerLayout.findViewById(R.id.self_marking_img);
		messageExpiredImg = (ImageView) headerLayout.findViewById(R.id.message_expired_img);
		LogUtils.log("bannerWidth", " ------------- " + bannerWidth);
		LogUtils.log("ad_height", " ------------- " + ad_height);
		
		bannerFrame = (FrameLayout) headerLayout.findViewById(R.id.banner_frame);
		
		// LinearLayout.LayoutParams is used, so the banner frame's parent in banner_header_layout
		// has to be a LinearLayout.
		LinearLayout.LayoutParams backViewLayoutParamsFC = new LinearLayout.LayoutParams(bannerWidth, ad_height);
		bannerFrame.setLayoutParams(backViewLayoutParamsFC);
		bannerErrorIcon = (ImageView) headerLayout.findViewById(R.id.banner_error_icon);
		bannerGallery = (BannerGallery) headerLayout.findViewById(R.id.ad_gallery);

		bannerScrollPoints = (BannerScrollPoints) headerLayout.findViewById(R.id.adv_scrollPoints);
		bannerAdapter = new BannerAdapter();
		
		bannerGallery.setVerticalFadingEdgeEnabled(false);
		bannerGallery.setHorizontalFadingEdgeEnabled(false);
		bannerGallery.setSoundEffectsEnabled(false);
		bannerGallery.setAdapter(bannerAdapter);// 设置Adapter
		// No data exists yet. refreshBanner moves the selection once images arrive.
		bannerGallery.setSelection(0);// 初始选择位置
		bannerGallery.setOnItemSelectedListener(itemListener);
		bannerGallery.setOnItemClickListener(itemListener);
		
		// 开始自动轮播
		startAutoScroll();
		// The auto-scroll thread is already running by this point. It stays idle until images
		// holds more than one entry.
		return headerLayout;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Offers a single "copy" item with id 0, which onContextItemSelected handles.
		AdapterView.AdapterContextMenuInfo adapterContextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.add(0, 0, 0, getString(R.string.copy));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 0: // 复制
		    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// selectedCarNum is a field of CarSourceDetailsAdapter. Only a non-empty value is
			// copied to the clipboard, with a toast.
			String car_num = adapter.selectedCarNum;
			if(!StringUtils.isEmpty(car_num)){
				LogUtils.log("copyText", " ======== " + car_num);
	        	clipboard.setText(car_num);
	            AppContext.showToast("已复制到粘贴板上");  
		    }
			// Cleared after every copy attempt, so a later menu does not copy an old number.
			adapter.selectedCarNum = "";
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// The menu icon acts as a back button.
			case R.id.iv_menu:
				finish();
				break;
			case R.id.follow_tv: //关注 或 取消关注
				// A logged-in user with followedFlag 1 gets an unfollow. Otherwise an expired
				// listing (expiredFlag 1) only gets a toast, and any other listing gets a follow.
				if(AppContext.getInstance().isLoggedIn()){
					if(followedFlag == 1) {
						toggleFollow(false);
					}else{
						if(expiredFlag == 1){ //是否过期
							AppContext.showToast("已过期的车源不能关注");
						}else{
							toggleFollow(true);
						}
					}
				}else{
					// A guest is sent to LoginActivity. The onPause/onResume pair then reloads the
					// details on return, so followedFlag reflects the logged-in user.
					Intent loginIntent = new Intent();
					loginIntent.setClass(this, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
		}
	}
	
	/**   返回键关闭页面  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The details are reloaded on every return from another screen, but not on the first
		// resume, because setupViews already loaded them.
		if (wasPaused) {
			if(AppContext.getInstance().isLoggedIn()){
				ImLoginManager.getInstance(this).release();
			}
			loadDetails(); // 数据刷新
		}
		// Reset so the next onResume reloads only if another onPause happens first.
		wasPaused = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		wasPaused = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the entries of viewPositions, then clears the map and drops it.
		ViewCacheUtils.recycle(viewPositions);
		viewPositions.clear();
		viewPositions = null;
		activityRef = null;
		// The auto-scroll loop sees this flag after its current 2.5-second sleep and then exits.
		autoScrolling = false;
		ActivityStack.getInstance().finish(this);
	}

    /**   刷新轮播指示点和图片  */
	private void refreshBanner() {
		// Rebuilds the indicator points and resets the gallery after parseDetails has refilled
		// images.
		if(this!=null){
			bannerScrollPoints.removeAllViews();
			// One point per image, with the first one selected.
			bannerScrollPoints.initPoints(this, images == null ? 0 : images.size(), 0);
			bannerScrollPoints.selectPoint(0); // 默认显示第一个
			
			// One image hides the points. No images shows the default banner icon in place of the
			// gallery.
			if(images.size()> 0){
				bannerScrollPoints.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
				bannerErrorIcon.setVisibility(View.GONE);
			}else{
				bannerScrollPoints.setVisibility(View.GONE);
				bannerErrorIcon.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(this, bannerErrorIcon,R.drawable.banner_default_icon);//没有数据在ImageView中显示默认广告图
			}
			
			if(bannerGallery!=null){
				// setCount is given the real image count, while BannerAdapter reports
				// Integer.MAX_VALUE items.
				bannerGallery.setCount(images.size());
				// Starts deep inside the endless range so the user can also swipe backwards. For
				// example, 3 images give position 300, and 300 % 3 = 0, which is the first image.
				bannerGallery.setSelection((images == null ? 0 : images.size()) * 100);
			}
			// Restarts the auto-scroll count from the first image.
			currentIndex = 0;
			bannerAdapter.notifyDataSetChanged();
		}else{
			LogUtils.log("HomeFragment中的getActivity()", "为null");
		}
	}
	
    /**   自动轮播（在后台线程中执行）     */
	private void startAutoScroll(){
		// A thread is created only while refreshThread is null, and nothing here resets it, so
		// repeated calls only set the flag again.
		autoScrolling = true;
		if(refreshThread == null){
			refreshThread = new Thread(new AutoScrollTask());
			refreshThread.start();
		}
	}
	
	/**
	 * Ends the auto-scroll loop and drops the banner gallery, banner adapter and image list
	 * references.
	 */
	private void stopAutoScroll(){
    	autoScrolling = false;

		if(bannerGallery!=null){
			bannerGallery = null;
		}
		if(bannerAdapter!=null){
			bannerAdapter = null;
		}
		if(images!=null){
			images.clear();
			images = null;
		}
    }

    /**   加载车源详情 */
	private void loadDetails() {
		// With no network, the error layout and a toast are shown and no request is sent. A tap on
		// the error layout retries.
		if (!NetworkUtils.isNetworkAvailable()){
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			return;
		}
		
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		
        // GET api/car/sales/{saleId}. For example, saleId 42 gives api/car/sales/42.
        UserApi.getListByPath("api/car/sales/" + saleId, new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call response, Exception e) {
                // The exception message is parsed as an ApiResult. If there is no exception, an
                // empty ApiResult is used, so the toast falls back to the generic
                // service-exception text.
                LogUtils.log("车源详情 onError", " == " + (e != null ? e.getMessage() : null));
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				ApiResult er = new ApiResult();
				if (e != null) {
					er = JsonParser.parseResult(e.getMessage());
				}

				// The result of checkResponseCode does not change what follows. The toast depends
				// only on whether a message was parsed.
				if (UserApi.checkResponseCode(activityRef, httpStatusCode, er.getMessage(), "")) {

				} else if (httpStatusCode == 404) {

				}
				if(!StringUtils.isEmpty(er.getMessage())) {
					AppContext.showToast(er.getMessage());
				} else {
					AppContext.showToast(CarSourceDetailsActivity.this.getResources().getString(R.string.service_exception));
				}
            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("车源详情", "httpStatusCode == " + httpStatusCode + " // response == " + response);
				// The error layout is hidden first. The two failure branches below show it again.
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				ApiResult er = JsonParser.parseResult(response);
				// When checkResponseCode returns true, or the status is 404, the parsed message
				// (or the generic text) is shown as a toast and the error layout returns. Every
				// other case goes to parseDetails.
				if (UserApi.checkResponseCode(activityRef, httpStatusCode, "", response)){
					if (!StringUtils.isEmpty(er.getMessage())) {
						AppContext.showToast(er.getMessage());
					}else {
						AppContext.showToast(CarSourceDetailsActivity.this.getResources().getString(R.string.service_exception));
					}
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else if (httpStatusCode == 404) {
					if (!StringUtils.isEmpty(er.getMessage())) {
						AppContext.showToast(er.getMessage());
					}
					else {
						AppContext.showToast(CarSourceDetailsActivity.this.getResources().getString(R.string.service_exception));
					}
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}else{
					parseDetails(response);
				}
            }
        });
	}

	/**
	 * Fills a CarInfo from the listing JSON and updates the header, badges, follow button, banner
	 * and list. Any JSONException shows the error layout and a "数据异常" (data error) toast.
	 */
	private void parseDetails(String response){
		try {
			final JSONObject jsonData = new JSONObject(response);
			if (jsonData == null){
				return;
			}

			/** 轮播背景 */
			final String imageURLs = jsonData.optString("images");
			// "a.jpg,b.jpg" gives two banner items. A missing or empty "images" gives [""], which
			// is one item with an empty URL: the gallery shows the default icon, and a tap opens
			// nothing.
			final String [] arrayImgurl = imageURLs.split(",");
			if(arrayImgurl!=null && arrayImgurl.length > 0){
				if (images==null) {
					images = new ArrayList<BannerItem>();
				}
				// images is refilled here, before any getJSONObject call can throw. refreshBanner
				// runs only at the end, so a throw leaves the list changed but the banner not
				// refreshed.
				images.clear();
				for (int i = 0; i < arrayImgurl.length; i++) {
					BannerItem item = new BannerItem();
					item.setImage(arrayImgurl[i]);
					images.add(item);
				}
			}

			/** 一般信息 */
            CarInfo carInfo = new CarInfo();
            carInfo.setId(jsonData.optInt("sale_id", 0));
            carInfo.setCarName(jsonData.optString("sale_title"));
            // created_at is in seconds and is stored as milliseconds. For example, 1 becomes 1000.
            carInfo.setCarTime(jsonData.optLong("created_at", 0) * 1000);

            final String ngnUnit = getResources().getString(R.string.wan_unit_text);
            final Double salePrice = jsonData.optDouble("sale_price", 0);

            String ngnSalePrice = "";
            // A nonzero price is shown as the Double plus the unit string, so 12.5 gives "12.5"
            // followed by the unit. A price of 0 or a missing price gives "电议" (price by phone).
            ngnSalePrice = ((salePrice != 0) && (salePrice != 0.0) && (salePrice != 0.0f)) ? (salePrice + ngnUnit) : "电议";
            carInfo.setCarTransactionPrice(ngnSalePrice);

            carInfo.setCarNum(jsonData.optString("sale_sn"));
            // getJSONObject throws JSONException when "spec" is missing, and so do the later
            // "model", "registered_address", "trading_address" and "user" lookups and the two
            // getJSONArray calls, which all end in the catch block.
            final JSONObject jsonSpec = jsonData.getJSONObject("spec");
            final String spec_name = jsonSpec.optString("spec_name");
            // An empty spec_name is shown as "未知" (unknown).
            carInfo.setCarModel(StringUtils.isEmpty(spec_name) ? "未知" : spec_name);

            final JSONObject jsonModel = jsonData.getJSONObject("model");
            final Double marketPrice = jsonModel.optDouble("market_price", 0);
            String ngnmarketPrice = "";
            ngnmarketPrice = marketPrice + ngnUnit;
            // A market price of 0 or a missing one shows as "未知" (unknown). Otherwise it is the
            // number plus the unit, as with the sale price.
            ngnmarketPrice = ((marketPrice != 0) && (marketPrice != 0.0) && (marketPrice != 0.0f)) ? ngnmarketPrice : "未知";
            carInfo.setCarGuidancePrice(ngnmarketPrice);

            final JSONObject jsonRegisteredAddress = jsonData.getJSONObject("registered_address");
            carInfo.setCity(jsonRegisteredAddress.optString("area_name"));

            final JSONObject jsonTradingAddress = jsonData.getJSONObject("trading_address");
            final String car_address = jsonTradingAddress.optString("area_name");
            // An empty trading area is shown as "全国" (nationwide).
            carInfo.setTradingAdress(StringUtils.isEmpty(car_address) ? "全国" : car_address);

            /** 车源外观 */
            final JSONArray jsonAppearances = jsonData.getJSONArray("appearances");
            String appearance = "";
            if(jsonAppearances != null){
                final int art_len = jsonAppearances.length();
                for (int i = 0; i < art_len; i++) {
                    final JSONObject jsonObj = jsonAppearances.getJSONObject(i);
                    final String appearance_name = jsonObj.optString("color_name");
                    // Colour names are joined with commas. For example, [red, black] gives
                    // "red,black".
                    appearance = (i == 0) ? appearance_name : (appearance + "," + appearance_name);
                }
            }

            /** 车源内饰 */
            final JSONArray jsonInteriors = jsonData.getJSONArray("interiors");
            String car_interior = "";
            if(jsonInteriors != null){
                final int int_len = jsonInteriors.length();
                for (int i = 0; i < int_len; i++) {
                    final JSONObject jsonObj = jsonInteriors.getJSONObject(i);
                    final String interiors_name = jsonObj.optString("color_name");
                    car_interior = (i == 0) ? interiors_name : (car_interior + "," + interiors_name);
                }
            }
            // Exterior and interior colours are joined by "/", with an empty side shown as "不限"
            // (any). For example, "red,black/不限".
            carInfo.setCarColor((StringUtils.isEmpty(appearance) ? "不限" : appearance) + "/" + (StringUtils.isEmpty(car_interior) ? "不限" : car_interior));
            carInfo.setExpiredDays(jsonData.optString("expired_days"));
            // Both flags are kept in fields, because onClick and toggleFollow read them after this
            // method returns.
            expiredFlag = jsonData.optInt("is_expired", 0);
			carInfo.setIsExpired(expiredFlag);
            followedFlag = jsonData.optInt("is_followed", 0);
			carInfo.setIsFollowed(followedFlag);

            // The key is literally "self-support", with a hyphen.
            ownFlag = jsonData.optInt("self-support", 0); //是否自营车源 0 否，1是
            carInfo.setIsOwns(ownFlag);
            carInfo.setMark(jsonData.optString("remarks", "")); //车源描述
			
            final JSONObject jsonUser = jsonData.getJSONObject("user");
            carInfo.setNowContact(jsonUser.optString("mobile"));
            final String tencentyun_account = jsonUser.optString("tencentyun_account");
            carInfo.setTencentyunAccount(tencentyun_account);
            carInfo.setUser_name(jsonUser.optString("name"));
            carInfo.setUser_avatar(jsonUser.optString("avatar"));
			// The listing is the user's own only when both IM accounts are non-empty and equal.
			// Self-support is checked first and takes precedence. The follow button shows in all
			// three cases unless the isShowFollow extra said false.
			final String myTencentyunAccount = AppContext.getInstance().loadUser().getTencentyunAccount();
			if (ownFlag == 1) {// 自营车
				tvTitle.setText(R.string.category_2_text);
				followTv.setVisibility(showFollow ? View.VISIBLE : View.GONE);
				selfMarkingImg.setVisibility(View.VISIBLE);
			} else if(!StringUtils.isEmpty(myTencentyunAccount) && !StringUtils.isEmpty(tencentyun_account) && myTencentyunAccount.equals(tencentyun_account)){
				tvTitle.setText(R.string.my_car_source); //我的车源
				followTv.setVisibility(showFollow ? View.VISIBLE : View.GONE);
				selfMarkingImg.setVisibility(View.GONE);
			} else {// other
				tvTitle.setText(R.string.car_source_details);
				followTv.setVisibility(showFollow ? View.VISIBLE : View.GONE);
				selfMarkingImg.setVisibility(View.GONE);
			}

			// An expired listing shows the expired badge and switches the follow button's text and
			// border to a translucent colour. Otherwise it shows the white outline set in
			// setupViews.
			if(expiredFlag== 1){
				messageExpiredImg.setVisibility(View.VISIBLE);
				followTv.setTextColor(Color.parseColor("#88F0F0F0")); //text color
				followBackground.setColor(Color.parseColor("#00000000"));
				followBackground.setStroke(StringUtils.dpToPx(this, 1.0F), Color.parseColor("#88F0F0F0")); // border color
				followBackground.setCornerRadius(StringUtils.dpToPx(this, 4.0F));
			}else{
				messageExpiredImg.setVisibility(View.GONE);
				followTv.setTextColor(Color.parseColor("#FFFFFF")); //text color
				followBackground.setColor(Color.parseColor("#00000000"));
				followBackground.setStroke(StringUtils.dpToPx(this, 1.0F), Color.parseColor("#ffffff")); // border color
				followBackground.setCornerRadius(StringUtils.dpToPx(this, 4.0F));
			}

            // Label "+关注" (follow) when not followed, and "取消关注" (unfollow) when followed.
            if (followedFlag == 0) followTv.setText("+关注");
            else followTv.setText("取消关注");
			
			followTv.setOnClickListener(this);

            // The banner refresh runs before the adapter gets the CarInfo.
            refreshBanner();
            adapter.setCarSource(carInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast("数据异常");
		}
	}

	/**
	 * isFollowed true POSTs to /follow and false to /unfollow. Both callbacks dismiss the loading
	 * dialog.
	 */
	private void toggleFollow(final boolean isFollowed) {
		if (!NetworkUtils.isNetworkAvailable()){
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			return;
		} else {
			// dialogShowing is set just before showLoadingDialog. The dialog stays up until a
			// callback dismisses it.
			dialogShowing = true;
			showLoadingDialog("请求中，请稍后...");

			// 根据是否是关注或取消关注，请求不同的api
			final String followUri = "api/car/sales/" + saleId + "/follow";
			final String unFollowUrl = "api/car/sales/" + saleId + "/unfollow";

            UserApi.postByPath(isFollowed ? followUri : unFollowUrl, new HttpCallback() {
                @Override
                public void onError(int httpStatusCode, Call response, Exception error) {
                    LogUtils.log("关注/取消关注 onError", " == " + (error != null ? error.getMessage() : null));
					dismissLoadingDialog();

					// As in loadDetails, the toast shows the parsed error message or the generic
					// service-exception text.
					ApiResult er = new ApiResult();
					if (error != null) {
						er = JsonParser.parseResult(error.getMessage());
					}
					if (UserApi.checkResponseCode(activityRef, httpStatusCode, er.getMessage(), "")) {

					}
					else if (httpStatusCode == 404) {

					}
					if(!StringUtils.isEmpty(er.getMessage())) {
						AppContext.showToast(er.getMessage());
					} else {
						AppContext.showToast(CarSourceDetailsActivity.this.getResources().getString(R.string.service_exception));
					}
				}

				@Override
				public void onResponse(int httpStatusCode, String response) {
					LogUtils.log("关注/取消关注", "httpStatusCode == " + httpStatusCode + " // response == " + response);
					dismissLoadingDialog();

					ApiResult er = JsonParser.parseResult(response);
					// A failed check or a 404 only shows a toast, and followedFlag keeps its old
					// value.
					if (UserApi.checkResponseCode(activityRef, httpStatusCode, "", response)){
						if (!StringUtils.isEmpty(er.getMessage())) {
							AppContext.showToast(er.getMessage());
						}
						else {
							AppContext.showToast(CarSourceDetailsActivity.this.getResources().getString(R.string.service_exception));
						}
					} else if (httpStatusCode == 404) {
						if (!StringUtils.isEmpty(er.getMessage())) {
							AppContext.showToast(er.getMessage());
						}
						else {
							AppContext.showToast(CarSourceDetailsActivity.this.getResources().getString(R.string.service_exception));
						}
					} else {
						// On success, followedFlag and the label change locally and the details
						// are not reloaded. For example, following sets followedFlag to 1 and the
						// label to "取消关注" (unfollow).
						if (isFollowed) {
							AppContext.showToast("已关注");
							followedFlag = 1;
						} else {
							AppContext.showToast("已取消关注");
							followedFlag = 0;
						}
						if (followedFlag == 0) followTv.setText("+关注");
						else followTv.setText("取消关注");
					}
				}
			});
		}
	}

	/**
	 * 轮播广告添加点击事件监听
	 */
	private class BannerItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
		
		/**
		 * Gallery positions are unbounded, so each callback maps a position to an image index with
		 * modulo. An empty list counts as 1 to avoid dividing by zero.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (images != null) {
				int count = images.size();
				count = count == 0 ? 1 : count;
				// With 3 images, position 301 maps to index 1.
				position = position >= count ? position % count : position; // mod(position, count)
				// Resetting the counter means that after a manual swipe the next automatic switch
				// waits a full three passes again.
				autoScrollTick = 0;
				currentIndex = position;
				bannerScrollPoints.selectPoint(position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Collects the non-empty image URLs and opens ImagePagerActivity on them at the mapped
			// position. Nothing opens if there are no URLs.
			if (images != null) {
				int count = images.size();
				count = count == 0 ? 1 : count;
				position = position >= count ? position % count : position;
				List<String> urls = new ArrayList<String>();
				for(int i = 0 ; i < images.size(); i++){
					String img = images.get(i).getImage();
					if(!StringUtils.isEmpty(img)){
						urls.add(img);
					}
				}
				
				if(urls.size() > 0){
                    ImagePagerActivity.start(activityRef, urls, position, null, false);
				}
			}
		}
	}
	
	/**
	 * 轮播图 Adapter
	 *
	 */
	public class BannerAdapter extends BaseAdapter {

		/**
		 * Turns the image list into an endless gallery source. Every position is reduced modulo
		 * the image count.
		 */
		@Override
		public int getCount() {
			// Integer.MAX_VALUE makes the gallery scroll endlessly. An empty or null list reports
			// 0, so the gallery shows nothing.
			return images != null && images.size() > 0 ?  Integer.MAX_VALUE : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there are no images, and otherwise the image at position modulo
			// the count.
			int count = images == null ? 0 : images.size();
			count = count == 0 ? 1 : count;
			position = position >= count ? position % count : position;
			return images == null || images.size() == 0 ? null : images.get(position);
		}

		@Override
		public long getItemId(int position) {
			int count = images == null ? 0 : images.size();
			count = count == 0 ? 1 : count;
			position = position >= count ? position % count : position;
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (this != null) {
				// Maps the position into the image list, then reuses the row's ViewHolder through
				// the view tag or inflates a new row.
				int count = images == null ? 0 : images.size();
				count = count == 0 ? 1 : count;
				position = position >= count ? position % count : position; // mod

				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = LayoutInflater.from(activityRef).inflate(R.layout.banner_gallery_item, null);
					holder.imageView = (ImageView)convertView.findViewById(R.id.item_icon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
				}
				
				// Safe to index because position has already been reduced modulo a non-zero count,
				// and getCount reports 0 when images is empty.
				BannerItem item = images.get(position);
				
				final int bannerWidth = AppContext.screenWidth;
				final int bannerHeight = NetworkUtils.isTablet() ? 260 : 140;
				final int bannerHeightDp = StringUtils.dpToPx(activityRef, bannerHeight);
				
				// Each item is sized to the banner: the screen width by 140 dp, or 260 dp on a
				// tablet.
				LinearLayout.LayoutParams backViewLayoutParamsFC = new LinearLayout.LayoutParams(bannerWidth, bannerHeightDp);
				holder.imageView.setLayoutParams(backViewLayoutParamsFC);
				
				// An item with a null or empty URL shows the default banner icon. Otherwise
				// ImageLoader fetches the image, using the same icon as placeholder and error
				// image.
				if(item.getImage()==null || item.getImage().equals("")){
					ImageUtils.loadImage(activityRef, holder.imageView, R.drawable.banner_default_icon);
				}else{
					ImageLoader.load(activityRef, item.getImage(), R.drawable.banner_default_icon, R.drawable.banner_default_icon, holder.imageView);
				}
				
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
		}
	}
	
	/**
	 * 轮播自动播放
	 */
	class AutoScrollTask implements Runnable{

		/**
		 * Loops until autoScrolling is false. Each pass sleeps 2.5 seconds, and every third pass
		 * with more than one image moves the gallery on.
		 */
		@Override
		public void run() {
			try {
				while (autoScrolling) {
					// 当列表数据大于1时才执行滚动
					if (images != null && images.size() > 1) {
						
						// 计时达到3时实行图片的切换
						if (autoScrollTick++ >= 2) {
							// The post-increment fires when the counter already holds 2, so with
							// counts 0, 1, 2 the image changes on every third pass, about 7.5
							// seconds apart.
							autoScrollTick = 0;
							currentIndex++;
							// 切换到下组图标
							if (currentIndex > images.size() -1) {
								// Wraps currentIndex back to the first image after the last one.
								// For example, with 3 images, 2 becomes 0.
								currentIndex = 0;
							}
							// 模拟滑动切换图片
							final MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200.0F, 265.33334F, 0);
							// Touch events are created on this thread and handed to
							// BannerGallery.onFling with zero velocity to move the gallery.
							final MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
									SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 89.333336F, 260.00003F, 0);
							
							// The gallery is flung on the UI thread, which owns its views.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The null check skips the fling after stopAutoScroll has
									// dropped the gallery.
									if(bannerGallery!=null){
										LogUtils.log("aabbccgallery", "sssssss");
										bannerGallery.onFling(downEvent, upEvent, 0, 0);
									}
								}
							});
								
						}
					}
					// The sleep also sets how quickly the loop notices that autoScrolling has
					// become false.
					Thread.sleep(2500L);
				}
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, ends the loop, and the thread
				// finishes.
				e.printStackTrace();
			}
		}
		
	}
	
	
}
