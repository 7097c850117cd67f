/*
 * Drives the app's Tencent IM login. The constructor clears notifications, asks for phone-state
 * and storage permissions on Android 6.0 and later, and starts the IM and TLS SDKs, loading the
 * last identifier and sig into IMLoginManager. navToLogin checks the cached sig and its expiry,
 * and fetchSignAndLogin gets a new one from the server when needed. login then installs status and
 * connection listeners and calls LoginBusiness.loginIm with this object as the callback. onSuccess
 * marks the user as logged in, registers vendor push and moves off the splash or login screen,
 * while onError fetches a new sig once per navToLogin cycle.
 */
package com.dordavio.chaoshi.app.tencentim;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.activity.LoginActivity;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.activity.SplashActivity;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.tencentim.manager.IMLoginManager;
import com.dordavio.chaoshi.app.tencentim.manager.ChatManager;
import com.dordavio.chaoshi.app.tencentim.manager.ContactManager;
import com.dordavio.chaoshi.app.tencentim.utils.ImManager;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.huawei.android.pushagent.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.tlslibrary.interfacer.IMLoginCallback;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the login callback, the splash view and the request callback. Login results arrive at
 * onError and onSuccess, and TLS request results arrive at onRequestSuccess.
 */
public class ImLoginManager implements TIMCallBack, SplashView,
		IMLoginCallback {

	private static final String TAG = ImLoginManager.class.getSimpleName();
	
	/**
	 * Used for permissions, SDK start, push registration and toasts. onSuccess replaces it with
	 * the top activity on the stack.
	 */
	private Activity activity;
	private TLSService tlsService;
	/**
	 * Created once by getInstance and kept for the life of the process.
	 */
	private static ImLoginManager instance;

	/**
	 * The only request code that handleActivityResult acts on.
	 */
	private int loginRequestCode = 100;
	private int permissionRequestCode = 200;
	private final int unused = 0;
	/**
	 * Limits onError to one sig refetch. navToLogin clears it, and nothing else resets it.
	 */
	private boolean retriedWithNewSign = false;

	public void release() {
	}

	/**
	 * The SDK starts here only when no permission is missing. Otherwise it waits for
	 * handlePermissionResult.
	 */
	public ImLoginManager(Activity activity) {
		this.activity = activity;

		clearNotifications();
		List<String> permissions = new ArrayList<String>();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permissions.size() == 0) {
				initSdk();
			} else {
				// Request code 0 is the case that handlePermissionResult matches.
				activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
			}

		} else {
			initSdk();
		}
	}

	/**
	 * Only the first call's activity is used. Later arguments are ignored once the instance
	 * exists.
	 */
	public static ImLoginManager getInstance(Activity activity) {
		if (instance == null)
			instance = new ImLoginManager(activity);
		return instance;
	}
	
	/**
	 * The identifier and sig are stored first because the loginIm call at the end reads them back
	 * from IMLoginManager.
	 */
	public void login(String identifier, String userSig) {
		IMLoginManager.getInstance().setUserId(identifier);
		IMLoginManager.getInstance().setUserSig(userSig);
		
		TIMUserConfig userConfig = new TIMUserConfig();
		userConfig.setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				Log.d(TAG, "receive force offline message");

				// Clears the app session and closes every screen except MainActivity, then logs
				// out of IM and TLS and clears the cache.
				resetSession();
				logoutIm();
				AppContext.getInstance().clearCache();
				
		        // 延迟 500ms
		        Handler mHandler = new Handler();
				// After 500 ms it looks for MainActivity, the one screen resetSession leaves open.
				// The relogin dialog is shown only if MainActivity is still on the stack.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Activity mContext = ActivityStack.findActivity(MainActivity.class);
						
						// 清除上次调起弹窗标识 更改为默认 0
						ConfirmDialog.lastShowFlag = 0;
						
						if (mContext != null) {
							ConfirmDialog mDialog = DialogFactory.createConfirmDialog(mContext);
							mDialog.setMessage("您的账号已在其他终端登录,请重新登录");
							mDialog.setCanceledOnTouchOutside(true);
							mDialog.setNegativeButton("取消", null);
							mDialog.setPositiveButton("重新登录", new ReLoginClickListener());
							mDialog.show();
						}
					}
				}, 500);
			}

			@Override
			public void onUserSigExpired() {
				
				resetSession();
				logoutIm();
				AppContext.getInstance().clearCache();
				
		        // 延迟 500ms
		        Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Activity mContext = ActivityStack.findActivity(MainActivity.class);
						
						// 清除上次调起弹窗标识 更改为默认 0
						ConfirmDialog.lastShowFlag = 0;
						
						if (mContext != null) {
							ConfirmDialog mDialog = DialogFactory.createConfirmDialog(mContext);
							mDialog.setMessage("您的账号登录已超时,请重新登录");
							mDialog.setCanceledOnTouchOutside(true);
							mDialog.setNegativeButton("取消", null);
							mDialog.setPositiveButton("重新登录", new ReLoginClickListener());
							mDialog.show();
						}
					}
				}, 500);
			}
		}).setConnectionListener(new TIMConnListener() {
			@Override
			public void onConnected() {
				Log.i(TAG, "onConnected");
			}

			@Override
			public void onDisconnected(int code, String desc) {
				Log.i(TAG, "onDisconnected");
			}

			@Override
			public void onWifiNeedAuth(String name) {
				Log.i(TAG, "onWifiNeedAuth");
			}
		});

		// Each event's init takes the config and returns it for the next one. The final config,
		// with all listeners attached, is installed before loginIm starts.
		RefreshEvent.getInstance().init(userConfig);
		userConfig = FriendshipEvent.getInstance().init(userConfig);
		userConfig = GroupEvent.getInstance().init(userConfig);
		userConfig = MessageEvent.getInstance().init(userConfig);
		TIMManager.getInstance().setUserConfig(userConfig);

		LogUtils.log("UserInfo.getInstance().getId()", " ================ " + IMLoginManager.getInstance().getUserId());
		LogUtils.log("UserInfo.getInstance().getUserSig()", " ================ ***");
		// The result comes back to this object's onError or onSuccess.
		LoginBusiness.loginIm(IMLoginManager.getInstance().getUserId(), IMLoginManager.getInstance().getUserSig(), this);
	}
	
	// 重置全局保存数据
	private void resetSession() {
        // Logs out of the app session, tells AppContext its cache was cleared and finishes all
        // activities except MainActivity.
        AppContext.getInstance().logout();
           
        AppContext.getInstance().onCacheCleared();
        
        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
	}

	/**
	 * logoutAll runs whether the IM logout succeeds or fails.
	 */
	private void logoutIm() {
		// Both outcomes end in logoutAll, so local IM state is cleared even when the server logout
		// fails.
		LoginBusiness.logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				logoutAll();
			}

			@Override
			public void onSuccess() {
				LogUtils.log("退出腾讯云IM的登录成功", " ============== 退出腾讯云IM的登录成功");
				
				// tlsLogin登出
				logoutAll();
			}
		});
	}
	
	// 登出TLS并清空会话相关数据
	public void logoutAll() {
		// The user id is read for the TLS logout before it is set to null. Reversing these two
		// lines would log out a null user.
		TlsBusiness.logout(IMLoginManager.getInstance().getUserId());
		IMLoginManager.getInstance().setUserId(null);
		MessageEvent.getInstance().clear();
		ChatManager.getInstance().clear();
		ContactManager.getInstance().clear();
	}

	@Override
	public void navToHome() {
		// Same listener setup as login, except force-offline and sig-expiry only log here. It
		// reuses the id and sig already in IMLoginManager.
		TIMUserConfig userConfig = new TIMUserConfig();
		userConfig.setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				Log.d(TAG, "receive force offline message");
			}

			@Override
			public void onUserSigExpired() {

			}
		}).setConnectionListener(new TIMConnListener() {
			@Override
			public void onConnected() {
				Log.i(TAG, "onConnected");
			}

			@Override
			public void onDisconnected(int code, String desc) {
				Log.i(TAG, "onDisconnected");
			}

			@Override
			public void onWifiNeedAuth(String name) {
				Log.i(TAG, "onWifiNeedAuth");
			}
		});

		RefreshEvent.getInstance().init(userConfig);
		userConfig = FriendshipEvent.getInstance().init(userConfig);
		userConfig = GroupEvent.getInstance().init(userConfig);
		userConfig = MessageEvent.getInstance().init(userConfig);
		TIMManager.getInstance().setUserConfig(userConfig);
		
		LogUtils.log("UserInfo.getInstance().getUserSig()", " ================ ***");
		LoginBusiness.loginIm(IMLoginManager.getInstance().getUserId(), IMLoginManager.getInstance().getUserSig(), this);
	}

	@Override
	public void navToLogin() {
		LogUtils.log("00000000000000", " ============= 222222222222 还未登录IM了");
		// Starting a new login attempt allows onError one more sig refetch.
		retriedWithNewSign = false;
		
		UserInfo user = AppContext.getInstance().loadUser();
		
		String identifier = user.getTencentyunAccount();
		String userSig = user.getUserSign();
		String expiredTime = user.getUserSignExpiredTime();
		
		LogUtils.log("00000000000000", " ============ 222222222222 identifier = " + identifier);
		LogUtils.log("00000000000000", " ============ 222222222222 userSign = ***");
		LogUtils.log("00000000000000", " ============ 222222222222 expiredTime = " + expiredTime);
		
		// A missing sig or a missing or non-numeric expiry sends the flow to the server for a new
		// sig. For example, expiry "abc" fails isNumeric and causes a refetch.
		if (StringUtils.isEmpty(userSig) || StringUtils.isEmpty(expiredTime.trim()) || !StringUtils.isNumeric(expiredTime)) { // 如果userSig或者expiredTime为空字符串,则重新获取
			fetchSignAndLogin(identifier);
		} else {
			// The expiry is in milliseconds, as written by fetchSignAndLogin. If it is 5000 ms
			// ahead of now the difference is positive and the cached sig is used. A stored 0
			// always counts as expired.
			if (Long.parseLong(expiredTime) - System.currentTimeMillis() > 0) { // userSig未过期
				login(identifier, userSig);
			} else { // userSig过期
				fetchSignAndLogin(identifier);
			}
		}
	}

	@Override
	public boolean isUserLogin() {
		UserInfo user = AppContext.getInstance().loadUser();
		
		String identifier = user.getTencentyunAccount();
		String userSig = user.getUserSign();		
		String loginState = user.getTencentIMLoginState();
		
		// Side effect: every check also loads the saved identifier and sig into IMLoginManager.
		IMLoginManager.getInstance().setUserId(identifier);
		IMLoginManager.getInstance().setUserSig(userSig);
	
		LogUtils.log("loginState", " ============= " + loginState);
		LogUtils.log("getId", " ============= " + IMLoginManager.getInstance().getUserId());
		LogUtils.log("getUserSig", " ============= ***");
		
		if (IMLoginManager.getInstance().getUserId() != null) {
			LogUtils.log("needLogin", " ============= " + TLSService.getInstance().needLogin(IMLoginManager.getInstance().getUserId()));
		}

		if (StringUtils.isEmpty(loginState) || loginState.equals("0") || (IMLoginManager.getInstance().getUserId() != null && !TLSService.getInstance().needLogin(IMLoginManager.getInstance().getUserId()))) {
			return true;
		}
		
		return false;
	}

	@Override
	public void onError(int i, String s) {
		Log.e(TAG, "login error : code " + i + " " + s);
		
		LogUtils.log("imsdk登录失败后回调", " ============== code = " + i + " s == " + s);
		// Every error except 6208 fetches a fresh sign and tries login once more.
		switch (i) {
		// Error 6200 and any unlisted code take the same path: one refetch of the sig, then a new
		// login through fetchSignAndLogin.
		case 6200:
			LogUtils.log("imsdk登录失败后回调", " ============== 6200");
			if (!retriedWithNewSign) {
				retriedWithNewSign = true;
				fetchSignAndLogin(IMLoginManager.getInstance().getUserId());
			}
            break;
		// 6208 is ignored, with no retry and no session change.
		case 6208:
			break;
		default:
			LogUtils.log("imsdk登录失败后回调", " ============== default");
			if (!retriedWithNewSign) {
				retriedWithNewSign = true;
				fetchSignAndLogin(IMLoginManager.getInstance().getUserId());
			}
			break;
		}
	}

	@Override
	public void onSuccess() {
		LogUtils.log("00000000000000", " ============ 5555555555 imsdk登录成功后回调");

		UserInfo user = AppContext.getInstance().loadUser();
		
		// "1" is the state that makes isUserLogin depend on the TLS needLogin check.
		user.setTencentIMLoginState("1");

		AppContext.getInstance().saveUser(user);

		ImManager.init();
		MessageEvent.getInstance();

		// MANUFACTURER is matched exactly and case-sensitively. Meizu is checked separately
		// through MzSystemUtils, so a device can match both checks.
		String manufacturer = android.os.Build.MANUFACTURER;

		if (manufacturer.equals("Xiaomi")) {
			// Mi push is registered only from the process whose name equals the package name.
			if (isMainProcess()) {
				MiPushClient.registerPush(activity, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			}
		} else if (manufacturer.equals("HUAWEI")) {
			PushManager.requestToken(activity);
		}

		if (MzSystemUtils.isBrandMeizu(activity)) {
			com.meizu.cloud.pushsdk.PushManager.register(activity, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
		}

		Log.d(TAG, "imsdk env " + TIMManager.getInstance().getEnv());

		// From here on, the activity field points at whatever screen is on top, not the one passed
		// to the constructor.
		activity = ActivityStack.getInstance().currentActivity();

		if (activity == null) {
			return;
		}

		// reset destination after login
		if (activity == ActivityStack.findActivity(SplashActivity.class) || activity == ActivityStack.findActivity(LoginActivity.class)) {
			// From splash it opens MainActivity before finishing. A login screen only finishes,
			// which shows what is underneath.
			if (activity == ActivityStack.findActivity(SplashActivity.class)) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		}
	}

	/**
	 * Runs navToHome only if the last TLS call had errno 0, using the last TLS identifier and its
	 * sig.
	 */
	public void restoreSession() {
		if (TLSService.getInstance().getLastErrno() == 0) {
			String lastIdentifier = TLSService.getInstance().getLastUserIdentifier();
			IMLoginManager.getInstance().setUserId(lastIdentifier);
			IMLoginManager.getInstance().setUserSig(TLSService.getInstance().getUserSig(lastIdentifier));
			navToHome();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult code:" + requestCode);
		LogUtils.log("onActivityResult code:", " ============ " + requestCode);
		LogUtils.log("resultCode code:", " ============ " + resultCode);
		// Other request codes are only logged. A TLS errno other than 0 leaves state unchanged.
		if (loginRequestCode == requestCode) {
			Log.d(TAG, "login error no " + TLSService.getInstance().getLastErrno());
			if (TLSService.getInstance().getLastErrno() == 0) {
				String lastIdentifier = TLSService.getInstance().getLastUserIdentifier();
				IMLoginManager.getInstance().setUserId(lastIdentifier);
				IMLoginManager.getInstance().setUserSig(TLSService.getInstance().getUserSig(lastIdentifier));
				navToHome();
			}
		}
	}

	public void handlePermissionResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
		switch (requestCode) {
			case 0:
				// Only the first grant result is checked. If it is denied, the activity shows a
				// toast and finishes without starting the SDK.
				if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
					initSdk();
				} else {
					Toast.makeText(activity, activity.getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			default:
				break;
		}
	}

	private void initSdk() {
		// The log level comes from the "data" preferences. It defaults to the ordinal of DEBUG
		// when none is saved.
		int logLvl = activity.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
		InitBusiness.start(activity, logLvl);
		TlsBusiness.init(activity);

		// Loads the last TLS identifier and its sig so that navToHome or isUserLogin have values
		// to work with.
		String lastIdentifier = TLSService.getInstance().getLastUserIdentifier();
		IMLoginManager.getInstance().setUserId(lastIdentifier);
		IMLoginManager.getInstance().setUserSig(TLSService.getInstance().getUserSig(lastIdentifier));
	}

	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = activity.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Both the pid and a process name equal to the package name must match. A secondary
			// process of the same app returns false.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	private void clearNotifications() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels all of this app's notifications, then any shown through MiPush.
		nm.cancelAll();
		MiPushClient.clearNotification(activity);
	}

	@Override
	public void onRequestError(int requestCode, Object data) {
		
	}

	@Override
	public void onRequestSuccess(int requestCode, Object data) {
		// Code 0 does nothing. Code 1 repeats the restoreSession steps and then reloads the chat
		// list.
		if (requestCode == 0) {
			
		} else if (requestCode == 1) {
			LogUtils.log("00000000000000", " ============ 5555555555 登录IM成功");
			LogUtils.log("00000000000000", " ============ 5555555555 " + TLSService.getInstance().getLastErrno());
			if (TLSService.getInstance().getLastErrno() == 0) {
				String lastIdentifier = TLSService.getInstance().getLastUserIdentifier();
				IMLoginManager.getInstance().setUserId(lastIdentifier);
				IMLoginManager.getInstance().setUserSig(TLSService.getInstance().getUserSig(lastIdentifier));
				navToHome();
				
		        // 重新登录成功，更新会话列表
		        if (com.dordavio.chaoshi.app.fragment.ChatMessageFragment.instance != null) {
					com.dordavio.chaoshi.app.fragment.ChatMessageFragment.instance.reloadConversations();
				}
			}
		}
	}
	
	// 获取签名
	private void fetchSignAndLogin(final String identifier) {
		
		// 判断网络是否连接
        if (!NetworkUtils.isNetworkAvailable()) {
        	// With no network it returns without logging in or retrying. The caller sees no
        	// callback.
        	return;
        }
        
        final String path = "api/tencentyun/sign";
        UserApi.getDetailByPath(path, new HttpCallback() {
			@Override
			public void onResponse(int httpStatusCode, String response) {
				LogUtils.log("获取腾讯云Sign", "httpStatusCode == " + httpStatusCode);

        		// Parsed before the checks so its message is available to both early returns.
        		ApiResult mApiResult = JsonParser.parseResult(response);
				
        		// token检验
         		if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
					if (!StringUtils.isEmpty(mApiResult.getMessage())) {
					}
					return;
				}
         		
        		// http错误码
         		if (httpStatusCode == 404) {
					if (!StringUtils.isEmpty(mApiResult.getMessage())) {
					}
					return;
				}
				
        		try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null) {
						// 用户签名
						String user_sign = jsonObject.optString("user_sign");
						
						// 签名过期时间
						long expired_at = jsonObject.optLong("expired_at", 0) * 1000;
						
						// 长存用户信息
						UserInfo user = AppContext.getInstance().loadUser();
						
						// 用户签名
						user.setUserSign(user_sign);
						
						// 签名过期时间
						user.setUserSignExpiredTime(expired_at + "");

						// 存储用户信息
						AppContext.getInstance().saveUser(user);
						
						LogUtils.log("00000000000000", " ============ 666666666666666 identifier = " + identifier);
						LogUtils.log("00000000000000", " ============ 777777777777777 userSign = ***");
						
						// 调起IM登录
						login(identifier, user_sign);
					}  
				} catch (JSONException e) {
					// A JSON parse error only prints the stack trace, and no login is made.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int statusCode, Call response,
					Exception exception) {
         		
        		// Network failures are only logged, with no retry.
        		LogUtils.log("获取腾讯云Sign onError", " == " + exception.getMessage());
         		
			}
         });  
	}
	
    /**
     * Opens LoginActivity on top of MainActivity when MainActivity exists, and dismisses the
     * dialog either way.
     */
    class ReLoginClickListener implements DialogInterface.OnClickListener {
       
        public ReLoginClickListener() {
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {

        	Activity mCurrentActivity = ActivityStack.findActivity(MainActivity.class);
        	
            if (mCurrentActivity != null) {
                Intent mIntent = new Intent(mCurrentActivity, LoginActivity.class);
                mCurrentActivity.startActivity(mIntent);
            }
            
            dialog.dismiss();
        }
    };

}
