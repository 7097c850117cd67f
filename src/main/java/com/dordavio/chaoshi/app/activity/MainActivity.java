/*
 * Hosts the app's bottom tab bar, built from TabType, and drives the sign-in follow-up prompts,
 * the publish menu, update checks and status-bar styling. onCreate binds the tab host, runs
 * initTabHost (which also creates the back-press handler that onKeyDown uses) and posts the first
 * update check. onResume may repeat that check, and for signed-in users it signs in to IM and
 * shows password, account-binding or phone prompts, chosen by AppContext.retryCount. The untitled
 * middle tab opens a lazily built PublishDialog instead of a page. IM activity and permission
 * results are forwarded to ImLoginManager, and updateUnreadDot toggles the badge taken from the 消息
 * tab.
 */
package com.dordavio.chaoshi.app.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.config.TabType;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.PublishDialog;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.BackPressExit;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.tencentim.ImLoginManager;
import com.tencent.imsdk.TIMManager;
import com.dordavio.chaoshi.app.util.AppUpdater;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.RomChecker;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.MyFragmentTabHost;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Acts as the touch listener of titled tabs and as the tab-change listener; its
 * View.OnClickListener method has an empty body.
 */
public class MainActivity extends BaseAppCompatActivity implements
		View.OnClickListener, View.OnTouchListener, TabHost.OnTabChangeListener {
	/**
	 * Filled by MainActivity$$ViewBinder during ButterKnife.bind and set to null on unbind.
	 */
	@Bind(android.R.id.tabhost)
	MyFragmentTabHost  mTabHost;

	protected static final String TAG = MainActivity.class.getSimpleName();
	private BackPressExit backPressHandler;
	private PublishDialog publishDialog;
	private TextView unreadDot;

	/**
	 * Indexes 0 to 2 of the first three tabs, which addTabs adds in TabType declaration order.
	 */
	public static final int FIRST_TAB = 0;
	public static final int SECOND_TAB = 1;
	public static final int THIRD_TAB = 2;

	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	private MainActivity currentActivity;
	/**
	 * Public so other code can turn it on; onCreate resets it to false, so the check in onResume
	 * runs only after something sets it to true.
	 */
	public boolean needsResumeCheck = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// ButterKnife.bind must run before initTabHost, because that method uses mTabHost
		// straight away.
		StatusBarUtil.from(MainActivity.this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		ButterKnife.bind(this);
		currentActivity = MainActivity.this;
		needsResumeCheck = false;
		initTabHost();
		ActivityStack.getInstance().push(MainActivity.this);
		// A post on the decor view waits until the view is attached and its queued work runs;
		// checkUpdate then adds a further 2000 ms delay.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				checkUpdate();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * 自重新启动应用程序
	 */
	@Override
	protected void navigateHome(){
		// Builds the app's own launcher intent; CLEAR_TOP, finish and System.exit(0) end this
		// process so that the relaunch starts from fresh state.
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		MainActivity.this.finish();
		System.exit(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra defaults to 6, which does nothing; 9 restarts the app through
		// navigateHome, and any other value is ignored.
		int action = intent.getIntExtra("key_home_action", 6);
		switch (action) {
			case 9:
				navigateHome();
				break;
			case 6:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// The setting defaults to true. When it is false, back is passed on to
			// super.onKeyDown.
			if (AppContext.getBoolean("DORDAVIO_KEY_DOUBLE_CLICK_EXIT", true)) {
				// Needs backPressHandler, which initTabHost creates; its return value decides
				// whether the back key counts as consumed.
				return backPressHandler.handleExitKey(keyCode, event);
			}
		}else{
			// Any other key is logged and passed on unchanged.
			LogUtils.log("keyCode=======", "==="+keyCode+"===="+event.getKeyCode());
			return super.onKeyDown(keyCode,event);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Set in onPause and cleared at the end of onResume, so the first onResume after onCreate
	 * (paused still false) does not repeat the check that onCreate already posted.
	 */
	private boolean paused = false;
	@Override
	public void onPause(){
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(paused && needsResumeCheck){
			checkUpdate();
		}
		paused=false;

		// These prompts are considered on every resume of a signed-in user; which one applies
		// depends on AppContext.retryCount compared with its state constants.
		if(AppContext.getInstance().isLoggedIn()){
			// Signed in to the app but not yet to IM (at start, or back from the login screen).
			if (TIMManager.getInstance().getLoginUser() == null) {
				ImLoginManager.getInstance(MainActivity.this).navToLogin();
			}
			// stateActive checks the password first and the QQ/WeChat binding only when a password
			// exists.
			if(AppContext.getInstance().retryCount==AppContext.stateActive){
				UserInfo user = AppContext.getInstance().loadUser();
				// An empty or "0" hasPassword means no password is set; the prompt appears only
				// while isFirstLogin() is true, and setFirstLogin(false) is called before the
				// dialog shows.
				if (StringUtils.isEmpty(user.getHasPassword())
						|| user.getHasPassword().equals("0")) {
					if(AppContext.getInstance().isFirstLogin()){
						AppContext.getInstance().setFirstLogin(false);
						// dialogStyle is static on ConfirmDialog, so it is set to 0 before each
						// createConfirmDialog call, whatever another screen left in it.
						ConfirmDialog.dialogStyle = 0;
						ConfirmDialog confirmDialog=DialogFactory
								.createConfirmDialog(MainActivity.this);
						confirmDialog.setMessage("您还未设置密码，点击\"去设置\"到设置页面进行设置，点击\"暂不\"表示暂不设置。");
						confirmDialog.setCanceledOnTouchOutside(true);
						confirmDialog.setNegativeButton("暂不",null);
						// Action 0 makes SettingDialogClickListener open the password screen.
						confirmDialog.setPositiveButton("去设置", new SettingDialogClickListener(0));
						confirmDialog.show();
					}

				}else if (StringUtils.isEmpty(user.getQqIdentifier()) && StringUtils.isEmpty(user.getWechatIdentifier())) {
					//未绑定QQ和微信时给出提示
					if(!AppContext.getInstance().shouldShowBingTips()){
						AppContext.getInstance().setBingTipsShown(true);
						showBindDialog(-1);
					}
				}else{
					// The both-empty case was handled above, so at most one of the two checks
					// below can pass. Both share one shouldShowBingTips gate, and
					// setBingTipsShown(true) runs before the dialog.
					if (StringUtils.isEmpty(user
							.getQqIdentifier())) {
						if(!AppContext.getInstance().shouldShowBingTips()){
							AppContext.getInstance().setBingTipsShown(true);
							showBindDialog(0);
						}
					}
					if (StringUtils.isEmpty(user
							.getWechatIdentifier())) {
						if(!AppContext.getInstance().shouldShowBingTips()){
							AppContext.getInstance().setBingTipsShown(true);
							showBindDialog(1);
						}
					}
				}
			}else if(AppContext.getInstance().retryCount==AppContext.stateNone){
				UserInfo user = AppContext.getInstance().loadUser();
				LogUtils.log("user.getIdentifierQQ()"," ========== "+user.getQqIdentifier());
				LogUtils.log("user.getWechatIdentifier()"," ========== "+user.getWechatIdentifier());
				if (StringUtils.isEmpty(user.getQqIdentifier()) && StringUtils.isEmpty(user.getWechatIdentifier())) {
					//未绑定QQ和微信时给出提示
					if(!AppContext.getInstance().shouldShowBingTips()){
						AppContext.getInstance().setBingTipsShown(true);
						showBindDialog(-1);
					}
				}else{
					if (StringUtils.isEmpty(user
							.getQqIdentifier())) {
						if(!AppContext.getInstance().shouldShowBingTips()){
							AppContext.getInstance().setBingTipsShown(true);
							showBindDialog(0);
						}
					}
					if (StringUtils.isEmpty(user
							.getWechatIdentifier())) {
						if(!AppContext.getInstance().shouldShowBingTips()){
							AppContext.getInstance().setBingTipsShown(true);
							showBindDialog(1);
						}
					}
				}
			}else if(AppContext.getInstance().retryCount==AppContext.statePending||AppContext.getInstance().retryCount==AppContext.stateDone){
				UserInfo user = AppContext.getInstance().loadUser();
				if (StringUtils.isEmpty(user.getMobile())){
					ConfirmDialog.dialogStyle = 0;
					ConfirmDialog confirmDialog = DialogFactory
							.createConfirmDialog(MainActivity.this);
					confirmDialog.setMessage("您还未绑定手机号，点击\"去绑定\"到绑定页面进行绑定，点击\"暂不\"表示暂不绑定。");
					confirmDialog.setCanceledOnTouchOutside(true);
					confirmDialog.setNegativeButton("暂不",null);
					// Action 1 makes SettingDialogClickListener open the phone-binding screen.
					confirmDialog.setPositiveButton("去绑定", new SettingDialogClickListener(1));
					confirmDialog.show();
				}
			}
		}
	}
	/**
	 * thirdType -1 names both accounts, 0 names QQ and 1 names WeChat; any other value leaves the
	 * message unset. In every case the positive button opens the personal info screen.
	 */
	private void showBindDialog(int thirdType) {
		LogUtils.log("thirdType"," ========== "+thirdType);
		ConfirmDialog.dialogStyle = 0;
		ConfirmDialog confirmDialog = DialogFactory
				.createConfirmDialog(MainActivity.this);
		if(thirdType==-1){
			confirmDialog.setMessage("您还未绑定微信和QQ，点击\"去绑定\"到个人信息页面进行绑定，点击\"暂不\"表示暂不绑定。");
		}else if(thirdType==0){
			confirmDialog.setMessage("您还未绑定QQ，点击\"去绑定\"到个人信息页面进行绑定，点击\"暂不\"表示暂不绑定。");
		}else if(thirdType==1){
			confirmDialog.setMessage("您还未绑定微信，点击\"去绑定\"到个人信息页面进行绑定，点击\"暂不\"表示暂不绑定。");
		}
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setNegativeButton("暂不",null);
		confirmDialog.setPositiveButton("去绑定", new PersonalInfoClickListener());
		confirmDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the ActivityStack push made in onCreate.
		ActivityStack.getInstance().finish(MainActivity.this);
		AppUpdater.reset();
		currentActivity = null;
	}

	public void initTabHost() {
		// Created here rather than in onCreate, so onKeyDown depends on initTabHost having run.
		backPressHandler = new BackPressExit(this);
		// R.id.realtabcontent is the container where the tab host places each tab's fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		// setShowDividers exists from API 11; 0 equals LinearLayout.SHOW_DIVIDER_NONE, which hides
		// the separators between tabs.
		if (Build.VERSION.SDK_INT > 10) {
			mTabHost.getTabWidget().setShowDividers(0);
		}
		addTabs();
		// The change listener is attached only after the tabs and the first selection are in
		// place, so setup does not call onTabChanged.
		mTabHost.setCurrentTab(0);
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	/** 初始化底部选项卡 */
	private void addTabs() {
		// Tabs are added in TabType declaration order, so each tab's index in the tab widget
		// equals tabType.ordinal(); the getChildAt calls below rely on that.
		for (final TabType tabType : TabType.values()) {
			TabHost.TabSpec spec = mTabHost
					.newTabSpec(tabType.getResName() == -1 ? "" : getString(tabType                            .getResName()));
			View tabIndicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
			ImageView mImageView = (ImageView) tabIndicator.findViewById(R.id.img);
			TextView textView = (TextView) tabIndicator.findViewById(R.id.tab_title);
			ImageView middler_img=(ImageView) tabIndicator.findViewById(R.id.middler_img);
			//设置标题字体
			FontHelper.getInstance(this).applyTo(textView);
			Drawable drawable = getResources().getDrawable(tabType.getResIcon());
			// The publish tab shows only middler_img, while titled tabs show their icon and title.
			if(tabType.getResName() == -1){
				mImageView.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				middler_img.setVisibility(View.VISIBLE);
			}else{
				middler_img.setVisibility(View.GONE);
				mImageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				mImageView.setImageDrawable(drawable);
				textView.setText(getString(tabType.getResName()));
				// The badge view is kept only for the tab whose title text is 消息; if no tab has
				// that title, unreadDot stays null and updateUnreadDot does nothing.
				if(getString(tabType.getResName()).equals("消息")){
					unreadDot = (TextView) tabIndicator.findViewById(R.id.unread_red_circle);
				}
			}

			// 设置Tab的图标和标题
			spec.setIndicator(tabIndicator);

			// Each spec needs content, but this View is an empty placeholder; the page itself
			// comes from the fragment class passed to addTab.
			spec.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return new View(MainActivity.this);
				}
			});
			mTabHost.addTab(spec, tabType.getClz(), null);
			// These listeners are set after addTab, once the indicator is a child of the tab
			// widget.
			if(tabType.getResName() == -1){
				mTabHost.getTabWidget().getChildAt(
						tabType.ordinal()).setOnTouchListener(null);
				// Setting a click listener on the indicator after addTab replaces the one the tab
				// widget installed, so tapping the publish tab opens the dialog instead of
				// selecting that tab.
				tabIndicator.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPublishDialog();
					}
				});
			}else{
				// Titled tabs report touches to onTouch, which returns false so that normal tab
				// selection still happens.
				mTabHost.getTabWidget().getChildAt(
						tabType.ordinal()).setOnTouchListener(this);
			}
		}
	}

	public void showPublishDialog() {
		// The dialog and its three listeners are built once and reused on later taps.
		if (publishDialog == null) {
			publishDialog = new PublishDialog(MainActivity.this);

			// 发布车源
			publishDialog.setArticleClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Level "2" (dealer, per the comment) may publish; "1" gets the
					// dealer-certification toast; an empty or any other value gets the general
					// certification toast. Signed-out users go to LoginActivity.
					if(AppContext.getInstance().isLoggedIn()){
						String authentication_level=AppContext.getInstance().loadUser().getAuthenticationLevel();
						if (StringUtils.isEmpty(authentication_level)
								|| !(authentication_level.equals("1")||authentication_level.equals("2"))) {
							AppContext
									.showToast(
											"您还未进行认证，请到认证页面认证通过后才可发布车源！");
						}else if(authentication_level.equals("2")){//经销商
							Intent intent = new Intent(MainActivity.this,
									CarTypeActivity.class);
							intent.putExtra("publishType", 0);
							startActivity(intent);
						}else{
							AppContext
									.showToast(
											"您还未进行经销商认证，请到认证页面认证通过后才可发布车源！");
						}
					}else{
						Intent intent = new Intent();
						/* 创建Intent对象*/
						intent.setClass(MainActivity.this, LoginActivity.class);
						MainActivity.this.startActivity(intent);
					}
					// Dismissed on every path, including after a toast.
					publishDialog.dismiss();
				}
			});

			// 批量发布
			publishDialog.setMiniBlogClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same level rules as the single publish option, but this one opens
					// PublishBatchActivity with publishType 1.
					if(AppContext.getInstance().isLoggedIn()){
						String authentication_level=AppContext.getInstance().loadUser().getAuthenticationLevel();
						if (StringUtils.isEmpty(authentication_level)
								|| !(authentication_level.equals("1")||authentication_level.equals("2"))) {
							AppContext
									.showToast(
											"您还未进行认证，请到认证页面认证通过后才可批量发布车源！");
						}else if(authentication_level.equals("2")){//经销商
							Intent intent = new Intent(MainActivity.this,
									PublishBatchActivity.class);
							intent.putExtra("publishType", 1);
							startActivity(intent);
						}else{
							AppContext
									.showToast(
											"您还未进行经销商认证，请到认证页面认证通过后才可批量发布车源！");
						}
					}else{
						Intent intent = new Intent();
						/* 创建Intent对象*/
						intent.setClass(MainActivity.this, LoginActivity.class);
						MainActivity.this.startActivity(intent);
					}
					publishDialog.dismiss();
				}
			});

			// 发布寻车
			publishDialog.setLetterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finding a vehicle accepts level "1" or "2" and opens CarTypeActivity with
					// publishType 2; anything else, including empty, gets the certification toast.
					if(AppContext.getInstance().isLoggedIn()){
						String authentication_level=AppContext.getInstance().loadUser().getAuthenticationLevel();
						if (StringUtils.isEmpty(authentication_level)
								|| !(authentication_level.equals("1")||authentication_level.equals("2"))) {
							AppContext
									.showToast(
											"您还未进行认证，请到认证页面认证通过后才可发布寻车！");
						}else{
							Intent intent = new Intent(MainActivity.this,
									CarTypeActivity.class);
							intent.putExtra("publishType", 2);
							startActivity(intent);
						}
					}else{
						Intent intent = new Intent();
						/* 创建Intent对象*/
						intent.setClass(MainActivity.this, LoginActivity.class);
						MainActivity.this.startActivity(intent);
					}
					publishDialog.dismiss();
				}
			});
		}
		publishDialog.show();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Only the publish tab has an empty tag, so selecting it does not rebuild the options
		// menu.
		if (!StringUtils.isEmpty(tabId))
			supportInvalidateOptionsMenu();
	}

	protected void setStatusBarStyle(boolean isDarkStyle, int color) {
		// MIUI, Flyme and API 23+ can switch the colour of the status-bar icons through
		// setDarkStatusBar; the color argument is not used on that path.
		if (RomChecker.isMiui() || RomChecker.isFlyme() || android.os.Build.VERSION.SDK_INT >= 23) {
			setDarkStatusBar(isDarkStyle);
		} else {
			// 非小米、魅族且低于Build.VERSION_CODES.M时的处理方式
			Window window = getWindow();

			// On API 21 and 22 the window draws its own status-bar background in the given colour
			// and lays out content behind it; below 21 only the translucent flag is cleared.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);
			} else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

	/**
	 * 设置状态栏深色浅色切换
	 */
	protected void setDarkStatusBar(boolean dark) {
		if (RomChecker.isMiui()) {
			try {
				Window window = getWindow();
				Class clazz = getWindow().getClass();
				// Reads the value of the MIUI dark-mode flag by reflection and calls
				// Window.setExtraFlags(value, mask) with that flag as the mask.
				@SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				// Dark passes the flag as the value, which sets it; light passes 0 with the same
				// mask, which clears it.
				if (dark) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (RomChecker.isFlyme()) {
			try {
				Window window = getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// Flyme keeps its status-bar bits in the meizuFlags field; the bit constant is
				// static, hence getInt(null).
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				// Example: value 0b0100 with bit 0b0010 gives 0b0110 when dark and stays 0b0100
				// when light; other bits are kept.
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// Writing lp back with setAttributes applies the changed flags to the window.
				window.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//android6.0+原生支持改变状态栏字体颜色
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (dark) {
					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				} else {
					getWindow().getDecorView().setSystemUiVisibility(0);
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Passes the event to the activity's own touch handling; returning false leaves it
		// unconsumed, so the tab widget still performs its click and tab switch.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (view.equals(mTabHost.getCurrentTabView())) {
			}
		}
		return false;
	}
	/**
	 * 检测是否更新app版本
	 */
	private void checkUpdate() {
		// Runs only when the update-check setting (default true) is on and a network is available;
		// the check then runs 2000 ms later on the main thread, whose looper backs this Handler
		// when called from onCreate or onResume.
		if ( AppContext.getBoolean("DORDAVIO_KEY_CHECK_UPDATE",
			true)&& NetworkUtils.isNetworkAvailable()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// autoCheck is set to false on the shared AppUpdater instance before each
					// check.
					AppUpdater.getInstance(MainActivity.this).autoCheck = false;
					AppUpdater.getInstance(MainActivity.this).checkUpdate();
				}
			}, 2000);
		}
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to ImLoginManager after the base class has handled it.
		ImLoginManager.getInstance(MainActivity.this).handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Permission results go only to ImLoginManager; the base class implementation is not
		// called.
		ImLoginManager.getInstance(MainActivity.this).handlePermissionResult(requestCode, permissions, grantResults);
	}

	/**
	 * May be called from a background thread, because the view changes are posted with
	 * runOnUiThread. hasUnread true hides the dot and false shows it, and each call resets its
	 * background to point1.
	 */
	public void updateUnreadDot(final boolean hasUnread) {
		LogUtils.log("noUnread"," =========== "+ hasUnread);
		if (null != unreadDot) {
			runOnUiThread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					unreadDot.setVisibility(hasUnread ? View.GONE
							: View.VISIBLE);
					unreadDot.setBackground(getResources().getDrawable(R.drawable.point1));
				}
			});
		}
	}

	private boolean needsPermissions() {
		if (isAboveMarshmallow()) {
			ArrayList permissions = new ArrayList();
			// 0 is PackageManager.PERMISSION_GRANTED, so true means storage-write or phone-state
			// access is still missing.
			return checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0 || checkSelfPermission("android.permission.READ_PHONE_STATE") != 0;
		} else {
			// Before API 23 permissions are granted at install, so nothing needs requesting.
			return false;
		}
	}


	private boolean isAboveMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}



	/**
	 * Positive-button handler for the password and phone prompts: actionType 0 opens the password
	 * screen with passwordStatus 1, 1 opens the phone screen with setPhoneType 0, and any other
	 * value only dismisses.
	 */
	class SettingDialogClickListener implements
			DialogInterface.OnClickListener {
		private int actionType;
		public SettingDialogClickListener(int action) {
			this.actionType = action;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(actionType==0){
				Intent intent = new Intent(MainActivity.this, SettingPassWordActivity.class);
				intent.putExtra("passwordStatus", 1);
				startActivity(intent);
			}else if(actionType == 1){
				Intent intent = new Intent(MainActivity.this,
						SettingPhoneActivity.class);
				intent.putExtra("setPhoneType",
						0);
				startActivity(intent);
			}
			dialog.dismiss();
		}
	}
	/**
	 * Positive-button handler for every account-binding prompt from showBindDialog.
	 */
	class PersonalInfoClickListener implements
			DialogInterface.OnClickListener {

		public PersonalInfoClickListener() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(MainActivity.this, PersonalInforActivity.class);
			startActivity(intent);
			dialog.dismiss();
		}
	}
}
