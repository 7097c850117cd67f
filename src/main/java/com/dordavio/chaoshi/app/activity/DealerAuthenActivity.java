/*
 * Drives a form in which a dealer enters identity and company details, attaches photos, and
 * submits everything for authentication. On creation it fills the fields from the locally stored
 * user, then from the server's existing authentication record, and it loads the business category
 * list used by a picker. Picks made in dialogs or on other screens arrive as FilterOptions events,
 * and pageSize selects the field: 0 city, 1 category, 14 legal person, 16 company nature, and the
 * photo codes 7, 8, 9, 10, 12, 13 and 17 listed on imageType. Gallery and camera images return
 * through onActivityResult, are scaled down to width 1080 when wider, and are kept as local paths
 * in the *Url fields. On a confirmed submit, the form is validated and every required photo is
 * passed to uploadImage, and each upload callback replaces its local path with the returned URL.
 * When uploadedCount reaches the expected count, submitAuthen posts the text values together with
 * those URLs.
 */
package com.dordavio.chaoshi.app.activity;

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
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.dialog.BottomListDialog;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.PhotoSelectDialog;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.OptionItem;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.idcard.IdCardActivity;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  经销商认证
 */
public class DealerAuthenActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected static final String TAG = DealerAuthenActivity.class.getSimpleName();
    /**
     * Self reference set in initViews and cleared in onDestroy. The upload and detail callbacks
     * return early when it is null. It also supplies the context for Glide and for
     * checkResponseCode.
     */
    private DealerAuthenActivity activity;
    /**
     * Set in onPause and cleared at the end of onResume. As a result, onResume retries the
     * category load only when it follows a pause, and not on the first resume after onCreate.
     */
    private boolean paused;//是否暂停过，返回时据此决定是否重新加载经营类型

    /**
     * Created lazily by the legal-person and category row clicks, and then shared by both. The
     * first argument of setData is the pageSize that the pick is reported back with. Until a row
     * click creates the dialog, the category loader only stores its list and does not open a
     * picker.
     */
    private BottomListDialog pickerDialog;
    /**
     * Stored just before the camera or gallery is launched, because the onActivityResult branches
     * have only this field to tell which slot the image belongs to. Captures for codes 7, 8 and 10
     * go through IdCardActivity and do not set this field.
     */
    private int imageType;//图片类型   7：身份证正面   8：身份证反面   9：手持身份证  10: 纸质名片  12: 营业执照和公司照片  13：委托书  17: 店铺门头
    /**
     * Each photo field holds a local file path after a pick, and a server URL once uploaded or
     * loaded by the detail request. uploadImage tells the two apart by the http prefix.
     * submitAuthen sends whatever these fields hold when the last upload completes.
     */
    private String businessCardUrl;//纸质名片的图片URI
    private String businessLicenseUrl;//营业执照照片URI
    private String proxyUrl;//委托书照片URI
    private String idCardFrontUrl;//身份证正面照片URI
    private String idCardBackUrl;//身份证反面照片URI
    private String idCardHoldUrl;//手持身份证照片URI
    private String shopDoorUrl;//店铺门头照片URI

    /**
     * These form values are copied from the widgets when submit is pressed. The upload callbacks
     * later send these copies, not the widgets' text at that later moment.
     */
    private String userName;//姓名
    private String idCardNo;//身份证账号
    private String companyName;//公司名称
    private String cityName;//所在城市
    /**
     * Set from the stored user, from a pageSize 0 event, or from the detail response, each time
     * together with the visible city name. It is sent to the server as the area number.
     */
    private String cityId;//所在城市的ID
    private String companyAddress;//公司地址
    private String companyNature;//公司性质
    private String companyType;//经营类型
    /**
     * 1 means legal person and 0 means not, matching the ids built in showYesNoPicker. The field
     * starts at 0, so until a choice or the detail response changes it, the proxy photo is
     * required and adds one to the expected upload count.
     */
    private int isLegalPerson;//是否法人身份
    private String legalPersonText;//是否法人身份（是/否）
    /**
     * File Uri the camera is told to write its image to. openCamera sets it, and the request code
     * 1 result reads its path.
     */
    private Uri photoUri;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;

    @Bind(R.id.basic_infor_tv)
    TextView basicInforTv;
    @Bind(R.id.user_name_constant_tv)
    TextView userNameConstantTv;//"姓名"常量文本
    @Bind(R.id.user_name_tv)
    EditText userNameTv;//姓名
    @Bind(R.id.id_card_tv)
    TextView idCardTv;//"身份证账号"常量文本
    @Bind(R.id.id_card_edit)
    EditText idCardEdit;//身份证账号
    @Bind(R.id.legal_person_layout)
    RelativeLayout legalPersonLayout;//是否法人身份
    @Bind(R.id.legal_person_tv)
    TextView legalPersonTv;//是否法人身份
    @Bind(R.id.company_constant_tv)
    TextView companyConstantTv;//"公司名称"常量文本
    @Bind(R.id.company_edit)
    EditText companyEdit;//公司名称
    @Bind(R.id.city_layout)
    RelativeLayout cityLayout;//所在城市
    @Bind(R.id.city_constant_tv)
    TextView cityConstantTv;//"所在城市"常量文本
    @Bind(R.id.city_tv)
    TextView cityTv;//所在城市
    @Bind(R.id.company_address_constant_tv)
    TextView companyAddressConstantTv;//"公司地址"常量文本
    @Bind(R.id.company_address_edit)
    EditText companyAddressEdit;//公司地址
    @Bind(R.id.company_nature_layout)
    RelativeLayout companyNatureLayout;//公司性质
    @Bind(R.id.company_nature_constant_tv)
    TextView companyNatureConstantTv;//"公司性质"常量文本
    @Bind(R.id.company_nature_edit)
    TextView companyNatureEdit;//公司性质
    /**
     * Sent as the company nature number on submit. It is filled from the stored user, from a
     * pageSize 16 event, or from the detail response's company_nature object.
     */
    private String companyNatureId;//公司性质的ID
    @Bind(R.id.company_type_layout)
    RelativeLayout companyTypeLayout;//经营类型
    @Bind(R.id.company_type_constant_tv)
    TextView companyTypeConstantTv;//"经营类型"常量文本
    @Bind(R.id.company_type_tv)
    TextView companyTypeTv;//经营类型文本
    /**
     * Category ids, sent on submit as one string. They come from the stored user, from a pageSize
     * 1 event, or from spec_ids in the detail response.
     */
    private String companyTypeIds;//经营类型ID
    /**
     * Options for the category picker. Each successfully parsed category response replaces the
     * whole list. While the list is empty, a click on the category row or a resume after a pause
     * starts another load.
     */
    private List<OptionItem> companyTypes = new ArrayList<>();

    @Bind(R.id.pic_tips_tv)
    TextView picTipsTv;//证件类型提示
    /**
     * Background shapes of the two mode buttons, taken from the views in initViews.
     * updateAuthenTypeViews changes their colour, stroke and corners directly. The cast requires
     * the layout to give both buttons a GradientDrawable background.
     */
    private GradientDrawable idCardBg;
    private GradientDrawable businessCardBg;
    @Bind(R.id.select_id_card_tv)
    TextView selectIdCardTv;//选择身份证
    @Bind(R.id.select_business_card_tv)
    TextView selectBusinessCardTv;//选择纸质名片
    @Bind(R.id.id_card_front_img)
    ImageView idCardFrontImg;//身份证正面照片
    @Bind(R.id.id_card_back_img)
    ImageView idCardBackImg;//身份证反面照片
    @Bind(R.id.id_card_hold_img)
    ImageView idCardHoldImg;//手持身份证照片
    @Bind(R.id.business_card_img)
    ImageView businessCardImg;//纸质名片照片
    @Bind(R.id.business_license_img)
    ImageView businessLicenseImg;//营业执照和公司照片
    @Bind(R.id.proxy_layout)
    RelativeLayout proxyLayout;//委托书布局
    @Bind(R.id.proxy_img)
    ImageView proxyImg;//委托书照片
    @Bind(R.id.proxy_sample_img)
    ImageView proxySampleImg;//委托书样例
    @Bind(R.id.shop_door_img)
    ImageView shopDoorImg;//店铺门头图片
    @Bind(R.id.submit_btn_tv)
    TextView submitBtnTv;//提交按钮
    /**
     * Decides which photos are validated and uploaded, and becomes authentication type 1 (ID) or 2
     * (paper card) on submit. It is changed by the two mode buttons and by the detail response.
     */
    private boolean idCardMode = true;//认证方式：true为身份证，false为纸质名片
    /**
     * Photos completed in the current submit round. It is reset to 0 when submit is confirmed and
     * raised once for each photo that uploads or already has a URL. The form is submitted when it
     * reaches the expected photo count.
     */
    private int uploadedCount;//已上传的图片数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_authen_layout);
        setLoadingEnabled(false);

        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();

        // Views must be bound before initViews, setClickListeners and applyFonts run, since all
        // three dereference the bound fields.
        ButterKnife.bind(this);
        initViews();
        setClickListeners();
        applyFonts();
        // Registration lets onDataSynEvent receive picks made on other screens and in dialogs.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Pushed onto the shared activity stack here; onDestroy removes it again through
        // finish(this).
        ActivityStack.getInstance().push(this);
    }

    /**
     * 为TextView、EditText等设置字体
     */
    private void applyFonts() {
        // Labels and read-only texts are collected into one array and passed to the font helper.
        // The four editable fields below get the same font one by one.
        TextView[] textViews = new TextView[] {tvTitle,basicInforTv, companyAddressConstantTv,idCardTv,companyConstantTv,cityConstantTv,
                cityTv,companyNatureConstantTv,companyTypeConstantTv,companyTypeTv, userNameConstantTv, legalPersonTv,picTipsTv,companyNatureEdit};
        for (int i = 0; i < textViews.length; i++) {
            FontHelper.getInstance(this).applyTo(textViews[i]);
        }

        FontHelper.getInstance(this).applyTo(companyAddressEdit);
        FontHelper.getInstance(this).applyTo(companyEdit);
        FontHelper.getInstance(this).applyTo(userNameTv);
        FontHelper.getInstance(this).applyTo(idCardEdit);
    }

    public void initViews() {
        // activity must be set before fetchAuthenDetail starts, because the detail callbacks
        // return early when it is null.
        activity = this;
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText(R.string.dealer_authen_infor_text);

        // Local values go in first. When the detail response arrives, it overwrites each field for
        // which the server returns a non-empty value.
        fillUserInfo();

        // Both backgrounds must be captured before updateAuthenTypeViews writes to them. The form
        // starts in ID card mode, matching idCardMode's initial value of true.
        idCardBg = (GradientDrawable) selectIdCardTv.getBackground();
        businessCardBg = (GradientDrawable) selectBusinessCardTv.getBackground();
        updateAuthenTypeViews(true);

        // No picker exists yet, so a successful load here only fills companyTypes.
        loadBusinessCategories();//加载经营类型
        fetchAuthenDetail();
    }

    /**
     * 从本地获取用户数据库信息填入认证信息控件
     */
    private void fillUserInfo() {
        // Each widget is written only when the stored value is non-empty, so the layout's own text
        // stays for missing values.
        UserInfo userInfo = AppContext.getInstance().loadUser();
        if (!StringUtils.isEmpty(userInfo.getName())) {
            userNameTv.setText(userInfo.getName());
        }
        if (!StringUtils.isEmpty(userInfo.getIdCardNum())) {
            idCardEdit.setText(userInfo.getIdCardNum());
        }
        if (!StringUtils.isEmpty(userInfo.getCompany())) {
            companyEdit.setText(userInfo.getCompany());
        }
        if (!StringUtils.isEmpty(userInfo.getAreaName())) {
            // The city id is taken only when the area name is present, so the id and the shown
            // name come from the same source.
            cityId = userInfo.getAreaId();
            cityTv.setText(userInfo.getAreaName());
        }
        if (!StringUtils.isEmpty(userInfo.getCompanyAddress())) {
            companyAddressEdit.setText(userInfo.getCompanyAddress());
        }
        if (!StringUtils.isEmpty(userInfo.getCompanyNatureId())) {
            // Nature id and nature name are checked separately, so either one can be set without
            // the other.
            companyNatureId = userInfo.getCompanyNatureId();
        }
        if (!StringUtils.isEmpty(userInfo.getCompanyNatureName())) {
            companyNatureEdit.setText(userInfo.getCompanyNatureName());
        }
        if (!StringUtils.isEmpty(userInfo.getSpecNames())) {
            // As with the city, the category ids are taken only when a non-empty name comes with
            // them.
            companyTypeIds = userInfo.getSpecIds();
            companyTypeTv.setText(userInfo.getSpecNames());
        }
    }

    /**
     * 选择证件方式后更新界面展示
     */
    private void updateAuthenTypeViews(boolean idcardType) {
        // true styles the ID button as selected and the card button as unselected, shows the three
        // ID photo slots and hides the card slot; false does the mirror image. Each branch
        // restyles both buttons, so repeating a call with the same value changes nothing visible.
        // Paths already chosen for the hidden slots stay in their fields.
        if (idcardType){
            idCardBg.setColor(Color.parseColor("#14A2FF"));
            // The 1dp stroke and 4dp corner radius are converted to pixels for the current screen
            // before they are set.
            idCardBg.setStroke(StringUtils.dpToPx(this, 1), Color.parseColor("#028FFE"));
            idCardBg.setCornerRadius(StringUtils.dpToPx(this, 4));
            selectIdCardTv.setTextColor(Color.parseColor("#ffffff"));

            businessCardBg.setColor(Color.parseColor("#ffffff"));
            businessCardBg.setStroke(StringUtils.dpToPx(this, 1), Color.parseColor("#028FFE"));
            businessCardBg.setCornerRadius(StringUtils.dpToPx(this, 4));
            selectBusinessCardTv.setTextColor(Color.parseColor("#028FFE"));

            // The hint text switches with the mode so that it describes the photo slots now shown.
            picTipsTv.setText(getResources().getString(R.string.idcard_pic_tips));
            idCardFrontImg.setVisibility(View.VISIBLE);
            idCardBackImg.setVisibility(View.VISIBLE);
            idCardHoldImg.setVisibility(View.VISIBLE);
            businessCardImg.setVisibility(View.GONE);
        } else {
            businessCardBg.setColor(Color.parseColor("#14A2FF"));
            businessCardBg.setStroke(StringUtils.dpToPx(this, 1), Color.parseColor("#028FFE"));
            businessCardBg.setCornerRadius(StringUtils.dpToPx(this, 4));
            selectBusinessCardTv.setTextColor(Color.parseColor("#ffffff"));

            idCardBg.setColor(Color.parseColor("#ffffff"));
            idCardBg.setStroke(StringUtils.dpToPx(this, 1), Color.parseColor("#028FFE"));
            idCardBg.setCornerRadius(StringUtils.dpToPx(this, 4));
            selectIdCardTv.setTextColor(Color.parseColor("#028FFE"));

            picTipsTv.setText(getResources().getString(R.string.businesscard_pic_tips));
            idCardFrontImg.setVisibility(View.GONE);
            idCardBackImg.setVisibility(View.GONE);
            idCardHoldImg.setVisibility(View.GONE);
            businessCardImg.setVisibility(View.VISIBLE);
        }
    }

    //收到事件通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions event) {
        // pageSize works here as a code for what was picked, not as a page size: 0 city, 1
        // category, 14 legal person, 16 company nature, plus the photo codes listed on imageType.
        // page carries the numeric id, and keyword carries the display text or a local file path;
        // for the city, the name comes in sortOrder. Events are delivered on the main thread, so
        // views are updated directly.
        if (event != null) {
            if (event.getPageSize() == 0) {
                // The numeric id is turned into a string by concatenation, which is the form sent
                // on submit.
                cityId = event.getPage()+"";
                cityTv.setText(event.getSortOrder());//显示所在城市
            } else if (event.getPageSize() == 1) {
                companyTypeIds = event.getPage()+"";
                companyTypeTv.setText(event.getKeyword());//显示经营类型
            } else if (event.getPageSize() == 7) {
                idCardFrontUrl = event.getKeyword();//显示身份证正面照
                // The photo arrives as a local path and is decoded from file for the preview. The
                // path itself is uploaded later, when the form is submitted.
                Bitmap photoBitmap = BitmapFactory.decodeFile(idCardFrontUrl);
                idCardFrontImg.setImageBitmap(photoBitmap);
            } else if (event.getPageSize() == 8) {
                idCardBackUrl = event.getKeyword();//显示身份证反面照
                Bitmap photoBitmap = BitmapFactory.decodeFile(idCardBackUrl);
                idCardBackImg.setImageBitmap(photoBitmap);
            } else if (event.getPageSize() == 9) {
                idCardHoldUrl = event.getKeyword();//显示手持身份证照
                Bitmap photoBitmap = BitmapFactory.decodeFile(idCardHoldUrl);
                idCardHoldImg.setImageBitmap(photoBitmap);
            } else if (event.getPageSize() == 10) {
                businessCardUrl = event.getKeyword();//显示纸质名片照
                Bitmap photoBitmap = BitmapFactory.decodeFile(businessCardUrl);
                businessCardImg.setImageBitmap(photoBitmap);
            } else if (event.getPageSize() == 12) {
                businessLicenseUrl = event.getKeyword();//显示营业执照
                Bitmap photoBitmap = BitmapFactory.decodeFile(businessLicenseUrl);
                businessLicenseImg.setImageBitmap(photoBitmap);
            } else if (event.getPageSize() == 13) {
                proxyUrl = event.getKeyword();//显示委托书
                Bitmap photoBitmap = BitmapFactory.decodeFile(proxyUrl);
                proxyImg.setImageBitmap(photoBitmap);
            } else if (event.getPageSize() == 14) {
                // Ids come from showYesNoPicker: 1 for yes, 0 for no. Only 0 reveals the proxy
                // upload row, in line with the submit check that requires a proxy photo in that
                // case.
                isLegalPerson = event.getPage();//是否法人身份
                legalPersonTv.setText(event.getKeyword());
                if (isLegalPerson == 0) {
                    proxyLayout.setVisibility(View.VISIBLE);//显示委托书上传区域
                } else {
                    proxyLayout.setVisibility(View.GONE);
                }
            } else if (event.getPageSize() == 16) {
                // The company nature id arrives as a number and is kept as a string for
                // submission.
                companyNatureId = event.getPage()+"";
                companyNatureEdit.setText(event.getKeyword());//显示公司性质
            } else if (event.getPageSize() == 17) {
                shopDoorUrl = event.getKeyword();//显示店铺门头照
                Bitmap photoBitmap = BitmapFactory.decodeFile(shopDoorUrl);
                shopDoorImg.setImageBitmap(photoBitmap);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates; the new intent is not stored anywhere.
        super.onNewIntent(intent);
    }

    private void setClickListeners() {
        // Every element listed here reports to this activity's onClick, which dispatches on the
        // view id.
        ivMenu.setOnClickListener(this);
        legalPersonLayout.setOnClickListener(this);//是否法人身份布局
        cityLayout.setOnClickListener(this);//所在城市布局
        companyNatureLayout.setOnClickListener(this);//公司性质布局
        companyTypeLayout.setOnClickListener(this);//经营类型布局
        selectIdCardTv.setOnClickListener(this);//选择身份证
        selectBusinessCardTv.setOnClickListener(this);//选择名片
        idCardFrontImg.setOnClickListener(this);//身份证正面照片
        idCardBackImg.setOnClickListener(this);//身份证反面照片
        idCardHoldImg.setOnClickListener(this);//手持身份证照片
        businessCardImg.setOnClickListener(this);//纸质名片照片
        businessLicenseImg.setOnClickListener(this);//职业执照和公司照片
        shopDoorImg.setOnClickListener(this);//店铺门头照片
        proxyImg.setOnClickListener(this);//委托书
        proxySampleImg.setOnClickListener(this);//委托书样例
        submitBtnTv.setOnClickListener(this);//提交按钮
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn_tv:
                // Widget text is copied into fields because the upload callbacks read these fields
                // when they finally call submitAuthen, which can be well after this click.
                userName = userNameTv.getText().toString();
                idCardNo = idCardEdit.getText().toString();
                legalPersonText = legalPersonTv.getText().toString();
                companyName = companyEdit.getText().toString();
                cityName = cityTv.getText().toString();
                companyAddress = companyAddressEdit.getText().toString();
                companyNature = companyNatureEdit.getText().toString();
                companyType = companyTypeTv.getText().toString();

                //必填项检查
                if (StringUtils.isEmpty(userName) && StringUtils.isEmpty(idCardNo) && StringUtils.isEmpty(companyName)
                        && StringUtils.isEmpty(cityName) && StringUtils.isEmpty(companyAddress) && StringUtils.isEmpty(companyNature) && StringUtils.isEmpty(companyType)
                        && ((idCardMode && (StringUtils.isEmpty(idCardFrontUrl) && StringUtils.isEmpty(idCardBackUrl) && StringUtils.isEmpty(idCardHoldUrl)))
                            || (!idCardMode && (StringUtils.isEmpty(businessCardUrl))))) {
                    // Reached only when name, ID number, company, city, address, nature and
                    // category are all empty and the photos for the current mode are missing too.
                    // Otherwise the checks below report the first problem found, in a fixed order.
                    AppContext.showToast("请填写资料信息");
                } else if (StringUtils.isEmpty(userName)) {
                    AppContext.showToast("请输入您的真实姓名");
                } else if (!RegexValidator.isNameText(userName)) {
                    // Name and ID number are checked first for presence and then for format. The
                    // format checks run only after the matching empty check has passed.
                    AppContext.showToast("姓名验证不合法");
                } else if (StringUtils.isEmpty(idCardNo)) {
                    AppContext.showToast("请输入您的身份号码");
                } else if (!IdCardValidator.isValid(idCardNo)) {
                    AppContext.showToast("身份证号码验证不合法");
                } else if (StringUtils.isEmpty(companyName)) {
                    AppContext.showToast("请输入公司名称");
                } else if (StringUtils.isEmpty(cityName)) {
                    AppContext.showToast("请选择公司所在城市");
                } else if (StringUtils.isEmpty(companyAddress)) {
                    AppContext.showToast("请输入公司地址");
                } else if (StringUtils.isEmpty(companyNature)) {
                    AppContext.showToast("请输入公司性质");
                } else if (StringUtils.isEmpty(companyType)) {
                    AppContext.showToast("请选择公司的经营类型");
                } else if (idCardMode && StringUtils.isEmpty(idCardFrontUrl)) {
                    // Photo requirements follow the mode: ID mode needs the front, back and
                    // in-hand photos, and card mode needs the card photo. Slots belonging to the
                    // other mode are ignored.
                    AppContext.showToast("请上传您的身份证正面照片");
                } else if (idCardMode && StringUtils.isEmpty(idCardBackUrl)) {
                    AppContext.showToast("请上传您的身份证反面照片");
                } else if (idCardMode && StringUtils.isEmpty(idCardHoldUrl)) {
                    AppContext.showToast("请上传您的手持身份证正面照片");
                } else if (!idCardMode && StringUtils.isEmpty(businessCardUrl)) {
                    AppContext.showToast("请上传您的纸质名片照片");
                } else if (StringUtils.isEmpty(legalPersonText)) {
                    // This reads the legal-person label, which stays empty until a choice is
                    // picked or the detail response sets it.
                    AppContext.showToast("请选择您是否法人身份");
                } else if (isLegalPerson == 0 && StringUtils.isEmpty(proxyUrl)) {
                    // A proxy photo is required only when isLegalPerson is 0. With no proxy path
                    // in that case, submission stops here.
                    AppContext.showToast("请上传您的委托书照片");
                } else if (StringUtils.isEmpty(businessLicenseUrl)) {
                    AppContext.showToast("请上传公司营业执照的照片");
                } else if (StringUtils.isEmpty(shopDoorUrl)) {
                    AppContext.showToast("请上传店铺门头的照片");
                } else {
                    // A static style flag is set before the factory builds the dialog.
                    ConfirmDialog.dialogStyle = 0;
                    ConfirmDialog dialog = DialogFactory.createConfirmDialog(this);
                    dialog.setCanceledOnTouchOutside(true);//点击窗口外区域关闭窗口
                    dialog.setMessage("确定要提交吗？");
                    dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Expected photo count: 5 in ID mode (front, back, in hand, licence,
                            // shop front), 3 in card mode (card, licence, shop front), plus 1 for
                            // the proxy unless the user is a legal person. For example, card mode
                            // with isLegalPerson 0 gives 4. uploadImage repeats this formula, and
                            // the two must agree for the final submit to fire after exactly these
                            // photos.
                            int imgCount = idCardMode?5:3;
                            if (isLegalPerson != 1) {//如果不是法人身份，要上传委托书
                                imgCount++;
                            }
                            dialogShowing = true;
                            showLoadingDialog("提交中，请稍后...");
                            // Reset before any upload starts, because each completion counts
                            // toward imgCount from here on.
                            uploadedCount = 0;

                            // The loop index picks the photo for each branch. The type code passed
                            // along tells the upload callback which field receives the returned
                            // URL. Completion order does not matter, because only the count is
                            // checked before submitting.
                            for (int i = 0; i < imgCount; i++) {
                                if(imgCount == 3){//采用名片认证，无需委托书
                                    if(i == 0) {
                                        uploadImage(10,businessCardUrl);//上传纸质名片照片
                                    } else if(i == 1) {
                                        uploadImage(12,businessLicenseUrl);//上传营业执照照片
                                    } else if(i == 2) {
                                        uploadImage(17,shopDoorUrl);//上传店铺门头照
                                    }
                                } else if(imgCount == 4) {//采用名片认证+委托书
                                    if(i == 0) {
                                        uploadImage(10,businessCardUrl);//上传纸质名片照片
                                    } else if(i == 1) {
                                        uploadImage(12,businessLicenseUrl);//上传营业执照照片
                                    } else if(i == 2) {
                                        uploadImage(13,proxyUrl);//上传委托书照片
                                    } else if(i == 3) {
                                        uploadImage(17,shopDoorUrl);//上传店铺门头照
                                    }
                                } else if(imgCount == 5) {//采用身份证认证，无需委托书
                                    if(i == 0) {
                                        uploadImage(7,idCardFrontUrl);//上传身份证正面照片
                                    } else if(i == 1) {
                                        uploadImage(8,idCardBackUrl);//上传身份证反面照片
                                    } else if(i == 2) {
                                        uploadImage(9,idCardHoldUrl);//上传手持身份证照片
                                    } else if(i == 3) {
                                        uploadImage(12,businessLicenseUrl);//上传营业执照照片
                                    } else if(i == 4) {
                                        uploadImage(17,shopDoorUrl);//上传店铺门头照
                                    }
                                } else {//采用身份证认证+委托书
                                    if(i == 0) {
                                        uploadImage(7,idCardFrontUrl);//上传身份证正面照片
                                    } else if(i == 1) {
                                        uploadImage(8,idCardBackUrl);//上传身份证反面照片
                                    } else if(i == 2) {
                                        uploadImage(9,idCardHoldUrl);//上传手持身份证照片
                                    } else if(i == 3) {
                                        uploadImage(12,businessLicenseUrl);//上传营业执照照片
                                    } else if(i == 4) {
                                        uploadImage(13,proxyUrl);//上传委托书照片
                                    } else if(i == 5) {
                                        uploadImage(17,shopDoorUrl);//上传店铺门头照
                                    }
                                }
                            }
                            // Only the confirm dialog closes here. The loading dialog stays up
                            // until an error or the submit response dismisses it.
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, null);
                    dialog.show();
                }
                break;
            case R.id.legal_person_layout:
                // Created on first use, then reused by the category picker as well.
                if (pickerDialog == null) {
                    pickerDialog = new BottomListDialog(this);
                }
                // 14 is the code the pick is reported with. onDataSynEvent maps it to
                // isLegalPerson and to the proxy row's visibility.
                showYesNoPicker(14);//是否法人身份
                break;
            case R.id.city_layout:
                // Opens the province screen without the area level, passing the app-wide selected
                // city code and name. onDataSynEvent treats pageSize 0 as a city pick.
                Intent intent = new Intent(this, SelectProvinceActivity.class);
                intent.putExtra("isShowArea", false);
                intent.putExtra("cityId", AppContext.getInstance().selectedCityCode);
                intent.putExtra("cityName", AppContext.getInstance().selectedAreaName);
                startActivity(intent);
                break;
            case R.id.company_nature_layout://公司性质
                // onDataSynEvent treats pageSize 16 as a company nature pick.
                Intent intentCompanyNature= new Intent(this, CompanyNatureActivity.class);
                startActivity(intentCompanyNature);
                break;
            case R.id.company_type_layout://经营类型
                if (pickerDialog == null) {
                    pickerDialog = new BottomListDialog(this);
                }
                // With no categories yet, a load is started instead. pickerDialog now exists, so
                // the loader opens it once a non-empty list arrives.
                if (companyTypes == null || companyTypes.size() <= 0) {
                    loadBusinessCategories();
                } else {
                    // Code 1 marks category picks in onDataSynEvent.
                    pickerDialog.setData(1, companyTypes);
                    pickerDialog.show();
                }
                break;
            case R.id.select_id_card_tv://点击选择身份证认证
                // Toggles only when coming from the other mode, so tapping the button that is
                // already selected does nothing.
                if (!idCardMode) {//当前展示的是名片模式
                    idCardMode = !idCardMode;
                    updateAuthenTypeViews(idCardMode);
                }
                break;
            case R.id.select_business_card_tv://点击选择名片认证
                if (idCardMode) {//当前展示的是身份证模式
                    idCardMode = !idCardMode;
                    updateAuthenTypeViews(idCardMode);
                }
                break;
            // Each photo slot passes its type code, so the source dialog and the result handler
            // know which slot to fill.
            case R.id.id_card_front_img://身份证正面照片
                searchImages(7);
                break;
            case R.id.id_card_back_img://身份证反面照片
                searchImages(8);
                break;
            case R.id.id_card_hold_img://手持身份证照片
                searchImages(9);
                break;
            case R.id.business_card_img://纸质名片照片
                searchImages(10);
                break;
            case R.id.business_license_img://营业执照和公司照片
                searchImages(12);
                break;
            case R.id.proxy_img://委托书照片
                searchImages(13);
                break;
            case R.id.proxy_sample_img://委托书样例大图浏览
                // Builds a one-entry list and opens the pager at index 0, with the sample drawable
                // resource as an argument.
                List<String> uriList = new ArrayList<String>();
                for (int i = 0; i < 1; i++) {
                    uriList.add("");
                }
                if (uriList.size() > 0) {
                    ImagePagerActivity.start(activity,uriList, 0, null, false, R.drawable.proxy_sample_icon);
                }
                break;
            case R.id.shop_door_img://店铺门头照片
                searchImages(17);
                break;
            case R.id.iv_menu:
                // The menu icon acts as the close control for this screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示是否下拉选择框
     */
    private void showYesNoPicker(int pageSize) {
        // Builds two options: 是 with id 1 and 否 with id 0. The chosen id comes back as the event's
        // page and becomes isLegalPerson.
        List<OptionItem> languageCodes = new ArrayList<>();
        String[] languages = new String[] {"是","否"};
        OptionItem optionItem1 = new OptionItem();
        optionItem1.setId(1);
        optionItem1.setName(languages[0]);
        languageCodes.add(optionItem1);
        OptionItem optionItem2 = new OptionItem();
        optionItem2.setId(0);
        optionItem2.setName(languages[1]);
        languageCodes.add(optionItem2);

        // The picker is shown only if it exists; the caller creates it first.
        if (pickerDialog != null) {
            pickerDialog.setData(pageSize, languageCodes);
            pickerDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key is then still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from a pause, categories are reloaded only if the list is still empty,
        // for example when the startup load found no network.
        if (paused) {
            if (companyTypes == null || companyTypes.size() <= 0) {
                loadBusinessCategories();
            }
        }
        // Cleared on every resume, so the next reload check needs a fresh pause.
        paused = false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling activity makes upload and detail callbacks that arrive later return without
        // touching views.
        activity = null;
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finish(this);
    }

    /**
     * 显示图片源选择对话框
     */
    private void searchImages(final int imageType) {
        // Shows the source choice: option 0 captures a new photo, and option 1 picks from the
        // gallery.
        PhotoSelectDialog dialog = new PhotoSelectDialog(this);
        dialog.show();
        dialog.setOnSelectListener(new PhotoSelectDialog.OnSelectListener() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        // Captures of the ID front, ID back and paper card go to IdCardActivity
                        // with the code as idCardDirection. onDataSynEvent handles codes 7, 8 and
                        // 10 by decoding the file path in keyword.
                        if (imageType == 7) {
                            Intent intent = new Intent(DealerAuthenActivity.this, IdCardActivity.class);
                            intent.putExtra("idCardDirection", 7);
                            startActivity(intent);
                        } else if (imageType == 8) {
                            Intent intent = new Intent(DealerAuthenActivity.this, IdCardActivity.class);
                            intent.putExtra("idCardDirection", 8);
                            startActivity(intent);
                        } else if (imageType == 9 || imageType == 12 || imageType == 13 || imageType == 17) {
                            // The other slots use the system camera. The type is stored on the
                            // field first, because the camera result brings back only request code
                            // 1.
                            DealerAuthenActivity.this.imageType = imageType;
                            openCamera();
                        } else {//纸质名片
                            // From onClick, this branch is reached only with code 10, the paper
                            // card.
                            Intent intent = new Intent(DealerAuthenActivity.this, IdCardActivity.class);
                            intent.putExtra("idCardDirection", 10);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        // Gallery picks work for any type; the stored code routes the request code
                        // 0 result to the right slot.
                        DealerAuthenActivity.this.imageType = imageType;
                        openImagePicker();
                        break;
                }
            }
        });

    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 结果码为成功时
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK is handled, so a cancelled pick or capture leaves every field as it
            // was. Request code 0 is a gallery pick and 1 is a camera capture.
            switch (requestCode) {
                case 0://打开相册回调
                    // The content Uri is turned into a file path by querying the media store's
                    // DATA column. moveToFirst is needed because a new cursor sits before its
                    // first row.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    //查询所选图片在媒体库中的记录
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    //获得图片路径所在列的索引
                    int column_index = cursor.getColumnIndex(proj[0]);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径   结果类似：/mnt/sdcard/DCIM/100MEDIA/IMAG0037.jpg
                    String path = cursor.getString(column_index);
                    cursor.close();
                    // The unmodified path is kept because the album check below looks at where the
                    // image first came from.
                    String originalPath = path;

                    LogUtils.log("经销商认证选择图片 压缩前", " ============ "+path);
                    //宽度超过1080时压缩图片
                    try {
                        Bitmap bitmap = ImageUtils.decodeBitmap(path);//获取选择的图片Bitmap
                        if (bitmap != null) {
                            int bmpWidth = bitmap.getWidth();
                            int bmpHeight = bitmap.getHeight();
                            //如果原图 width > 1080
                            if (bmpWidth > 1080) {
                                // Height keeps the aspect ratio at width 1080, using integer
                                // pixels. A 4000 by 3000 image becomes 1080 by 810
                                // (1080*3000/4000). Images 1080 wide or narrower are neither
                                // scaled nor copied.
                                int scaleHeight = 1080*bmpHeight/bmpWidth;
                                //保存到程序临时目录上的跟分辨率相关的图片
                                Bitmap bmpResize = ImageUtils.scaleBitmap(bitmap, 1080, scaleHeight);//得到原图等比例缩放到宽度为1080的Bitmap
                                if (null != bmpResize) {
                                    bitmap = bmpResize;
                                }
                                // The scaled bitmap, or the unscaled one if scaling returned null,
                                // is written to the temp directory under the same file name. path
                                // is then switched to that copy.
                                ImageUtils.saveBitmap(bitmap, AppContext.getInstance().tempDir, FileNameUtils.getFileName(path));
                                path = AppContext.getInstance().tempDir+FileNameUtils.getFileName(path);
                            }

                            //将图片保存到手机图库的目录上
                            if (originalPath.contains("ExampleAuto")) {//将图片保存到手机图库目录
                                // When the starting path contains ExampleAuto, the bitmap is also
                                // written into the album's ExampleAutoImage folder. A media scan
                                // broadcast then lets the gallery list it, and path points at that
                                // copy.
                                String dir = AppContext.getInstance().albumDir + "ExampleAutoImage" + File.separator;
                                ImageUtils.saveBitmap(bitmap, dir, FileNameUtils.getFileName(path));
                                path = dir + FileNameUtils.getFileName(path);
                                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));//发送图片修改广播
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while scaling or saving is only logged. path keeps its last
                        // value and is used as is below.
                        e.printStackTrace();
                    }

                    LogUtils.log("经销商认证选择图片 压缩后", " ============ "+path);
                    // The stored code decides the slot. Any code other than 7, 8, 9, 12, 13 and 17
                    // falls through to the paper card.
                    if (imageType == 7) {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        idCardFrontUrl = path;//身份证正面照
                        idCardFrontImg.setImageBitmap(photoBitmap);
                    } else if (imageType == 8) {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        idCardBackUrl = path;//身份证反面照
                        idCardBackImg.setImageBitmap(photoBitmap);
                    } else if (imageType == 9) {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        idCardHoldUrl = path;//手持身份证照
                        idCardHoldImg.setImageBitmap(photoBitmap);
                    } else if (imageType == 12) {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        businessLicenseUrl = path;//营业执照和公司照片
                        businessLicenseImg.setImageBitmap(photoBitmap);
                    } else if (imageType == 13) {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        proxyUrl = path;//委托书照片
                        proxyImg.setImageBitmap(photoBitmap);
                    } else if (imageType == 17) {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        shopDoorUrl = path;//门头照
                        shopDoorImg.setImageBitmap(photoBitmap);
                    } else {
                        Bitmap photoBitmap = ImageUtils.decodeBitmap(path);
                        businessCardUrl = path;//纸质名片照
                        businessCardImg.setImageBitmap(photoBitmap);
                    }
                    break;
                case 1://拍照回调
                    // photoUri is set only by openCamera; when it is null, the capture result is
                    // skipped.
                    if (photoUri != null) {
                        // For a file Uri, getPath gives the filesystem path the camera wrote to.
                        String newPhotoPath = photoUri.getPath();
                        String originalPhotoPath = newPhotoPath;

                        LogUtils.log("经销商认证拍摄图片 压缩前", " ============ "+newPhotoPath);
                        //宽度超过1080时压缩图片
                        try {
                            Bitmap bitmap = ImageUtils.decodeBitmap(newPhotoPath);//获取拍摄的图片Bitmap
                            if (bitmap != null) {
                                int bmpWidth = bitmap.getWidth();
                                int bmpHeight = bitmap.getHeight();
                                //如果原图 width > 1080
                                if (bmpWidth > 1080) {
                                    // Same width cap as for gallery picks; a 3000 by 4000 portrait
                                    // shot becomes 1080 by 1440.
                                    int scaleHeight = 1080*bmpHeight/bmpWidth;
                                    //保存到程序临时目录上的跟分辨率相关的图片
                                    Bitmap bmpResize = ImageUtils.scaleBitmap(bitmap, 1080, scaleHeight);//得到原图等比例缩放到宽度为1080的Bitmap
                                    if (null != bmpResize) {
                                        bitmap = bmpResize;
                                    }
                                    ImageUtils.saveBitmap(bitmap, AppContext.getInstance().tempDir, FileNameUtils.getFileName(newPhotoPath));
                                    newPhotoPath = AppContext.getInstance().tempDir+FileNameUtils.getFileName(newPhotoPath);
                                }

                                //将拍照图片保存到手机图库的目录上
                                if (originalPhotoPath.contains("ExampleAuto")) {//将图片保存到手机图库目录
                                    String dir = AppContext.getInstance().albumDir + "ExampleAutoImage" + File.separator;
                                    ImageUtils.saveBitmap(bitmap, dir, FileNameUtils.getFileName(newPhotoPath));
                                    newPhotoPath = dir + FileNameUtils.getFileName(newPhotoPath);
                                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPhotoPath))));//发送图片修改广播
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LogUtils.log("经销商认证拍摄图片 压缩后", " ============ " + newPhotoPath);
                        // Camera results are routed only for codes 9, 12, 13 and 17, which are the
                        // types searchImages sends to openCamera. Any other code leaves the slots
                        // unchanged.
                        if (!StringUtils.isEmpty(newPhotoPath)) {
                            Bitmap photoBitmap = ImageUtils.decodeBitmap(newPhotoPath);

                            if (imageType == 9) {
                                idCardHoldUrl = newPhotoPath;//手持身份证照
                                idCardHoldImg.setImageBitmap(photoBitmap);
                            } else if (imageType == 12) {
                                businessLicenseUrl = newPhotoPath;//营业执照和公司照片
                                businessLicenseImg.setImageBitmap(photoBitmap);
                            } else if (imageType == 13) {
                                proxyUrl = newPhotoPath;//委托书照片
                                proxyImg.setImageBitmap(photoBitmap);
                            } else if (imageType == 17) {
                                shopDoorUrl = newPhotoPath;//门头照片
                                shopDoorImg.setImageBitmap(photoBitmap);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 调用此方法拍摄照片，结果通过onActivityResult回调
     */
    private void openCamera() {
        // photoFile stays empty unless external storage is mounted. An empty value makes the
        // method show a toast instead of launching the camera.
        String photoFile = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SD卡是否可用
            photoFile = AppContext.getInstance().photoCropDir;//照片保存目录
            //如果照片保存目录不存在则创建
            File file = new File(photoFile);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories of the photo folder.
                file.mkdirs();
            }
        }

        if (StringUtils.isEmpty(photoFile)) {
            AppContext.showToast("无法保存照片，请检查SD卡是否挂载");
        } else {
            //用于保存调用相机拍照后所生成的文件
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // File names combine the exampleauto_ prefix, a timestamp to the second and the .jpg
            // suffix.
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            String timeStamp = timeStampFormat.format(date);
            String photoName = "exampleauto_"+timeStamp+".jpg";
            // 指定调用相机拍照后照片的储存路径
            photoUri = Uri.fromFile(new File(photoFile, photoName));
            // photoUri is stored on the field because the request code 1 result reads it.
            // EXTRA_OUTPUT makes the camera write the full image to that file.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定图片存放的位置路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // 调用系统的照相功能，拍照结束后返回onActivityResult
            this.startActivityForResult(intent, 1);
        }
    }

    /**
     * 上传认证照片等文件
     */
    private void uploadImage(final int imageType, String imgPath) {
        //检查网络是否连接
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without network, the loading dialog closes and this photo is not counted, so the
            // round does not reach submitAuthen.
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            dismissLoadingDialog();
            return;
        }

        // A path starting with http was already uploaded or was loaded from the detail response,
        // so it counts as done without a request.
        if (imgPath.startsWith("http")) {//图片已是URL
            // Same expected count as in the confirm handler, worked out from the current mode and
            // legal-person flag.
            int imgCount = idCardMode?5:3;
            if (isLegalPerson != 1) {//如果不是法人身份，要上传委托书
                imgCount++;
            }
            uploadedCount++;
            // Whichever photo completes last triggers the submit. In card mode for a legal person,
            // imgCount is 3, so the third completion sends the form.
            if (uploadedCount >= imgCount) {//图片已经全部上传完成，则提交
                //提交这些文件的URL给服务器
                submitAuthen(userName, companyName, companyNatureId, cityId+"", companyAddress, companyTypeIds+"",
                        idCardNo, (idCardMode?1:2), idCardFrontUrl, idCardBackUrl, idCardHoldUrl,
                        businessCardUrl, businessLicenseUrl, isLegalPerson, proxyUrl, shopDoorUrl);
            }
        } else {//提交图片文件
            // Local files are uploaded. The callback uses the final imageType parameter, not the
            // field, to know which URL field to replace.
            UserApi.uploadImage(imgPath, new HttpCallback() {
                @Override
                public void onError(int httpStatusCode, Call errorResponse,
                                    Exception throwable) {
                    LogUtils.log("上传认证照片图片 onError", " == "+throwable.getMessage());
                    // The screen has been destroyed, so the result is ignored.
                    if (activity == null) {
                        return;
                    }
                    // Any error ends the round: the loading dialog closes and uploadedCount is not
                    // raised, so no submit follows from this round.
                    dismissLoadingDialog();
                    ApiResult apiResult = new ApiResult();
                    if (throwable != null) {
                        apiResult = JsonParser.parseResult(throwable.getMessage());
                    }
                    boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(), "");
                    if (!isHandled) {
                        if (httpStatusCode == 404) {

                        } else {

                        }
                    }

                    // The server's message is preferred when present; otherwise a generic service
                    // error text is shown.
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(activity.getResources().getString(R.string. service_exception));
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("上传认证照片图片", "httpStatusCode == "+httpStatusCode + " // response == "+response);
                    if (activity == null) {
                        return;
                    }
                    ApiResult apiResult = JsonParser.parseResult(response);
                    // When checkResponseCode returns true, the message is shown and the round
                    // stops. An unhandled 404 stops it too. Any other status goes on to parse the
                    // body.
                    boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, "", response);
                    if (!isHandled) {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(apiResult.getMessage())) {
                                AppContext.showToast(apiResult.getMessage());
                            } else {
                                AppContext.showToast(activity.getResources().getString(R.string. service_exception));
                            }
                            dismissLoadingDialog();
                            return;
                        }
                    } else {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string. service_exception));
                        }
                        dismissLoadingDialog();
                        return;
                    }
                    try {
                        JSONObject jsonResult = new JSONObject(response);
                        if (jsonResult != null) {
                            // file holds the uploaded URL. Because it replaces the local path, a
                            // later submit attempt counts this photo through the http prefix
                            // instead of uploading it again.
                            String fileUrl = jsonResult.optString("file");//返回图片的URI
                            LogUtils.log("fileUrl", " ======== " + fileUrl);
                            if (imageType == 10) {
                                businessCardUrl = fileUrl;
                            } else if (imageType == 7) {
                                idCardFrontUrl = fileUrl;
                            } else if (imageType == 8) {
                                idCardBackUrl = fileUrl;
                            } else if (imageType == 9) {
                                idCardHoldUrl = fileUrl;
                            } else if (imageType == 12) {
                                businessLicenseUrl = fileUrl;
                            } else if (imageType == 13) {
                                proxyUrl = fileUrl;
                            } else if (imageType == 17) {
                                shopDoorUrl = fileUrl;
                            }
                        }

                        // Worked out at completion time from the current mode and legal-person
                        // flag, using the same formula as the confirm handler.
                        int imgCount = idCardMode?5:3;
                        if (isLegalPerson != 1) {//如果不是法人身份，要上传委托书
                            imgCount++;
                        }
                        uploadedCount++;
                        if (uploadedCount >= imgCount) {//图片已经全部上传完成，则提交
                            //提交这些文件的URL给服务器
                            submitAuthen(userName, companyName, companyNatureId, cityId+"", companyAddress, companyTypeIds+"",
                                    idCardNo, (idCardMode?1:2), idCardFrontUrl, idCardBackUrl, idCardHoldUrl,
                                    businessCardUrl, businessLicenseUrl, isLegalPerson, proxyUrl, shopDoorUrl);
                        }
                    } catch (JSONException e) {
                        // A body that cannot be parsed closes the loading dialog without counting
                        // the photo.
                        Log.e("解析返回", "解析返回的json失败", e);
                        AppContext.showToast(getResources().getString(R.string. service_exception));
                        dismissLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * 加载经营类型数据
     */
    private void loadBusinessCategories() {
        //检查网络是否连接
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network, a toast is shown and companyTypes stays as it was, so a later row
            // click or resume can load again.
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            return;
        }
        UserApi.getCarSpecs(new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call errorResponse,
                                Exception throwable) {
                LogUtils.log("汽车规格 onError", " == "+throwable.getMessage());
                ApiResult apiResult = new ApiResult();
                if (throwable != null) {
                    apiResult = JsonParser.parseResult(throwable.getMessage());
                }
                boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(), "");
                if (!isHandled) {
                    if (httpStatusCode == 404) {

                    } else {

                    }
                }

                if (!StringUtils.isEmpty(apiResult.getMessage())) {
                    AppContext.showToast(apiResult.getMessage());
                } else {
                    AppContext.showToast(DealerAuthenActivity.this.getResources().getString(R.string. service_exception));
                }
            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("汽车规格", "httpStatusCode == "+httpStatusCode + " // response == "+response);
                ApiResult apiResult = JsonParser.parseResult(response);
                boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, "", response);
                if (!isHandled) {
                    if (httpStatusCode == 404) {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(DealerAuthenActivity.this.getResources().getString(R.string. service_exception));
                        }
                        return;
                    }
                } else {
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(DealerAuthenActivity.this.getResources().getString(R.string. service_exception));
                    }
                    return;
                }

                // Each entry of list becomes an option with spec_id (0 when absent) and spec_name.
                List<OptionItem> items = new ArrayList<>();
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    if (jsonResult != null) {
                        org.json.JSONArray carSpecsArray = jsonResult.getJSONArray("list");
                        if (carSpecsArray != null) {
                            for (int i = 0; i < carSpecsArray.length(); i++) {
                                JSONObject jsonObj = carSpecsArray.getJSONObject(i);//规格对象
                                OptionItem optionItem = new OptionItem();
                                optionItem.setId(jsonObj.optInt("spec_id", 0));
                                optionItem.setName(jsonObj.optString("spec_name"));//名称
                                items.add(optionItem);
                            }
                        }
                    }

                    // Reached only when parsing succeeded. The list is replaced even when empty,
                    // and the picker opens only if it has been created and there is at least one
                    // option.
                    companyTypes = items;
                    if (companyTypes.size() > 0) {
                        if (pickerDialog != null) {
                            pickerDialog.setData(1, companyTypes);
                            pickerDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error, companyTypes keeps its previous content.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交经销商认证数据到服务器
     */
    private void submitAuthen(String name, String company, String companyNatureNo, String areaNo, String companyAddress,
                                  String businessCategory, String idCardNo, int authenticationType,
                                  String idCardFrontUrl, String idCardBackUrl, String idCardHoldUrl,
                                  String businessCardUrl, String businessLicenseUrl,
                                  int isLegalPerson, String proxyUrl, String shopDoorUrl) {
        //检查网络是否连接
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without network, the loading dialog closes and the form stays open. Photos already
            // uploaded keep their URLs for the next attempt.
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            dismissLoadingDialog();
            return;
        }
        // authenticationType is 1 for ID mode and 2 for card mode, as chosen by the caller.
        UserApi.authenticateDealer(name, company, companyNatureNo, areaNo, companyAddress, businessCategory, idCardNo, authenticationType,
                                   idCardFrontUrl, idCardBackUrl, idCardHoldUrl,
                                   businessCardUrl, businessLicenseUrl, isLegalPerson, proxyUrl, shopDoorUrl, new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call errorResponse,
                                Exception throwable) {
                LogUtils.log("提交经销商认证的数据 onError", " == "+throwable.getMessage());
                // Errors close the loading dialog and show a message, and the screen stays open
                // for another attempt.
                dismissLoadingDialog();
                ApiResult apiResult = new ApiResult();
                if (throwable != null) {
                    apiResult = JsonParser.parseResult(throwable.getMessage());
                }
                boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(), "");
                if (!isHandled) {
                    if (httpStatusCode == 404) {

                    } else {

                    }
                }

                if (!StringUtils.isEmpty(apiResult.getMessage())) {
                    AppContext.showToast(apiResult.getMessage());
                } else {
                    AppContext.showToast(DealerAuthenActivity.this.getResources().getString(R.string. service_exception));
                }
                if (getApplication() == null) {
                    return;
                }
            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("提交经销商认证的数据 ", "httpStatusCode == "+httpStatusCode + " // response == "+response);
                // Both callbacks close the loading dialog before any status check, so every
                // outcome clears it.
                dismissLoadingDialog();
                ApiResult apiResult = JsonParser.parseResult(response);
                boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, "", response);
                if (!isHandled) {
                    if (httpStatusCode == 404) {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(DealerAuthenActivity.this.getResources().getString(R.string. service_exception));
                        }
                        return;
                    }
                } else {
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(DealerAuthenActivity.this.getResources().getString(R.string. service_exception));
                    }
                    return;
                }
                // Within this method, only the success path closes the screen.
                AppContext.showToast("数据提交成功！");
                finish();
            }
        });
    }

    /**
     * 获取经销商认证详情
     */
    private void fetchAuthenDetail() {
        //检查网络是否连接
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without network, the locally stored values stay in the form.
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            return;
        }
        // The response prefills the form with what the server already holds for this dealer,
        // overwriting the local values where non-empty.
        UserApi.getDetailByPath("api/authentication/dealer", new HttpCallback() {
                    @Override
                    public void onError(int httpStatusCode, Call errorResponse,
                                        Exception throwable) {
                        LogUtils.log("获取经销商认证详情 onError", " == "+throwable.getMessage());
                        if (activity == null) {
                            return;
                        }
                        ApiResult apiResult = new ApiResult();
                        if (throwable != null) {
                            apiResult = JsonParser.parseResult(throwable.getMessage());
                        }
                        boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(), "");
                        if (!isHandled) {
                            if (httpStatusCode == 404) {

                            } else {

                            }
                        }

                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string. service_exception));
                        }
                    }

                    @Override
                    public void onResponse(int httpStatusCode, String response) {
                        LogUtils.log("获取经销商认证详情", "httpStatusCode == "+httpStatusCode + " // response == "+response);
                        if (activity == null) {
                            return;
                        }
                        ApiResult apiResult = JsonParser.parseResult(response);
                        boolean isHandled = UserApi.checkResponseCode(activity, httpStatusCode, "", response);
                        if (!isHandled) {
                            if (httpStatusCode == 404) {
                                if (!StringUtils.isEmpty(apiResult.getMessage())) {
                                    AppContext.showToast(apiResult.getMessage());
                                } else {
                                    AppContext.showToast(activity.getResources().getString(R.string. service_exception));
                                }
                                return;
                            }
                        } else {
                            if (!StringUtils.isEmpty(apiResult.getMessage())) {
                                AppContext.showToast(apiResult.getMessage());
                            } else {
                                AppContext.showToast(activity.getResources().getString(R.string. service_exception));
                            }
                            return;
                        }

                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            if (jsonResult != null) {
                                // getJSONObject throws when a key is missing, which jumps to the
                                // catch; fields filled before that point keep their values. The
                                // same holds for company_area and business_category below.
                                // company_nature uses optJSONObject and is simply skipped when
                                // absent.
                                JSONObject jsonAuthentication = jsonResult.getJSONObject("authentication");//认证对象
                                if (jsonAuthentication != null) {
                                    String userName = jsonAuthentication.optString("name");//姓名
                                    if (!StringUtils.isEmpty(userName)) {
                                        userNameTv.setText(userName);
                                    }
                                    // Defaults to 0 when absent, which shows 否, reveals the proxy
                                    // row and loads any proxy URL.
                                    isLegalPerson = jsonAuthentication.optInt("is_legal_person", 0);//是否法人身份，默认否
                                    if (isLegalPerson == 0) {
                                        legalPersonTv.setText("否");
                                        proxyLayout.setVisibility(View.VISIBLE);//显示委托书上传区域
                                        // Assigned even when empty; an empty value still fails the
                                        // proxy check on submit.
                                        proxyUrl = jsonAuthentication.optString("proxy");//委托书
                                        if (!StringUtils.isEmpty(proxyUrl)) {
                                            loadImageInto(proxyUrl, proxyImg);
                                        }
                                    } else {
                                        legalPersonTv.setText("是");
                                        proxyLayout.setVisibility(View.GONE);//隐藏委托书上传区域
                                    }

                                    // Local variables shadow the fields, so the field is written
                                    // explicitly, and only for a non-empty URL.
                                    String businessLicenseUrl = jsonAuthentication.optString("business_license_image");//营业执照
                                    if (!StringUtils.isEmpty(businessLicenseUrl)) {
                                        DealerAuthenActivity.this.businessLicenseUrl = businessLicenseUrl;
                                        loadImageInto(businessLicenseUrl, businessLicenseImg);
                                    }
                                    String shopDoorUrl = jsonAuthentication.optString("front_face_image");//门头照
                                    if (!StringUtils.isEmpty(shopDoorUrl)) {
                                        DealerAuthenActivity.this.shopDoorUrl = shopDoorUrl;
                                        loadImageInto(shopDoorUrl, shopDoorImg);
                                    }

                                    String company = jsonAuthentication.optString("company");//公司名称
                                    if (!StringUtils.isEmpty(company)) {
                                        companyEdit.setText(company);
                                    }

                                    JSONObject jsonArea = jsonAuthentication.getJSONObject("company_area");//所在区域
                                    if (jsonArea != null) {
                                        String cityName = jsonArea.optString("area_name");//显示所在城市
                                        String cityId = jsonArea.optString("area_id");
                                        if (!StringUtils.isEmpty(cityName)) {
                                            // As in fillUserInfo, the id is taken only together
                                            // with a non-empty name.
                                            DealerAuthenActivity.this.cityId = cityId;
                                            cityTv.setText(cityName);
                                        }
                                    }

                                    String companyAddress = jsonAuthentication.optString("company_address");//公司地址
                                    if (!StringUtils.isEmpty(companyAddress)) {
                                        companyAddressEdit.setText(companyAddress);
                                    }
                                    // companyNatureId is set whenever the object exists, even if
                                    // the name turns out to be empty.
                                    JSONObject jsonCompanyNature = jsonAuthentication.optJSONObject("company_nature");//公司性质
                                    if (jsonCompanyNature != null) {
                                        companyNatureId = jsonCompanyNature.optString("company_nature_id");
                                        String companyNatureName = jsonCompanyNature.optString("company_nature_name");//显示公司性质
                                        if (!StringUtils.isEmpty(companyNatureName)) {
                                            companyNatureEdit.setText(companyNatureName);
                                        }
                                    }

                                    JSONObject jsonBusinessCategory = jsonAuthentication.getJSONObject("business_category");//经营类别
                                    if (jsonBusinessCategory != null) {
                                        String specName = jsonBusinessCategory.optString("spec_names");//显示经营类别名称
                                        String specIds = jsonBusinessCategory.optString("spec_ids");
                                        if (!StringUtils.isEmpty(specName)) {
                                            companyTypeIds = specIds;
                                            companyTypeTv.setText(specName);
                                        }
                                    }

                                    String idCarNo = jsonAuthentication.optString("id_cards");//身份证号
                                    if (!StringUtils.isEmpty(idCarNo)) {
                                        idCardEdit.setText(idCarNo);
                                    }

                                    // "1" switches to ID mode and loads the three ID photos, and
                                    // "2" switches to card mode and loads the card photo. Values
                                    // are trimmed before comparison, and any other value leaves
                                    // the current mode as it is.
                                    String imageType = jsonAuthentication.optString("authentication_image_type");//证件图片类型，1：身份证认证，2：纸质名片认证
                                    if (!StringUtils.isEmpty(imageType)) {
                                        if (imageType.trim().equals("1")) {
                                            idCardMode = true;
                                            updateAuthenTypeViews(idCardMode);

                                            String idCardFrontUrl = jsonAuthentication.optString("id_cards_frontal_image");//身份证正面照片
                                            String idCardBackUrl = jsonAuthentication.optString("id_cards_reverse_image");//身份证反面照片
                                            String idCardHoldUrl = jsonAuthentication.optString("id_cards_in_hand");//手持身份证正面照片
                                            // Stored as server URLs, so uploadImage counts them by
                                            // their http prefix without uploading again.
                                            DealerAuthenActivity.this.idCardFrontUrl = idCardFrontUrl;
                                            DealerAuthenActivity.this.idCardBackUrl = idCardBackUrl;
                                            DealerAuthenActivity.this.idCardHoldUrl = idCardHoldUrl;

                                            loadImageInto(idCardFrontUrl, idCardFrontImg);
                                            loadImageInto(idCardBackUrl, idCardBackImg);
                                            loadImageInto(idCardHoldUrl, idCardHoldImg);
                                        } else if (imageType.trim().equals("2")) {
                                            idCardMode = false;
                                            updateAuthenTypeViews(idCardMode);

                                            String businessCardUrl = jsonAuthentication.optString("business_card");//纸质名片照
                                            DealerAuthenActivity.this.businessCardUrl = businessCardUrl;

                                            loadImageInto(businessCardUrl, businessCardImg);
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
     * 使用Glide加载图片到Imageview中，并且自动适配尺寸，保持原图的宽高比
     */
    private void loadImageInto(String url, final ImageView imageView) {
        // The bitmap goes to a SimpleTarget, which writes a new width and height into the view's
        // layout params before showing it. The width is fixed at 100dp and the height follows the
        // bitmap's aspect ratio: if 100dp converts to 300px, an 800 by 600 bitmap gives a height
        // of 300*600/800 = 225. The placeholder drawable is shown while loading and on error.
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.pic_seat_square_icon)
                .error(R.drawable.pic_seat_square_icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        int actureWidth = bitmap.getWidth();
                        int actureHeight = bitmap.getHeight();
                        int newWidth = StringUtils.dpToPx(activity, 100);//缩放后的新宽度
                        int newHeight = actureHeight*newWidth/actureWidth;//缩放后的新高度
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = newHeight;
                        layoutParams.width = newWidth;
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }
}
