/*
 * Shows one web page, passed in by intent, inside a MyWebView, with a title bar, a loading/error
 * overlay and a back button. onCreate builds the URL from the intent, then initWebSettings
 * installs settings, clients and the JavaScript bridge before initPage loads the page, so that
 * order must hold. The WebViewClient drives the overlay: navigation shows loading, a finished page
 * hides it, and codes 404 or 500 show the network error view, whose click retries currentUrl. The
 * back key and the back icon share one rule: leave landscape first, else go back in history and
 * reload, else finish.
 */
package com.dordavio.chaoshi.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.PhoneDialer;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.widget.MyWebView;
import com.umeng.socialize.UMShareAPI;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseAppCompatActivity implements
		android.view.View.OnClickListener {

	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;

	@Bind(R.id.webview)
	MyWebView mWebView;
	@Bind(R.id.error_layout)
	EmptyLayout mErrorLayout;

	/**
	 * Set to the built URL in onCreate and to each finished page's URL in onUrlFinished; the error
	 * layout's retry loads it.
	 */
	private String currentUrl = DEFAULT_URL;
	private HYQCJavaScriptInterface jsBridge;
	private Activity activity;
	private GestureDetector gestureDetector; // 借此处理双击事件
	private int doubleTapCount = 1;// 计算双击次数
	private int webViewType = -1;
	public static final String DEFAULT_URL = "http://www.baidu.com/";
	/**
	 * Set when going back in history; onUrlFinished then reloads the restored page once and clears
	 * it.
	 */
	private boolean reloadPending = false;
	/**
	 * The url extra as received, before the query parameters are appended.
	 */
	private String originalUrl;
	private CookieManager cookieManager;
	/**
	 * Holds the live activity from onCreate until onDestroy, then null.
	 */
	public static WebViewActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_browser_layout);
		StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		ButterKnife.bind(this);
		instance = this;
		activity = this;
		webViewType = getIntent().getIntExtra("webview_type", -1);
		// The url extra must be present, since contains is called on it directly.
		currentUrl = getIntent().getStringExtra("url");
		originalUrl = currentUrl;
		if (!currentUrl.contains("?")) {
			currentUrl += "?seatParam=1";
		}
		String version = "v1";
		currentUrl += "&version=" + version + "&appversion="
				+ NetworkUtils.getVersionName();
		LogUtils.log("apptest", currentUrl);
		// Settings and clients must be installed before initPage calls loadUrl, or the first page
		// would load without them.
		initWebSettings();
		initPage();// 设置顶部状态条
		applyFonts();
		ActivityStack.getInstance().push(this);
	}

	private void applyFonts() {
		// Each listed TextView gets the FontHelper typeface; only the title is listed.
		TextView[] tvs = { tvTitle };
		for (int i = 0; i < tvs.length; i++) {
			FontHelper.getInstance(this).applyTo(tvs[i]);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initPage() {
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        // The menu slot is reused as a back button, and its click goes to onClick.
        ivMenu.setImageResource(R.drawable.back_icon);
        ivMenu.setOnClickListener(this);
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
		mWebView.setVisibility(View.VISIBLE);
		setPendingMessage("h5_" + title);
		// Shows loading first. Without a network the page is not requested and the error view
		// stays until tapped; a tap repeats the same check and loads currentUrl.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			mWebView.loadUrl(currentUrl);
		} else {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
		// 借此处理双击事件
		gestureDetector = new GestureDetector(this, new DoubleTapListener());
		// Every touch on the web view goes through the detector, and the detector's return value
		// is reported as whether the event was consumed.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				if (mWebView != null) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					if (NetworkUtils.isNetworkAvailable()) {
						mWebView.loadUrl(currentUrl);
					} else {
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}
			}

		});

	}

	private void enableFullscreen() {
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

    /**
	 * 取消全屏
	 */
	private void disableFullscreen() {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// Clears only the fullscreen bit in the window attributes, leaving the other flags as they
		// were.
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_menu:
            // 横屏返回竖屏
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				disableFullscreen();

			} else if (mWebView != null && mWebView.canGoBack()) {
				// Set before goBack so the page restored from history is reloaded once it
				// finishes.
				reloadPending = true;
				mWebView.goBack();
			} else {
				finish();
			}
            break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to UMShareAPI as well.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Applies the value stored under the DordaVio_cookie property to url as a cookie. It needs
	 * cookieManager, which initWebSettings assigns.
	 */
	protected void syncCookie(WebView webView, String url) {
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		cookieManager.setCookie(url,
				AppContext.getInstance().getProperty("DordaVio_cookie"));
	}

	protected void onUrlFinished(WebView view, String url) {
		currentUrl = url;
		LogUtils.log("onUrlFinished title", " --------- " + view.getTitle());
		// The reload runs here, after the back navigation has finished. The flag is cleared so the
		// reload's own finish does not reload again.
		if (reloadPending) {
			if (mWebView != null) {
				mWebView.reload();
				reloadPending = false;
			}
		}
		if (!StringUtils.isEmpty(view.getTitle())) {
		}
		// Hides the overlay for every finished page except when the error layout reports state 1.
		if (mErrorLayout.getErrorState() != 1) {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
	}

	protected void onPageStart(WebView view, String url) {

	}

	protected void onFaviconReceived(WebView view, Bitmap favicon) {

	}

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Defaults to true, so an empty url and tel: links are not loaded by the WebView.
			boolean ret = true;
			LogUtils.log("refreshaa", "a");
			if (!StringUtils.isEmpty(url)) {
				if (url.startsWith("tel:")) {
					// tel: links open the dialer instead of loading in the page.
					PhoneDialer phoneDialer = new PhoneDialer(WebViewActivity.this);
					phoneDialer.dial(url);
				} else {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					// Other links show loading and get the default handling from the base client.
					ret = super.shouldOverrideUrlLoading(webView, url);

				}

			}
			return ret;
		}

		@Override
		@SuppressLint("NewApi")
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			LogUtils.log("getErrorCode()", " =========== "
					+ error.getErrorCode());
			if (error != null) {
				// Only codes 404 and 500 switch to the error view; other errors leave the overlay
				// as it is.
				if (error.getErrorCode() == 404 || error.getErrorCode() == 500) {
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}
			}
		}

		// Older callback signature, applying the same 404/500 rule for platforms that call this
		// variant.
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (errorCode == 404 || errorCode == 500) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.log("refreshaa", "b");
			// Every finished page goes through onUrlFinished, which records the URL, handles a
			// pending reload and updates the overlay.
			onUrlFinished(view, url);
		}

	};

	@SuppressLint("ParcelCreator")
	class HYQCJavaScriptInterface implements Parcelable {

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

	}

	/**
	 * Webview 高级设置
	 */
	@SuppressLint("JavascriptInterface")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initWebSettings() {
		cookieManager = CookieManager.getInstance();

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// The check passes from API 20 on. NEVER_ALLOW stops an https page from loading http
		// content.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            mWebView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

		// 加载与网络相关
		mWebView.getSettings().setBlockNetworkImage(false);
		// The cache policy is fixed once here from the network state at creation: online always
		// fetches fresh, and offline reads only the cache.
		if (NetworkUtils.isNetworkAvailable()) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ONLY);
		}

		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }

		// Appends /hyqcClient to the platform user agent, so every request from this view carries
		// it.
		String ua = mWebView.getSettings().getUserAgentString() + "/hyqcClient";
		mWebView.getSettings().setUserAgentString(ua);

		mWebView.setWebViewClient(webViewClient);
		// Handles video fullscreen; see FullscreenChromeClient.
		mWebView.setWebChromeClient(new FullscreenChromeClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		jsBridge = new HYQCJavaScriptInterface();

		mWebView.addJavascriptInterface(jsBridge, "hyqcClient");
		mWebView.setOnScrollChangeListener(new MyWebView.ScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {

			}

			@Override
			public void onScrollStart(int l, int t, int oldl, int oldt) {

			}

			@Override
			public void onScrollEnd(int l, int t, int oldl, int oldt) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Returns false after handling back itself; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 横屏返回竖屏
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				disableFullscreen();
			} else if (mWebView != null && mWebView.canGoBack()) {
				reloadPending = true;
				mWebView.goBack();
			} else {
				finish();
			}
			ret = false;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the web view only on API 11 and up, and only while it still exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& mWebView != null) {
			mWebView.onPause();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finish(this);
		// Clears the history and destroys the view, then nulls both the field and the static
		// instance.
		mWebView.clearHistory();
		mWebView.destroy();
		mWebView = null;
		instance = null;
	}

	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 双击监听
		 */
		public boolean onDoubleTap(MotionEvent e) {
			// Both branches increment, so doubleTapCount simply counts double taps starting from
			// 1; the returned result comes from the base listener.
			if (doubleTapCount % 2 == 0) {
				doubleTapCount++;
			} else {
				doubleTapCount++;
			}
			return super.onDoubleTap(e);
		}
	}

	/**
	 * 处理视频全屏
	 * 
	 */
	private class FullscreenChromeClient extends WebChromeClient {

		/**
		 * Puts the player view in the web view's parent, hides the web view and switches to
		 * landscape fullscreen. The callback and view are kept for onHideCustomView.
		 */
		public void onShowCustomView(View v, CustomViewCallback cb) {
			customViewCallback = cb;
			customView = v;
			((ViewGroup) mWebView.getParent()).addView(v);
			mWebView.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			enableFullscreen();

		}

		private CustomViewCallback customViewCallback = null;
		private View customView = null;

		@Override
		public void onHideCustomView() {
			// Tells the player the custom view is gone, then restores portrait, the window flags
			// and the web view.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			disableFullscreen();
			((ViewGroup) mWebView.getParent()).removeView(customView);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}


}
