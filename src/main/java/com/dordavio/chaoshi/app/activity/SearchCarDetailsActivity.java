/*
 * Shows one car-search post, fetched by the id passed in the intent, and lets the viewer follow or
 * unfollow it or contact by phone. onCreate binds views and calls initTitleBar, which reads the
 * extras, wires the listeners and calls loadDetail. loadDetail's callback hands the response to
 * fillDetails, which fills the views and sets followState and expiredState, and onClick and
 * toggleFollow later read both. onResume reloads the details after a pause. The activity field is
 * nulled in onDestroy, and every network callback here except the offer counter checks it first
 * and skips UI work when it is null.
 */
package com.dordavio.chaoshi.app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.permission.PermissionChecker;
import com.dordavio.chaoshi.app.tencentim.ImLoginManager;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.DateUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.PhoneDialer;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * One click handler serves the menu, follow and contact views. The dialog buttons use the two
 * inner listener classes instead.
 */
public class SearchCarDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

	/**
	 * The bound fields stay package-private so the generated view binder can assign them; they are
	 * non-null only between ButterKnife.bind and unbind.
	 */
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.iv_menu)
	ImageView ivMenu;
	@Bind(R.id.iv_search)
	ImageView ivSearch;
	@Bind(R.id.follow_tv)
	TextView followTv;
	@Bind(R.id.car_name_tv)
	TextView carNameTv;
	@Bind(R.id.car_time_tv)
	TextView carTimeTv;
	@Bind(R.id.car_guidance_price_tv)
	TextView carGuidancePriceTv;
	@Bind(R.id.car_transaction_price_tv)
	TextView carTransactionPriceTv;
	@Bind(R.id.car_model_constant_tv)
	TextView carModelConstantTv;
	@Bind(R.id.car_sn_tv)
	TextView carSnTv;
	@Bind(R.id.car_model_tv)
	TextView carModelTv;
	@Bind(R.id.surface_trim_constant_tv)
	TextView surfaceTrimConstantTv;
	@Bind(R.id.surface_trim_tv)
	TextView surfaceTrimTv;
	@Bind(R.id.city_constant_tv)
	TextView cityConstantTv;
	@Bind(R.id.city_tv)
	TextView cityTv;
	@Bind(R.id.trading_address_tv)
	TextView tradingAddressTv;
	@Bind(R.id.validity_constant_tv)
	TextView validityConstantTv;
	@Bind(R.id.validity_tv)
	TextView validityTv;
	@Bind(R.id.mark_tv)
	TextView markTv;
	@Bind(R.id.now_contact_tv)
	TextView nowContactTv;
	@Bind(R.id.message_expired_img)
	ImageView messageExpiredImg;


	@Bind(R.id.error_layout)
	EmptyLayout mErrorLayout;

	/**
	 * Filled by fillDetails from the response's user object; tencentAccount is compared with the
	 * logged-in account to detect the viewer's own post.
	 */
	private String mobile;
	private String tencentAccount;
	private String userName;
	private String avatarUrl;
	/**
	 * buyId defaults to 0 when the extra is missing, giving the path api/car/buys/0. followState
	 * and expiredState stay 0 until a load succeeds, so a follow tap before then sends a follow
	 * request.
	 */
	private int buyId,followState,expiredState;
	/**
	 * Read in initTitleBar and again on each successful load, so it governs the follow view's
	 * visibility for the life of the activity.
	 */
	private boolean showFollow;
	/**
	 * The follow view's background is cast to GradientDrawable, so the layout must give it a shape
	 * drawable or initTitleBar throws ClassCastException. Its stroke is recoloured per expiry
	 * state in fillDetails.
	 */
	GradientDrawable followDrawable;
	/**
	 * Handed to ViewCacheUtils.recycle in onDestroy and then cleared and nulled.
	 */
	public Map<View, int[]> viewLocations = new HashMap<View, int[]>();

	protected static final String LOG_TAG = SearchCarDetailsActivity.class.getSimpleName();
	/**
	 * Set in initTitleBar and nulled in onDestroy. The callbacks treat null as meaning the screen
	 * is gone, and they also use this field as their Context.
	 */
	private SearchCarDetailsActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_car_details);
		setLoadingEnabled(false);
		//设置沉浸式标题栏的颜色
		StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		// Binding must run before initTitleBar, which touches the bound views and starts the
		// first load.
		ButterKnife.bind(this);
		initTitleBar();
		applyFonts();
		ActivityStack.getInstance().push(this);
	}

	/**
	 * Applies the shared font to 18 text views. The image views and the error layout are left out,
	 * and it relies on bind having run so that none of these is null.
	 */
	private void applyFonts() {
		TextView[] needControlledTextViews = {tvTitle,carNameTv,carTimeTv,carGuidancePriceTv,carTransactionPriceTv,carModelConstantTv,
				carSnTv,carModelTv,surfaceTrimConstantTv,surfaceTrimTv,cityConstantTv,cityTv,validityConstantTv,validityTv,
				nowContactTv,tradingAddressTv,markTv,followTv};
		for (int i = 0; i < needControlledTextViews.length; ++i) {
			FontHelper.getInstance(this).applyTo(needControlledTextViews[i]);
		}
	}
	/**
	 * 获取从其它界面传递的信息
	 */
	public void initTitleBar() {
		activity = this;
		buyId = getIntent().getIntExtra("buy_id", 0);

		// Defaults to true, so the follow view shows unless the caller passes false explicitly.
		showFollow = getIntent().getBooleanExtra("isShowFollow", true);

		tvTitle.setVisibility(View.VISIBLE);
		ivMenu.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.GONE);
		if(showFollow){
			followTv.setVisibility(View.VISIBLE);
		}else {
			followTv.setVisibility(View.GONE);
		}


		ivMenu.setOnClickListener(this);
		followTv.setOnClickListener(this);
		nowContactTv.setOnClickListener(this);

		tvTitle.setText(R.string.search_car_details_text);

		// Initial style is a transparent fill with a 1 dp white stroke and 4 dp corners.
		// fillDetails later repaints the same drawable according to the expiry state.
		followDrawable = (GradientDrawable) followTv.getBackground();
		followDrawable.setColor(Color.parseColor("#00000000"));//改变shape颜色
		followDrawable.setStroke(StringUtils.dpToPx(this,1.0F),Color.parseColor("#ffffff"));
		followDrawable.setCornerRadius(StringUtils.dpToPx(this,4.0F));

		followTv.setTextColor(Color.parseColor("#ffffff"));
		followTv.setText("+关注");

		// Tapping the error or empty layout retries the same load.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDetail();
			}
		});
		loadDetail();
	}

	@Override
	public void onClick(View v) {
		// This Intent is only used by the contact branch's login redirect; the follow branch
		// builds its own.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.iv_menu:
				finish();
				break;
			case R.id.follow_tv:
				if (AppContext.getInstance().isLoggedIn()) {
					// A followed post can always be unfollowed, but an expired one cannot be
					// followed. For example, followState 0 with expiredState 1 only shows a toast
					// and sends no request.
					if(followState == 1){
						toggleFollow(false);
					}else {
						if(expiredState == 1){
							AppContext.showToast("已过期的寻车不能关注");
							return;
						}
						toggleFollow(true);
					}
				} else {
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.now_contact_tv:
				if (AppContext.getInstance().isLoggedIn()) {
					// An empty level or "0" counts as unauthenticated and leads to the
					// authentication dialog. Any other value opens the call dialog.
					String mAuthStatus = AppContext.getInstance().loadUser().getAuthenticationLevel();//当前用户认证状态

					if(StringUtils.isEmpty(mAuthStatus) || mAuthStatus.equals("0")){
						showAuthenticationDialog();
					}else {
						ConfirmDialog.dialogStyle = 0;
						ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(this);
						confirmDialog.setMessage("<font color=\"#0078d7\">"+"010-55501234"+"</font>");
						confirmDialog.setCanceledOnTouchOutside(true);
						confirmDialog.setNegativeButton("取消",null);
						// The number dialled here is fixed and does not come from the post. The
						// listener also posts the offer count before dialling.
						confirmDialog.setPositiveButton("拨打电话",new PhoneCallListener("01055501234"));
						confirmDialog.show();
					}
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Same confirm-dialog setup as the call dialog, but the positive button opens the
	 * authentication screen.
	 */
	private void showAuthenticationDialog() {
		ConfirmDialog.dialogStyle = 0;
		ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(this);
		confirmDialog.setMessage("抱歉，您还未通过认证审核，还不能联系对方。");
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setNegativeButton("取消",null);
		confirmDialog.setPositiveButton("去认证",new AuthenticationRedirectListener());
		confirmDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly, and the event is still passed to the superclass,
		// whose return value is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * False at the first onResume, so the initial load comes only from initTitleBar. After any
	 * pause, for example a trip to the login screen, onResume reloads so the follow and contact
	 * state reflect the current user.
	 */
	private boolean paused;
	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			if (AppContext.getInstance().isLoggedIn()) {
				ImLoginManager.getInstance(this).release();
			}
			loadDetail();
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
		// The view cache is recycled before the map is cleared and nulled. Nulling activity makes
		// pending callbacks return early instead of touching views.
		ViewCacheUtils.recycle(viewLocations);
		viewLocations.clear();
		viewLocations = null;
		activity = null;
		ActivityStack.getInstance().finish(this);
	}

	/**
	 * 获取寻车详情信息
	 */
	private void loadDetail() {
		// Offline, the error layout and a toast are shown and no request is sent. Tapping the
		// error layout retries.
		if (!NetworkUtils.isNetworkAvailable()) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			return;
		}
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		// The path ends in the post id, for example api/car/buys/42 when buyId is 42.
		UserApi.getListByPath("api/car/buys/" + buyId, new HttpCallback() {
			@Override
			public void onError(int statusCode, Call httpResponse, Exception e) {
				if (activity == null) {
					return;
				}
				LogUtils.log("寻车详情 onError", " == " + e.getMessage());
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				ApiResult mResultSupport = new ApiResult();
				if (e != null) {
					mResultSupport = JsonParser.parseResult(e.getMessage());
				}
				// Whatever checkResponseCode returns, the toast below shows the parsed message, or
				// the generic service-exception text when that message is empty.
				boolean isOk = UserApi.checkResponseCode(activity, statusCode, mResultSupport.getMessage(), "");
				if(isOk){
				}else{
					if(statusCode == 404){
						//链接路径不存在
					}
				}

				if (!StringUtils.isEmpty(mResultSupport.getMessage())) {
					AppContext.showToast(mResultSupport.getMessage());
				} else {
					AppContext.showToast(activity.getResources().getString(R.string.service_exception));
				}
			}

			@Override
			public void onResponse(int i, String content) {
				if (activity == null) {
					return;
				}
				LogUtils.log("寻车详情" , "httpStatusCode == " + i + " // response == " + content);
				// The overlay is hidden first; the failure branches below switch it back to the
				// error state.
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				ApiResult mResultSupport = JsonParser.parseResult(content);
				// Here true from checkResponseCode is handled as a failure, with a message toast
				// and the error layout. Details are filled only when it returns false and the
				// status is not 404, for example a status of 200 with false.
				boolean isOk = UserApi.checkResponseCode(activity, i, "", content);
				if(isOk){
					if (!StringUtils.isEmpty(mResultSupport.getMessage())) {
						AppContext.showToast(mResultSupport.getMessage());
					} else {
						AppContext.showToast(activity.getResources().getString(R.string.service_exception));
					}
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}else{
					if(i == 404){
						//链接路径不存在
						if (!StringUtils.isEmpty(mResultSupport.getMessage())) {
							AppContext.showToast(mResultSupport.getMessage());
						} else {
							AppContext.showToast(activity.getResources().getString(R.string.service_exception));
						}
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}else{
						//处理返回参数，填充详情
						fillDetails(content);
					}
				}
			}
		});
	}

	/**
	 * 填充寻车详情数据
	 * @param content
	 */
	private void fillDetails(String content) {
		// getJSONObject and getJSONArray throw if user, spec, model, the two address objects or
		// the two colour arrays are missing. Views set before the throw keep their new text, and
		// the catch switches to the error state.
		try {
			JSONObject jsonObject = new JSONObject(content);
			if(jsonObject != null) {
				JSONObject jsonUser = jsonObject.getJSONObject("user");
				mobile = jsonUser.optString("mobile");//客户手机号
				tencentAccount = jsonUser.optString("tencentyun_account");//腾讯云账号
				userName = jsonUser.optString("name");//用户名称
				avatarUrl = jsonUser.optString("avatar");//用户头像

				String carCode = jsonObject.optString("buy_sn");//车辆编码，为空时显示未知
				carSnTv.setText(StringUtils.isEmpty(carCode) ? "未知" : carCode);

				carNameTv.setText(jsonObject.optString("buy_title"));//车辆名称
				// created_at is in seconds and is scaled to milliseconds before formatting, so
				// 1,000 becomes 1,000,000. A missing value gives 0.
				String buyRegTime = DateUtils.formatRelativeTime(jsonObject.optLong("created_at",0) * 1000L);//寻车 创建时间
				carTimeTv.setText(buyRegTime);

				JSONObject jsonSpec = jsonObject.getJSONObject("spec");
				String carModel = jsonSpec.optString("spec_name");//车型
				carModelTv.setText(StringUtils.isEmpty(carModel) ? "未知" : carModel);

				JSONObject jsonModel = jsonObject.getJSONObject("model");
				// A missing or zero price shows the unknown label. Otherwise the double is joined
				// with the unit string, so 12.5 becomes "12.5" plus the unit, and 20 prints as
				// "20.0".
				Double guidancePrice = jsonModel.optDouble("market_price",0);//指导价
				String guidancePriceText = guidancePrice + getResources().getString(R.string.wan_unit_text);
				if(guidancePrice == 0.00 || guidancePrice == 0.0 || guidancePrice == 0){
					guidancePriceText = "未知";
				}
				carGuidancePriceTv.setText("指导价：" + guidancePriceText);

				// A zero or missing offer shows the call-to-negotiate label in place of a price.
				Double offerPrice = jsonObject.optDouble("buy_price",0);//报价
				String offerPriceText = offerPrice + getResources().getString(R.string.wan_unit_text);
				if(offerPrice == 0.00 || offerPrice == 0.0 || offerPrice == 0){
					offerPriceText = "电议";
				}
				carTransactionPriceTv.setText("报价：" + offerPriceText);//报价

				JSONArray jsonWAppearances = jsonObject.getJSONArray("appearances");
				String outColor = "";//外观
				if(jsonWAppearances != null){
					// Colour names are joined with commas, so two entries A and B give "A,B". An
					// empty array leaves "" and later shows the unrestricted label.
					for(int i=0; i<jsonWAppearances.length(); i++){
						JSONObject value = jsonWAppearances.getJSONObject(i);
						if(i == 0){
							outColor = value.optString("color_name");
						}else{
							outColor = outColor + "," + value.optString("color_name");
						}
					}
				}

				JSONArray jsonInteriors = jsonObject.getJSONArray("interiors");
				String inColor = "";//内饰
				if(jsonInteriors != null){
					for(int i=0; i<jsonInteriors.length(); i++){
						JSONObject value = jsonInteriors.getJSONObject(i);
						if(i == 0){
							inColor = value.optString("color_name");
						}else {
							inColor = inColor + "," + value.optString("color_name");
						}
					}
				}

				// The text is outer colours, a slash, then interior colours, and each side falls
				// back to the unrestricted label on its own.
				surfaceTrimTv.setText((StringUtils.isEmpty(outColor) ? "不限" : outColor) + "/" + (StringUtils.isEmpty(inColor) ? "不限" : inColor));//车辆内外饰

				JSONObject jsonRegisteredAddress = jsonObject.getJSONObject("registered_address");
				String cityText = jsonRegisteredAddress.optString("area_name");//车牌归属地
				// The literal text "null" is also treated as missing, since optString can return
				// it for a JSON null value.
				if(StringUtils.isEmpty(cityText) || cityText.equals("null")){
					cityText = "未知";
				}
				cityTv.setText(cityText);

				JSONObject jsonTradingAddress = jsonObject.getJSONObject("trading_address");
				String tradingText = jsonTradingAddress.optString("area_name");//交易区域
				// An empty trading area is shown as nationwide.
				if(StringUtils.isEmpty(tradingText)){
					tradingText = "全国";
				}
				tradingAddressTv.setText(tradingText);

				String validity = jsonObject.optString("expired_days");//车辆有效期，单位：天，并展示格式为:**天。
				// A missing expired_days gives an empty string, so only the day suffix is shown.
				validityTv.setText(validity + "天");//车辆有效期

				//0 有效，1 过期
				expiredState = jsonObject.optInt("is_expired",0);
				String remarkText = jsonObject.optString("remarks","");
				if(StringUtils.isEmpty(remarkText) || remarkText.equals("null")){
					remarkText = getResources().getString(R.string.wu_text);
				}
				markTv.setText(remarkText);

				// The logged-in user's account is compared with the poster's account just below,
				// and again when deciding whether to show the contact button.
				String mLoginName = AppContext.getInstance().loadUser().getTencentyunAccount();
				// The post counts as the viewer's own only when both accounts are non-empty and
				// equal. The follow button shows in both cases unless isShowFollow said false.
				if(!StringUtils.isEmpty(mLoginName) && !StringUtils.isEmpty(tencentAccount) && mLoginName.equals(tencentAccount)){
					//发布者自己的寻车
					tvTitle.setText(R.string.my_search_car);
					followTv.setVisibility(showFollow ? View.VISIBLE : View.GONE);
				}else {
					tvTitle.setText(R.string.search_car_details_text);
					//别的用户，可以关注
					followTv.setVisibility(showFollow ? View.VISIBLE : View.GONE);
				}

				// Expired posts get a faded text colour and stroke. The follow view stays
				// clickable, but onClick refuses to follow while expiredState is 1.
				if(expiredState == 1){
					messageExpiredImg.setVisibility(View.VISIBLE);
					followTv.setTextColor(Color.parseColor("#88F0F0F0"));
					followDrawable.setColor(Color.parseColor("#00000000"));//改变shape颜色
					followDrawable.setStroke(StringUtils.dpToPx(this,1.0F),Color.parseColor("#88F0F0F0"));
					followDrawable.setCornerRadius(StringUtils.dpToPx(this,4.0F));
				}else {
					messageExpiredImg.setVisibility(View.GONE);
					followTv.setTextColor(Color.parseColor("#FFFFFF"));
					followDrawable.setColor(Color.parseColor("#00000000"));//改变shape颜色
					followDrawable.setStroke(StringUtils.dpToPx(this,1.0F),Color.parseColor("#ffffff"));
					followDrawable.setCornerRadius(StringUtils.dpToPx(this,4.0F));
				}

				//0 未关注，1 已关注
				followState = jsonObject.optInt("is_followed",0);
				// Any value other than 0 is shown as followed, matching onClick, which only tests
				// for 1 to unfollow.
				if(followState == 0){
					followTv.setText("+关注");
				}else {
					followTv.setText("取消关注");
				}
				followTv.setOnClickListener(this);

				//自己发布的寻车不显示立即联系
				if(!StringUtils.isEmpty(mLoginName) && !StringUtils.isEmpty(tencentAccount) && mLoginName.equals(tencentAccount)) {
					// The viewer's own post hides the contact button. Otherwise it shows, and it
					// is enabled only when the post has not expired.
					nowContactTv.setVisibility(View.GONE);
				} else {
					//不是发布者，显示立即联系
					nowContactTv.setVisibility(View.VISIBLE);
					if(expiredState == 0){
						//未过期，可以联系
						nowContactTv.setBackgroundResource(R.drawable.button_corners_pressed_select);
						nowContactTv.setTag(tencentAccount);
						nowContactTv.setOnClickListener(this);
					}else{
						//已过期，不能联系
						nowContactTv.setBackgroundResource(R.drawable.button_corners_gray_defalut);
						// Removing the listener makes taps on an expired post's contact button do
						// nothing, while the grey background signals that.
						nowContactTv.setOnClickListener(null);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			AppContext.showToast("数据异常");
		}
	}



	/**
	 * 关注/取消关注
	 */
	private void toggleFollow(boolean updateState) {
		// When offline, it returns before the loading dialog is shown, so nothing is left to
		// dismiss.
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			return;
		}
		dialogShowing = true;
		showLoadingDialog("请求中，请稍后...");

		// true gives api/car/buys/{id}/follow and false gives the unfollow path, so buyId 7 with
		// false posts to api/car/buys/7/unfollow.
		String followPath = "api/car/buys/" + buyId + "/follow";
		String unFollowPath = "";
		unFollowPath = "api/car/buys/"+ buyId +"/unfollow";

		if (!updateState) {
			//取消关注
			followPath = unFollowPath;
		}

		UserApi.postByPath(followPath, new HttpCallback() {
			@Override
			public void onError(int statusCode, Call httpResponse, Exception e) {
				if (activity == null) {
					return;
				}
				// Like the load callback, this always ends with a toast of the parsed message or
				// the generic text, after closing the loading dialog.
				LogUtils.log("关注/取消关注 onError", " == " + e.getMessage());
				//在这里处理请求过程中地发生的异常
				dismissLoadingDialog();
				ApiResult mResultSupport = new ApiResult();
				if (e != null) {
					mResultSupport = JsonParser.parseResult(e.getMessage());
				}
				boolean isOk = UserApi.checkResponseCode(activity, statusCode, mResultSupport.getMessage(), "");
				if(isOk){
				}else{
					if(statusCode == 404){
						//链接路径不存在
					}
				}

				if (!StringUtils.isEmpty(mResultSupport.getMessage())) {
					AppContext.showToast(mResultSupport.getMessage());
				} else {
					AppContext.showToast(activity.getResources().getString(R.string.service_exception));
				}
			}

			@Override
			public void onResponse(int i, String content) {
				if (activity == null) {
					return;
				}
				LogUtils.log("关注/取消关注" , "httpStatusCode == " + i + " // response == " + content);
				//在这里处理成功后响应过来的数据
				dismissLoadingDialog();
				ApiResult mResultSupport = JsonParser.parseResult(content);
				// Same convention as loadDetail: only false from checkResponseCode with a status
				// other than 404 counts as success. The state and label are then updated locally
				// without a reload, so true makes followState 1 and shows the unfollow label.
				boolean isOk = UserApi.checkResponseCode(activity, i, "", content);
				if(isOk){
					if (!StringUtils.isEmpty(mResultSupport.getMessage())) {
						AppContext.showToast(mResultSupport.getMessage());
					} else {
						AppContext.showToast(activity.getResources().getString(R.string.service_exception));
					}
				}else{
					if(i == 404){
						//链接路径不存在
						if (!StringUtils.isEmpty(mResultSupport.getMessage())) {
							AppContext.showToast(mResultSupport.getMessage());
						} else {
							AppContext.showToast(activity.getResources().getString(R.string.service_exception));
						}
					}else{
						if (updateState) {
							AppContext.showToast("已关注");
							followState = 1;
						}else{
							AppContext.showToast("已取消关注");
							followState = 0;
						}
						if(followState == 0){
							followTv.setText("+关注");
						}else {
							followTv.setText("取消关注");
						}
					}
				}
			}
		});
	}

	/**
	 * 统计报价次数
	 */
	private void reportOfferCount() {
		// Fire-and-forget: offline it silently skips, and the results are only logged. Unlike the
		// other callbacks it does not check whether the activity is still alive.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}

		String updatePath = "";
		updatePath = "api/car/buys/"+ buyId +"/offer";

		UserApi.postByPath(updatePath, new HttpCallback() {
			@Override
			public void onError(int statusCode, Call httpResponse, Exception e) {
				LogUtils.log("统计报价次数 onError", " == " + e.getMessage());
			}

			@Override
			public void onResponse(int i, String content) {
				LogUtils.log("统计报价次数" , "httpStatusCode == " + i + " // response == " + content);
			}
		});
	}

	/**
	 * 点击拨打电话
	 */
	class PhoneCallListener implements DialogInterface.OnClickListener{

		/**
		 * The number passed in is the one dialled after the tel: prefix.
		 */
		private String phoneNumber;

		public PhoneCallListener(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The offer is counted before the permission check, so it is reported even when the
			// call is not placed.
			reportOfferCount();

			PermissionChecker permissionChecker = new PermissionChecker(activity, "需开放电话权限", activity);
			// Without CALL_PHONE it only requests the permission, and the user must tap again
			// after granting it to dial.
			if (permissionChecker.hasPermission(Manifest.permission.CALL_PHONE)) {
				new PhoneDialer(activity).dial("tel:"+phoneNumber);
			} else {
				permissionChecker.requestPermission();
			}
			dialog.dismiss();
		}
	}

	/**
	 * 点击跳转到认证界面
	 */
	class AuthenticationRedirectListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens the authentication screen; on return, onResume reloads the details.
			Intent intent = new Intent(SearchCarDetailsActivity.this,InforAuthenActivity.class);
			startActivity(intent);
			dialog.dismiss();
		}
	}
}
