/*
 * Collects a user's personal verification data and submits it: name, ID number, company details,
 * QQ, WeChat, and either three ID card photos or one business card photo. On create, the form is
 * filled first from the cached user and then from the server's existing record, and the company
 * type options are fetched. Choices made on other screens come back as FilterOptions events, and
 * gallery or camera photos come back through onActivityResult. Submitting validates the fields in
 * order, uploads each local image and swaps its path for the returned URL, and counts finished
 * images in uploadCount. When that count reaches the mode's image total, the full record is sent.
 */
package com.dordavio.chaoshi.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.dialog.BottomListDialog;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.PhotoSelectDialog;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.idcard.IdCardActivity;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.OptionItem;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.FileNameUtils;
import com.dordavio.chaoshi.app.util.IdCardValidator;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.RegexValidator;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 个人认证页面
 */
public class PersonalAuthenActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	protected static final String TAG = PersonalAuthenActivity.class.getSimpleName();
	
	@Bind(R.id.tv_title)
	TextView tvTitle;
	// 菜单
	@Bind(R.id.iv_menu)
	ImageView ivMenu;
	@Bind(R.id.iv_search)
	ImageView ivSearch;

	@Bind(R.id.basic_infor_tv)
	TextView basicInforTv;
	@Bind(R.id.user_name_constant_tv)
	TextView userNameConstantTv;
	/**
	 * The name is typed here, so this is an EditText despite the Tv suffix.
	 */
	@Bind(R.id.user_name_tv)
	EditText userNameTv;
	@Bind(R.id.id_card_tv)
	TextView idCardTv;
	@Bind(R.id.id_card_edit)
	EditText idCardEdit;
	@Bind(R.id.company_constant_tv)
	TextView companyConstantTv;
	@Bind(R.id.company_edit)
	EditText companyEdit;
	@Bind(R.id.city_layout)
	RelativeLayout cityLayout;
	@Bind(R.id.city_constant_tv)
	TextView cityConstantTv;
	/**
	 * This only displays the chosen city; the choice is made on another screen and arrives through
	 * onDataSynEvent.
	 */
	@Bind(R.id.city_tv)
	TextView cityTv;
	@Bind(R.id.company_address_constant_tv)
	TextView companyAddressConstantTv;
	@Bind(R.id.company_address_edit)
	EditText companyAddressEdit;
	@Bind(R.id.company_nature_layout)
	RelativeLayout companyNatureLayout;
	@Bind(R.id.company_nature_constant_tv)
	TextView companyNatureConstantTv;
	/**
	 * Declared as a TextView: the company nature is picked on CompanyNatureActivity rather than
	 * typed, whatever the name says.
	 */
	@Bind(R.id.company_nature_edit)
	TextView companyNatureEdit;
	@Bind(R.id.company_type_layout)
	RelativeLayout companyTypeLayout;
	@Bind(R.id.company_type_constant_tv)
	TextView companyTypeConstantTv;
	@Bind(R.id.company_type_tv)
	TextView companyTypeTv;
	@Bind(R.id.qq_num_constant_tv)
	TextView qqNumConstantTv;
	@Bind(R.id.qq_num_edit)
	EditText qqNumEdit;
	@Bind(R.id.weixin_num_constant_tv)
	TextView weixinNumConstantTv;
	@Bind(R.id.weixin_num_edit)
	EditText weixinNumEdit;
	@Bind(R.id.select_id_card_tv)
	TextView selectIdCardTv;
	@Bind(R.id.select_business_card_tv)
	TextView selectBusinessCardTv;
	@Bind(R.id.pic_tips_tv)
	TextView picTipsTv;
	/**
	 * The four image views double as tap targets that open the photo source dialog for their slot.
	 */
	@Bind(R.id.id_card_front_img)
	ImageView idCardFrontImg;
	@Bind(R.id.id_card_back_img)
	ImageView idCardBackImg;
	@Bind(R.id.id_card_hold_img)
	ImageView idCardHoldImg;
	@Bind(R.id.business_card_img)
	ImageView businessCardImg;
	@Bind(R.id.submit_btn_tv)
	TextView submitBtnTv;

	/**
	 * Set in onPause and checked and cleared in onResume. This makes company types refetch only on
	 * a return to the screen, not on the first resume after onCreate, which already loads them.
	 */
	boolean paused;

	/**
	 * Context used by the network callbacks and loadImage; set in initTitleBar and cleared in
	 * onDestroy.
	 */
	private PersonalAuthenActivity instance;

	/**
	 * Created on the first tap of the company type row. loadCompanyTypes shows it only when it
	 * already exists, so the fetch started from initTitleBar never pops it up by itself.
	 */
	private BottomListDialog companyTypeDialog;
	/**
	 * Replaced as a whole by each successful fetch. An empty list means the options still need
	 * loading, which onResume and the company type tap both test for.
	 */
	private List<OptionItem> companyTypes = new ArrayList<OptionItem>();

	/**
	 * true selects three ID card photos and false one business card photo. The mode decides which
	 * images are checked and uploaded, and whether type 1 or 2 is sent. setIdCardMode only
	 * restyles the views, so callers set this field themselves.
	 */
	private boolean isIdCardMode = true;
	/**
	 * A snapshot of the form, taken when submit is tapped. Upload callbacks later hand these to
	 * submitAuthen, so edits made after the tap are not sent unless submit is tapped again.
	 */
	private String userName, companyName, cityName, companyAddress,
			companyNature, companyType, qqNum, weixinNum, idCardNumber;
	/**
	 * Server ids behind the visible labels. They are set from the cached user, the server record
	 * or pick events, and never parsed from the label text.
	 */
	private String cityId, companyNatureId, companyTypeIds;

	/**
	 * Backgrounds of the two selector views, recoloured in place by setIdCardMode. Both views need
	 * a GradientDrawable background or the casts in initTitleBar fail.
	 */
	private GradientDrawable idCardBackground, businessCardBackground;

	/**
	 * Each slot holds a local file path after a pick, or a URL after upload or from the server
	 * record. uploadImage tells the two apart by the "http" prefix and skips re-uploading URLs.
	 */
	private String idCardFrontImage, idCardBackImage, idCardHoldImage, businessCardImage;
	/**
	 * The number of images in one submit that have either finished uploading or were already
	 * remote. It is reset to 0 when the confirm button is pressed.
	 */
	private int uploadCount;

	/**
	 * Registers with EventBus here and unregisters only in onDestroy. Picks posted while another
	 * screen is in front therefore still reach this form.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_authen_layout);
		setLoadingEnabled(false);
		StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
		// Views must be bound before initTitleBar and applyFonts, which both touch
		// them.
		ButterKnife.bind(this);

		initTitleBar();
		setClickListeners();
		applyFonts();
		EventBus.getDefault().register(this);
		// Paired with ActivityStack's finish call in onDestroy.
		ActivityStack.getInstance().push(this);
		
	}
	
	/**
	 * Applies the shared font to each label and input in turn, fetching the helper once per view.
	 */
	private void applyFonts(){
		FontHelper.getInstance(this).applyTo(tvTitle);
		FontHelper.getInstance(this).applyTo(basicInforTv);
		FontHelper.getInstance(this).applyTo(userNameConstantTv);
		FontHelper.getInstance(this).applyTo(idCardTv);
		FontHelper.getInstance(this).applyTo(companyConstantTv);
		FontHelper.getInstance(this).applyTo(cityConstantTv);
		FontHelper.getInstance(this).applyTo(cityTv);
		FontHelper.getInstance(this).applyTo(companyNatureConstantTv);
		FontHelper.getInstance(this).applyTo(companyTypeConstantTv);
		FontHelper.getInstance(this).applyTo(companyTypeTv);
		FontHelper.getInstance(this).applyTo(companyAddressConstantTv);
		FontHelper.getInstance(this).applyTo(qqNumConstantTv);
		FontHelper.getInstance(this).applyTo(weixinNumConstantTv);
		FontHelper.getInstance(this).applyTo(selectIdCardTv);
		FontHelper.getInstance(this).applyTo(selectBusinessCardTv);
		FontHelper.getInstance(this).applyTo(picTipsTv);
		FontHelper.getInstance(this).applyTo(companyNatureEdit);
		FontHelper.getInstance(this).applyTo(userNameTv);
		FontHelper.getInstance(this).applyTo(idCardEdit);
		FontHelper.getInstance(this).applyTo(companyEdit);
		FontHelper.getInstance(this).applyTo(companyAddressEdit);
		FontHelper.getInstance(this).applyTo(qqNumEdit);
		FontHelper.getInstance(this).applyTo(weixinNumEdit);
	}

	/**
	 * Runs from onCreate after binding. It sets instance first because the loads started at its
	 * end hand it to their callbacks. It also caches the two selector backgrounds before
	 * setIdCardMode(true) uses them.
	 */
	public void initTitleBar() {
		instance = this;
		
		tvTitle.setVisibility(View.VISIBLE);
		ivMenu.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.GONE);
		
		tvTitle.setText(R.string.personal_authen_infor_text);

		// The cached values show at once; loadAuthenInfo, started below, may overwrite them when
		// its reply arrives.
		fillFromUser();
		
		idCardBackground = (GradientDrawable) selectIdCardTv.getBackground();
		businessCardBackground = (GradientDrawable) selectBusinessCardTv .getBackground();
		// The form starts in ID card mode. A saved record of type 2 switches it to business card
		// mode later.
		setIdCardMode(true);
		
		loadCompanyTypes();
		loadAuthenInfo();
		
	}
	
	/**
	 * Fills each input from the locally cached user, but only when that value is non-empty;
	 * otherwise the layout's text stays. City and company type ids are copied only when their
	 * names are present, so an id never sits behind an empty label. The nature id has its own
	 * check, and the ID card number is not filled from here.
	 */
	private void fillFromUser(){
		UserInfo user = AppContext.getInstance().loadUser();
		if (!StringUtils.isEmpty(user.getName())) {
			userNameTv.setText(user.getName());
		}
		if (!StringUtils.isEmpty(user.getCompany())) {
			companyEdit.setText(user.getCompany());
		}
		if (!StringUtils.isEmpty(user.getAreaName())) {
			cityId = user.getAreaId();
			cityTv.setText(user.getAreaName());
		}

		if (!StringUtils.isEmpty(user.getCompanyNatureId())) {
			companyNatureId = user.getCompanyNatureId();
		}
		if (!StringUtils.isEmpty(user.getCompanyAddress())) {
			companyAddressEdit.setText(user.getCompanyAddress());
		}
		if (!StringUtils.isEmpty(user.getCompanyNatureName())) {
			companyNatureEdit.setText(user.getCompanyNatureName());
		}

		if (!StringUtils.isEmpty(user.getSpecNames())) {
			companyTypeIds = user.getSpecIds();
			companyTypeTv.setText(user.getSpecNames());
		}

		if (!StringUtils.isEmpty(user.getQq())) {
			qqNumEdit.setText(user.getQq());
		}
		if (!StringUtils.isEmpty(user.getWechat())) {
			weixinNumEdit.setText(user.getWechat());
		}
	}

	/**
	 * Styles the two selector buttons as a toggle and shows the image slots for the chosen mode.
	 * The selected one gets the #14A2FF fill with white text; the other gets a white fill with
	 * text in the #028FFE stroke colour. Both always get a 1 dp stroke and 4 dp corners. The
	 * cached drawables are changed in place, so each call restyles both buttons directly.
	 */
	private void setIdCardMode(boolean isIdCardMode) {
		if (isIdCardMode) {
			idCardBackground.setColor(Color.parseColor("#14A2FF"));
			idCardBackground.setStroke(StringUtils.dpToPx(this, 1),
					Color.parseColor("#028FFE"));
			idCardBackground.setCornerRadius(StringUtils.dpToPx(this, 4));
			selectIdCardTv.setTextColor(Color.parseColor("#ffffff"));

			businessCardBackground.setColor(Color.parseColor("#ffffff"));
			businessCardBackground.setStroke(StringUtils.dpToPx(this, 1),
					Color.parseColor("#028FFE"));
			businessCardBackground.setCornerRadius(StringUtils.dpToPx(this, 4));
			selectBusinessCardTv.setTextColor(Color.parseColor("#028FFE"));

			// ID mode shows the front, back and hand-held slots and hides the business card slot.
			// Images already picked for the hidden mode stay in their fields.
			picTipsTv.setText(getResources().getString(R.string.idcard_pic_tips));
			idCardFrontImg.setVisibility(View.VISIBLE);
			idCardBackImg.setVisibility(View.VISIBLE);
			idCardHoldImg.setVisibility(View.VISIBLE);
			businessCardImg.setVisibility(View.GONE);
		} else {
			businessCardBackground.setColor(Color.parseColor("#14A2FF"));
			businessCardBackground.setStroke(StringUtils.dpToPx(this, 1),
					Color.parseColor("#028FFE"));
			businessCardBackground.setCornerRadius(StringUtils.dpToPx(this, 4));
			selectBusinessCardTv.setTextColor(Color.parseColor("#ffffff"));

			idCardBackground.setColor(Color.parseColor("#ffffff"));
			idCardBackground.setStroke(StringUtils.dpToPx(this, 1),
					Color.parseColor("#028FFE"));
			idCardBackground.setCornerRadius(StringUtils.dpToPx(this, 4));
			selectIdCardTv.setTextColor(Color.parseColor("#028FFE"));

			picTipsTv.setText(getResources().getString(R.string.businesscard_pic_tips));
			idCardFrontImg.setVisibility(View.GONE);
			idCardBackImg.setVisibility(View.GONE);
			idCardHoldImg.setVisibility(View.GONE);
			businessCardImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The event's pageSize acts as a routing code: 0 is the city (page is the id, sortOrder the
	 * name), 1 the company types (keyword holds the names), 7 to 10 an image path in keyword, and
	 * 16 the company nature. Any other code is ignored. For example, pageSize 8 with a file path
	 * stores that path as the back image and shows it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(FilterOptions optionsEvent) {
		if (optionsEvent != null) {
			if (optionsEvent.getPageSize() == 0) {
				// The numeric page becomes the string id; page 320 gives cityId "320".
				cityId = optionsEvent.getPage() + "";
				cityTv.setText(optionsEvent.getSortOrder());
			} else if (optionsEvent.getPageSize() == 1) {
				companyTypeIds = optionsEvent.getPage() + "";
				companyTypeTv.setText(optionsEvent.getKeyword());
			} else if (optionsEvent.getPageSize() == 7) {
				// Codes 7 to 10 are the same ones used by showImageSourceDialog and uploadImage,
				// so each number names one slot throughout. These files are decoded as they are,
				// without the 1080 px downscale that onActivityResult applies.
				idCardFrontImage = optionsEvent.getKeyword();
				Bitmap photo = BitmapFactory.decodeFile(idCardFrontImage);
				idCardFrontImg.setImageBitmap(photo);
			} else if (optionsEvent.getPageSize() == 8) {
				idCardBackImage = optionsEvent.getKeyword();
				Bitmap photo = BitmapFactory.decodeFile(idCardBackImage);
				idCardBackImg.setImageBitmap(photo);
			} else if (optionsEvent.getPageSize() == 9) {
				idCardHoldImage = optionsEvent.getKeyword();
				Bitmap photo = BitmapFactory.decodeFile(idCardHoldImage);
				idCardHoldImg.setImageBitmap(photo);
			} else if (optionsEvent.getPageSize() == 10) {
				businessCardImage = optionsEvent.getKeyword();
				Bitmap photo = BitmapFactory.decodeFile(businessCardImage);
				businessCardImg.setImageBitmap(photo);
			}  else if (optionsEvent.getPageSize() == 16) {
				companyNatureId = optionsEvent.getPage() + "";
				companyNatureEdit.setText(optionsEvent.getKeyword());
			} 
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Every tap target shares onClick, which switches on the view id.
	 */
	private void setClickListeners() {
		ivMenu.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		companyNatureLayout.setOnClickListener(this);
		companyTypeLayout.setOnClickListener(this);
		selectIdCardTv.setOnClickListener(this);
		selectBusinessCardTv.setOnClickListener(this);
		idCardFrontImg.setOnClickListener(this);
		idCardBackImg.setOnClickListener(this);
		idCardHoldImg.setOnClickListener(this);
		businessCardImg.setOnClickListener(this);
		submitBtnTv.setOnClickListener(this);
	}

	/**
	 * Routes taps. Submit validates and then asks for confirmation; city and company nature open
	 * picker screens whose choices return as events. Company type uses the bottom list, the two
	 * selectors switch mode, each image slot opens the source dialog with its code, and the menu
	 * icon finishes.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.submit_btn_tv:
			// Snapshots every input into fields for the checks below and for the later submission.
			userName = userNameTv.getText().toString();
			idCardNumber = idCardEdit.getText().toString();
			companyName = companyEdit.getText().toString();
			cityName = cityTv.getText().toString();

			companyAddress = companyAddressEdit.getText().toString();
			companyNature = companyNatureEdit.getText().toString();
			companyType = companyTypeTv.getText().toString();
			qqNum = qqNumEdit.getText().toString();
			weixinNum = weixinNumEdit.getText().toString();

			// If nothing at all has been entered, one general prompt is shown instead of the first
			// field's prompt. "Nothing" means every text field is empty and every image of the
			// current mode is missing. QQ and WeChat are not part of this test, and they are never
			// required below.
			if (StringUtils.isEmpty(userName) && StringUtils.isEmpty(idCardNumber) 
					&& StringUtils.isEmpty(companyName)
					&& StringUtils.isEmpty(cityName)
					&& StringUtils.isEmpty(companyAddress)
					&& StringUtils.isEmpty(companyNature)
					&& StringUtils.isEmpty(companyType)
					&& ((isIdCardMode && StringUtils.isEmpty(idCardFrontImage) && StringUtils.isEmpty(idCardBackImage)
							    && StringUtils.isEmpty(idCardHoldImage)) 
						|| (!isIdCardMode && StringUtils.isEmpty(businessCardImage)))) {
				AppContext.showToast("请填写资料信息");
				return;
			}
			// Checks run in form order and stop at the first failure, so one message shows at a
			// time. For example, a valid name with a malformed ID number shows only the ID number
			// message.
			if (StringUtils.isEmpty(userName)) {
				AppContext.showToast("请输入您的真实姓名");
				return;
			} else {
				if (!RegexValidator.isNameText(userName)) {
					AppContext.showToast("姓名验证不合法");
					return;
				}
			}
			if (StringUtils.isEmpty(idCardNumber)) {
				AppContext.showToast("请输入您的身份号码");
				return;
			} else {
				if (!IdCardValidator.isValid(idCardNumber)) {
					AppContext.showToast("身份证号码验证不合法");
					return;
				}
			}
			if (StringUtils.isEmpty(companyName)) {
				AppContext.showToast("请输入公司名称");
				return;
			}
			if (StringUtils.isEmpty(cityName)) {
				AppContext.showToast("请选择公司所在城市");
				return;
			}
			if (StringUtils.isEmpty(companyAddress)) {
				AppContext.showToast("请输入公司地址");
				return;
			}
			if (StringUtils.isEmpty(companyNature)) {
				AppContext.showToast("请输入公司性质");
				return;
			}
			if (StringUtils.isEmpty(companyType)) {
				AppContext.showToast("请选择公司的经营类型");
				return;
			}
			// Only the current mode's images are required; a business card picked while in ID mode
			// does not count.
			if (isIdCardMode) {
				if (StringUtils.isEmpty(idCardFrontImage)) {
					AppContext.showToast("请上传您的身份证正面照片");
					return;
				}
				if (StringUtils.isEmpty(idCardBackImage)) {
					AppContext.showToast("请上传您的身份证反面照片");
					return;
				}
				if (StringUtils.isEmpty(idCardHoldImage)) {
					AppContext.showToast("请上传您的手持身份证正面照片");
					return;
				}
			} else {
				if (StringUtils.isEmpty(businessCardImage)) {
					AppContext.showToast("请上传您的纸质名片照片");
					return;
				}
			}

			// The style is a static on ConfirmDialog, so it is set right before this dialog is
			// created.
			ConfirmDialog.dialogStyle = 0;
			ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(this);
			confirmDialog.setCanceledOnTouchOutside(true);
			confirmDialog.setMessage("确定要提交吗？");
			confirmDialog.setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// count is 3 in ID mode and 1 otherwise. The uploads start in the
							// order front, back, hand-held, each with its slot code. Their replies
							// can arrive in any order, and uploadCount tallies them.
							int count;
							if (isIdCardMode) {
								count = 3;
							} else {
								count = 1;
							}
							dialogShowing = true;
							showLoadingDialog("提交中，请稍后...");
							// Reset before the first upload starts, because uploadImage increments
							// it synchronously when a path is already a URL.
							uploadCount = 0;
							for (int i = 0; i < count; i++) {
								if (count == 1) {
									uploadImage(10, businessCardImage);
								} else {
									if (i == 0) {
										uploadImage(7, idCardFrontImage);
									} else if (i == 1) {
										uploadImage(8, idCardBackImage);
									} else if (i == 2) {
										uploadImage(9, idCardHoldImage);
									}
								}
							}
							dialog.dismiss();
						}
					});
			confirmDialog.setNegativeButton(R.string.cancel, null);
			confirmDialog.show();
			break;
		case R.id.city_layout:
			// Opens the province and city picker with the app-wide selected city; the choice comes
			// back as an event with pageSize 0.
			intent = new Intent(this, SelectProvinceActivity.class);
			intent.putExtra("isShowArea", false);
			intent.putExtra("cityId", AppContext.getInstance().selectedCityCode);
			intent.putExtra("cityName", AppContext.getInstance().selectedAreaName);
			startActivity(intent);
			break;
		case R.id.company_nature_layout:
			intent = new Intent(this, CompanyNatureActivity.class);
			startActivity(intent);
			break;
		case R.id.company_type_layout:
			// The dialog is created once. If the options are not loaded yet, the tap fetches them
			// instead, and that reply shows this dialog.
			if (companyTypeDialog == null) {
				companyTypeDialog = new BottomListDialog(this);
			}
			if (companyTypes != null && companyTypes.size() > 0) {
				companyTypeDialog.setData(1, companyTypes);
				companyTypeDialog.show();
			} else {
				loadCompanyTypes();
			}
			break;
		case R.id.select_id_card_tv:
			// Only a change of mode does anything; tapping the selector that is already active is
			// ignored.
			if (!isIdCardMode) {
				isIdCardMode = !isIdCardMode;
				setIdCardMode(isIdCardMode);
			}
			break;
		case R.id.select_business_card_tv:
			if (isIdCardMode) {
				isIdCardMode = !isIdCardMode;
				setIdCardMode(isIdCardMode);
			}
			break;
		case R.id.id_card_front_img:
			showImageSourceDialog(7);
			break;
		case R.id.id_card_back_img:
			showImageSourceDialog(8);
			break;
		case R.id.id_card_hold_img:
			showImageSourceDialog(9);
			break;
		case R.id.business_card_img:
			showImageSourceDialog(10);
			break;
		case R.id.iv_menu:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The back key finishes the screen, and the event is then still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Retries the company type fetch on return to the screen when an earlier attempt left the list
	 * empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (paused) {
			if (companyTypes == null || companyTypes.size() <= 0) {
				loadCompanyTypes();
			}
		}
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	

	/**
	 * Clearing instance makes every pending network callback return early. Unregistering stops
	 * events for this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		EventBus.getDefault().unregister(this);
		ActivityStack.getInstance().finish(this);
	}

	/**
	 * Offers camera or gallery for the slot code imageType. For the camera, codes 7 and 8 open
	 * IdCardActivity with that direction, 9 uses the system camera through takePhoto, and any
	 * other code opens IdCardActivity with 10. For the gallery, the code is remembered in
	 * pendingImageType because the picker result arrives without it.
	 */
	private void showImageSourceDialog(final int imageType) {
		PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(this);
		photoSelectDialog.show();
		photoSelectDialog
				.setOnSelectListener(new PhotoSelectDialog.OnSelectListener() {
					@Override
					public void onClick(int position) {
						Intent intent;
						switch (position) {
						case 0: // 拍照
							if (imageType == 7) {
								intent = new Intent(PersonalAuthenActivity.this, IdCardActivity.class);
								intent.putExtra("idCardDirection", 7);
								startActivity(intent);
							} else if (imageType == 8) {
								intent = new Intent(PersonalAuthenActivity.this, IdCardActivity.class);
								intent.putExtra("idCardDirection", 8);
								startActivity(intent);
							} else if (imageType == 9) {
								takePhoto();
							} else {
								intent = new Intent(PersonalAuthenActivity.this, IdCardActivity.class);
								intent.putExtra("idCardDirection", 10);
								startActivity(intent);
							}
							break;
						case 1: // 从图库中选择
							pendingImageType = imageType;
							openImagePicker();
							break;
						}
					}
				});
	}

	/**
	 * The slot for the next gallery result. Its default of 0 falls to the business card branch in
	 * onActivityResult.
	 */
	private int pendingImageType;

	/**
	 * 打开图片选择器
	 */
	private void openImagePicker() {

		// Below API 19 the picker uses ACTION_GET_CONTENT, otherwise ACTION_PICK. Both use request
		// code 0, which onActivityResult treats as a gallery result.
		if (Build.VERSION.SDK_INT < 19) {
			Intent getAlbum = new Intent();
			getAlbum.setAction(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
			startActivityForResult(Intent.createChooser(getAlbum, "选择图片"), 0);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
		}
	}

	/**
	 * Request code 0 is the gallery and 1 the system camera, which is used only for the hand-held
	 * slot. Any result other than OK returns at once, so cancelling keeps the previous image.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String picPath = null;
		String newPath = null;
		switch (requestCode) {
		case 0:
			// Resolves the content URI to a file path through the MediaStore DATA column, because
			// the steps below decode, rescale and save by path.
			Uri selectedImgUri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImgUri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picPath = cursor.getString(columnIndex);
			cursor.close();
			LogUtils.log("个人认证选择图片 压缩前", " ============ " + picPath);
			newPath = picPath;
			try {
				Bitmap bitmap = ImageUtils.decodeBitmap(picPath);
				if (bitmap != null) {
					int photoW = bitmap.getWidth();
					int photoH = bitmap.getHeight();
					// Images wider than 1080 px are scaled to that width with height kept in
					// proportion, using integer math. For example, 4000×3000 gives 3000×1080/4000
					// = 810, so a 1080×810 copy is saved in tempDir under the original file name
					// and newPath points to it. Narrower images keep their original path.
					int size = 1080;
					if (photoW > size) {
						int newHeight = photoH * size / photoW;
						Bitmap newBitmap = ImageUtils.scaleBitmap(bitmap, size, newHeight);
						if (newBitmap != null) {
							bitmap = newBitmap;
						}
						String newDir = AppContext.getInstance().tempDir;
						ImageUtils.saveBitmap(bitmap, newDir, FileNameUtils.getFileName(picPath));
						newPath = newDir + FileNameUtils.getFileName(picPath);
					}
				}
				// Paths containing "ExampleAuto" get a further copy in albumDir's EAImage folder,
				// and newPath moves to that copy. The media scanner broadcast makes the copy
				// visible to gallery apps.
				if (bitmap != null && picPath.contains("ExampleAuto")) {
					String newDir = AppContext.getInstance().albumDir + "EAImage" + File.separator;
					ImageUtils.saveBitmap(bitmap, newDir, FileNameUtils.getFileName(newPath));
					newPath = newDir + FileNameUtils.getFileName(newPath);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			LogUtils.log("个人认证选择图片 压缩后", " ============ " + newPath);
			// Stores the final local path in the slot chosen before the gallery opened and shows
			// it. Submitting later replaces the path with the uploaded URL.
			if (pendingImageType == 7) {
				Bitmap photo = ImageUtils.decodeBitmap(newPath);
				idCardFrontImage = newPath;
				idCardFrontImg.setImageBitmap(photo);
			} else if (pendingImageType == 8) {
				Bitmap photo = ImageUtils.decodeBitmap(newPath);
				idCardBackImage = newPath;
				idCardBackImg.setImageBitmap(photo);
			} else if (pendingImageType == 9) {
				Bitmap photo = ImageUtils.decodeBitmap(newPath);
				idCardHoldImage = newPath;
				idCardHoldImg.setImageBitmap(photo);
			} else {
				Bitmap photo = ImageUtils.decodeBitmap(newPath);
				businessCardImage = newPath;
				businessCardImg.setImageBitmap(photo);
			}
			break;
		case 1:
			// photoUri is set by takePhoto. The photo is scaled and copied as in the gallery
			// branch, and the result always goes to the hand-held slot.
			if (photoUri != null) {
				picPath = photoUri.getPath();
				LogUtils.log("个人认证拍摄图片 压缩前", " ============ " + picPath);
				newPath = picPath;
				try {
					Bitmap bitmap = ImageUtils.decodeBitmap(picPath);
					if (bitmap != null) {
						int photoW = bitmap.getWidth();
						int photoH = bitmap.getHeight();
						int size = 1080;
						if (photoW > size) {
							int newHeight = photoH * size / photoW;
							Bitmap newBitmap = ImageUtils.scaleBitmap(bitmap, size, newHeight);
							if (newBitmap != null) {
								bitmap = newBitmap;
							}
							String newDir = AppContext.getInstance().tempDir;
							ImageUtils.saveBitmap(bitmap, newDir, FileNameUtils.getFileName(picPath));
							newPath = newDir + FileNameUtils.getFileName(picPath);
						}
					}
					if (bitmap != null && picPath.contains("ExampleAuto")) {
						String newDir = AppContext.getInstance().albumDir + "EAImage" + File.separator;
						ImageUtils.saveBitmap(bitmap, newDir, FileNameUtils.getFileName(newPath));
						newPath = newDir + FileNameUtils.getFileName(newPath);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtils.log("个人认证拍摄图片 压缩后", " ============ " + newPath);
				if (!StringUtils.isEmpty(newPath)) {
					Bitmap photo = ImageUtils.decodeBitmap(newPath);
					idCardHoldImage = newPath;
					idCardHoldImg.setImageBitmap(photo);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The file URI the camera is told to write to. It is kept from takePhoto until
	 * onActivityResult with request code 1.
	 */
	private Uri photoUri;

	/**
	 * Needs mounted external storage. Otherwise folder stays empty, a toast is shown and the
	 * camera is not started. The name is "ea_" plus a yyyyMMddHHmmss timestamp plus ".jpg", inside
	 * photoCropDir.
	 */
	private void takePhoto() {
		String folder = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			folder = AppContext.getInstance().photoCropDir;
			File dir = new File(folder);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		if (StringUtils.isEmpty(folder)) {
			AppContext.showToast("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = "ea_" + dateFormat.format(new Date()) + ".jpg";
		photoUri = Uri.fromFile(new File(folder, filename));
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(cameraIntent, 1);
	}

	/**
	 * Uploads one slot's image, or counts it as done when it is already a URL. A successful upload
	 * stores the returned "file" value in the slot named by uploadType before incrementing.
	 * Whichever image finishes last therefore submits with every slot already holding its URL. For
	 * example, in ID mode with a server front URL and local back and hand-held files, the count
	 * goes 1, 2, 3 and the third step submits.
	 */
	private void uploadImage(final int uploadType, final String imagePath) {
		// Each call of the submit loop hits this check separately, so with no network the toast
		// can appear once per image.
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			dismissLoadingDialog();
			return;
		}
		if (imagePath.startsWith("http")) {
			int count;
			if (isIdCardMode) {
				count = 3;
			} else {
				count = 1;
			}
			uploadCount++;
			if (uploadCount >= count) {
				submitAuthen(userName, companyName, companyNatureId, cityId + "", companyAddress,
								companyTypeIds + "", qqNum, weixinNum, idCardNumber, 
								isIdCardMode ? 1 : 2, idCardFrontImage, idCardBackImage, idCardHoldImage, businessCardImage);
			}
		} else {
			UserApi.uploadImage(imagePath, new HttpCallback() {
				@Override
				public void onError(int errorNo, Call response, Exception error) {
					LogUtils.log("上传认证照片图片 onError", " == " + error.getMessage());
					if (instance == null) return;
					// A failed upload closes the loading dialog and stops the count short of the
					// total, so nothing is submitted; the next confirm resets uploadCount.
					dismissLoadingDialog();
					ApiResult apiResult = new ApiResult();
					if (error != null) {
						apiResult = JsonParser.parseResult(error.getMessage());
					}
					if (UserApi.checkResponseCode(instance, errorNo, apiResult.getMessage(), "") || errorNo != 404) {
					}
					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(instance.getResources().getString(R.string.service_exception));
					}
				}

				@Override
				public void onResponse(int httpStatusCode, String response) {
					LogUtils.log("上传认证照片图片", "httpStatusCode == " + httpStatusCode + " // response == "+ response);
					if (instance == null) return;
					ApiResult apiResult = JsonParser.parseResult(response);
					// Each callback in this class checks in the same order: checkResponseCode
					// first, then status 404, then the body is parsed. An error shows the body's
					// message when it has one, and the generic service error otherwise.
					if (UserApi.checkResponseCode(instance, httpStatusCode, "", response)) {
						if (!StringUtils.isEmpty(apiResult.getMessage())) {
							AppContext.showToast(apiResult.getMessage());
						} else {
							AppContext.showToast(instance.getResources().getString(R.string.service_exception));
						}
						dismissLoadingDialog();
						return;
					}
					if (httpStatusCode == 404) {
						if (!StringUtils.isEmpty(apiResult.getMessage())) {
							AppContext.showToast(apiResult.getMessage());
						} else {
							AppContext.showToast(instance.getResources().getString(R.string.service_exception));
						}
						dismissLoadingDialog();
						return;
					}
					try {
						JSONObject result = new JSONObject(response);
						if (result != null) {
							// optString yields an empty string when "file" is absent; the slot
							// still takes that value and is counted.
							String file = result.optString("file");
							LogUtils.log("fileUrl", " ======== " + file);
							if (uploadType == 10) {
								businessCardImage = file;
							} else if (uploadType == 7) {
								idCardFrontImage = file;
							} else if (uploadType == 8) {
								idCardBackImage = file;
							} else if (uploadType == 9) {
								idCardHoldImage = file;
							}

							int count;
							if (isIdCardMode) {
								count = 3;
							} else {
								count = 1;
							}
							uploadCount++;
							if (uploadCount >= count) {
								submitAuthen(userName, companyName, companyNatureId, cityId + "", companyAddress,
												companyTypeIds + "", qqNum,weixinNum, idCardNumber, 
												isIdCardMode ? 1 : 2, idCardFrontImage, idCardBackImage, idCardHoldImage, businessCardImage);
							}
						}
					} catch (JSONException e) {
						Log.e("解析返回", "解析返回的json失败", e);
						AppContext.showToast(getResources().getString(R.string.service_exception));
						dismissLoadingDialog();
					}
				}
			});
		}
	}

	/**
	 * Fetches the company type options. Errors only show a toast; success replaces companyTypes
	 * and, if the list is non-empty and the dialog already exists, refreshes and shows it.
	 */
	private void loadCompanyTypes() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			return;
		}
		UserApi.getCarSpecs(new HttpCallback() {
			@Override
			public void onError(int errorNo, Call response, Exception error) {
				LogUtils.log("汽车规格 onError", " == " + error.getMessage());
				if (instance == null) return;
				ApiResult apiResult = new ApiResult();
				if (error != null) {
					apiResult = JsonParser.parseResult(error.getMessage());
				}
				if (UserApi.checkResponseCode(instance, errorNo, apiResult.getMessage(), "") || errorNo != 404) {
				}
				if (!StringUtils.isEmpty(apiResult.getMessage())) {
					AppContext.showToast(apiResult.getMessage());
				} else {
					AppContext.showToast(instance.getResources().getString(R.string.service_exception));
				}
			}

			@Override
			public void onResponse(int httpStatusCode, String response) {
				LogUtils.log("汽车规格", "httpStatusCode == " + httpStatusCode + " // response == "
								+ response);
				if (instance == null) return;
				ApiResult apiResult = JsonParser.parseResult(response);
				if (UserApi.checkResponseCode(instance, httpStatusCode, "", response)) {
					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(instance.getResources().getString(R.string.service_exception));
					}
					return;
				}
				if (httpStatusCode == 404) {
					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(instance.getResources().getString(R.string.service_exception));
					}
					return;
				}
				List<OptionItem> specs = new ArrayList<OptionItem>();
				try {
					JSONObject result = new JSONObject(response);
					if (result != null) {
						// getJSONArray throws when "list" is missing; the exception is caught and
						// companyTypes is left unchanged.
						JSONArray list = result.getJSONArray("list");
						if (list != null) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject itemObj = list.getJSONObject(i);
								OptionItem item = new OptionItem();
								// An item without spec_id gets id 0.
								item.setId(itemObj.optInt("spec_id", 0));
								item.setName(itemObj.optString("spec_name"));
								specs.add(item);
							}
						}
					}
					companyTypes = specs;
					if (companyTypes.size() > 0) {
						if (companyTypeDialog != null) {
							companyTypeDialog.setData(1, companyTypes);
							companyTypeDialog.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the full record once every image has been counted. Both image sets are passed, and
	 * authenticationImageType (1 for ID card, 2 for business card) tells which one applies.
	 * idCardNumber is final because the success callback writes it to the cached user.
	 */
	private void submitAuthen(String userName, String companyName, String companyNatureId, String cityId,
			String companyAddress, String companyTypeIds, String qqNum, String weixinNum, final String idCardNumber, 
			int authenticationImageType, String idCardsFrontalImage, String idCardsReverseImage, String idCardsInHand, 
			String businessCardPic) {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			dismissLoadingDialog();
			return;
		}
		UserApi.authenticatePersonal(userName, companyName, companyNatureId, cityId, companyAddress, companyTypeIds, qqNum,
				weixinNum, idCardNumber, authenticationImageType, idCardsFrontalImage, idCardsReverseImage, idCardsInHand, businessCardPic, 
				new HttpCallback() {
					@Override
					public void onError(int errorNo, Call response, Exception error) {
						LogUtils.log("提交个人认证的数据 onError", " == " + error.getMessage());
						if (instance == null) return;
						dismissLoadingDialog();
						ApiResult apiResult = new ApiResult();
						if (error != null) {
							apiResult = JsonParser.parseResult(error.getMessage());
						}
						if (UserApi.checkResponseCode(instance, errorNo, apiResult.getMessage(), "") || errorNo != 404) {
						}
						if (!StringUtils.isEmpty(apiResult.getMessage())) {
							AppContext.showToast(apiResult.getMessage());
						} else {
							AppContext.showToast(instance.getResources().getString(R.string.service_exception));
						}
						if (getApplication() == null) {
							return;
						}
					}

					@Override
					public void onResponse(int httpStatusCode, String response) {
						LogUtils.log("提交个人认证的数据 ", "httpStatusCode == " + httpStatusCode
								+ " // response == " + response);
						if (instance == null) return;
						// Every reply closes the loading dialog opened at confirm, before its
						// outcome is checked.
						dismissLoadingDialog();
						ApiResult apiResult = JsonParser.parseResult(response);
						if (UserApi.checkResponseCode(instance, httpStatusCode, "", response)) {
							if (!StringUtils.isEmpty(apiResult.getMessage())) {
								AppContext.showToast(apiResult.getMessage());
							} else {
								AppContext.showToast(instance.getResources().getString(R.string.service_exception));
							}
							return;
						}
						if (httpStatusCode == 404) {
							if (!StringUtils.isEmpty(apiResult.getMessage())) {
								AppContext.showToast(apiResult.getMessage());
							} else {
								AppContext.showToast(instance.getResources().getString(R.string.service_exception));
							}
							return;
						}
						// Only the ID card number is written back to the cached user. After the
						// toast the screen finishes.
						UserInfo user = AppContext.getInstance().loadUser();
						user.setIdCardNum(idCardNumber);
						AppContext.getInstance().saveUser(user);
						AppContext.showToast("数据提交成功！");
						finish();
						
					}
				});
	}

	/**
	 * Loads the existing verification record and overwrites the form with its non-empty values. It
	 * runs after fillFromUser, so server values win over the cached user.
	 */
	private void loadAuthenInfo() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppContext.showToast(getResources().getString(R.string.tip_no_internet));
			return;
		}
		UserApi.getDetailByPath("api/authentication/personal", new HttpCallback() {
			@Override
			public void onError(int errorNo, Call response, Exception error) {
				LogUtils.log("获取个人认证详情 onError", " == " + error.getMessage());
				if (instance == null) return;
				ApiResult apiResult = new ApiResult();
				if (error != null) {
					apiResult = JsonParser.parseResult(error.getMessage());
				}
				if (UserApi.checkResponseCode(instance, errorNo, apiResult.getMessage(), "") || errorNo != 404) {
				}
				if (!StringUtils.isEmpty(apiResult.getMessage())) {
					AppContext.showToast(apiResult.getMessage());
				} else {
					AppContext.showToast(instance.getResources().getString(R.string.service_exception));
				}
			}

			@Override
			public void onResponse(int httpStatusCode, String response) {
				LogUtils.log("获取个人认证详情", "httpStatusCode == " + httpStatusCode + " // response == "+ response);
				if (instance == null) return;
				ApiResult apiResult = JsonParser.parseResult(response);
				if (UserApi.checkResponseCode(instance, httpStatusCode, "", response)) {
					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(instance.getResources().getString(R.string.service_exception));
					}
					return;
				}
				if (httpStatusCode == 404) {
					if (!StringUtils.isEmpty(apiResult.getMessage())) {
						AppContext.showToast(apiResult.getMessage());
					} else {
						AppContext.showToast(instance.getResources().getString(R.string.service_exception));
					}
					return;
				}

				try {
					JSONObject result = new JSONObject(response);
					if (result != null) {
						// 认证资料
						JSONObject authentication = result.getJSONObject("authentication");
						if(authentication != null) {
							// 姓名
							String name = authentication.optString("name");
							if (!StringUtils.isEmpty(name)) {
								userNameTv.setText(name);
							}
							// 公司名称
							String company = authentication.optString("company");
							if (!StringUtils.isEmpty(company)) {
								companyEdit.setText(company);
							}
							// 公司所在城市地址
							JSONObject companyArea = authentication.optJSONObject("company_area");
							if(companyArea != null) {
								String areaName = companyArea.optString("area_name");
								// As in fillFromUser, the id is taken only when its name is
								// non-empty.
								String areaId = companyArea.optString("area_id");
								if (!StringUtils.isEmpty(areaName)) {
									cityId = areaId;
									cityTv.setText(areaName);
								}
							}
							// 公司地址
							String companyAddress = authentication.optString("company_address");
							if (!StringUtils.isEmpty(companyAddress)) {
								companyAddressEdit.setText(companyAddress);
							}
							// 公司性质
							JSONObject cp = authentication.optJSONObject("company_nature");
							if (cp != null) {
								// Unlike the city, the nature id is overwritten whenever the
								// object exists, even if its name is empty.
								companyNatureId = cp.optString("company_nature_id");
								String companyNatureName = cp.optString("company_nature_name");
								if (!StringUtils.isEmpty(companyNatureName)) {
									companyNatureEdit.setText(companyNatureName);
								}
							}
							// 经营类型
							JSONObject businessCategory = authentication.getJSONObject("business_category");
							if (businessCategory != null) {
								String specNames = businessCategory.optString("spec_names");
								String specIds = businessCategory.optString("spec_ids");
								if (!StringUtils.isEmpty(specNames)) {
									companyTypeIds = specIds;
									companyTypeTv.setText(specNames);
								}
							}
							// qq
							String qq = authentication.optString("qq");
							if (!StringUtils.isEmpty(qq)) {
								qqNumEdit.setText(qq);
							}
							// 微信
							String wechat = authentication.optString("wechat");
							if (!StringUtils.isEmpty(wechat)) {
								weixinNumEdit.setText(wechat);
							}
							// 身份证
							String idCards = authentication.optString("id_cards");
							if (!StringUtils.isEmpty(idCards)) {
								idCardEdit.setText(idCards);
							}
							// 认证的图片信息
							String authenticationImageType = authentication.optString("authentication_image_type");
							// "1" switches to ID card mode with three image URLs, and "2" to
							// business card mode with one; any other value leaves the mode alone.
							// These values start with "http", so a later submit counts them as
							// done without uploading them again.
							if(!StringUtils.isEmpty(authenticationImageType)) {
								if(authenticationImageType.trim().equals("1")) {
									isIdCardMode = true;
									setIdCardMode(isIdCardMode);
									
									String idCardsFrontalImage = authentication.optString("id_cards_frontal_image");
									String idCardsReverseImage = authentication.optString("id_cards_reverse_image");
									String idCardsInHand = authentication.optString("id_cards_in_hand");
									idCardFrontImage = idCardsFrontalImage;
									idCardBackImage = idCardsReverseImage;
									idCardHoldImage = idCardsInHand;
									loadImage(idCardFrontImage, idCardFrontImg);
									loadImage(idCardBackImage, idCardBackImg);
									loadImage(idCardHoldImage, idCardHoldImg);
								} else if(authenticationImageType.trim().equals("2")) {
									isIdCardMode = false;
									setIdCardMode(isIdCardMode);
									
									String businessCard = authentication.optString("business_card");
									businessCardImage = businessCard;
									loadImage(businessCardImage, businessCardImg);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Loads the URL with Glide as a bitmap at its original size, showing the placeholder while
	 * loading and on error. When it arrives, the view is sized to 100 dp wide with height kept in
	 * proportion. For example, at 3× density the width is 300 px, and an 800×600 image gives
	 * height 600×300/800 = 225. The layout params are changed in place before the bitmap is set.
	 */
	private void loadImage(String imageUrl, final ImageView imageView){
		Glide.with(instance)
		.load(imageUrl)
		.asBitmap()
		.placeholder(R.drawable.pic_seat_square_icon)
		.error(R.drawable.pic_seat_square_icon)
		.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
			@Override
			public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> galleryAdapter) {
				int photoW = loadedImage.getWidth();
				int photoH = loadedImage.getHeight();
				int size = StringUtils.dpToPx(instance, 100);
				int newHeight = photoH * size / photoW;
				ViewGroup.LayoutParams para;
				para = imageView.getLayoutParams();
				para.height = newHeight;
				para.width = size;
				imageView.setImageBitmap(loadedImage);

			}
		});
	}
}
