/*
 * Shows and edits the signed-in user's profile. It fills the form from the user stored in
 * AppContext and lets the user change the avatar, city, company nature, company type, phone number
 * and linked third-party accounts, then submits the edited values to the server. Choices made on
 * other screens come back as FilterOptions events on the main thread, and their pageSize picks
 * which field to update. The avatar flow is a chain of activity results: camera or gallery, then a
 * crop whose output path is kept in fields, then an upload. Requests that change the user store
 * the returned or updated user back into AppContext on success.
 */
package com.dordavio.chaoshi.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.OptionItem;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.dialog.BottomListDialog;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.PhotoSelectDialog;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import okhttp3.Call;
import com.dordavio.chaoshi.app.util.FileNameUtils;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class PersonalInforActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected static final String TAG = PersonalInforActivity.class.getSimpleName();

    /**
     * Set to this in initTitleBar and cleared in onDestroy. The network callbacks pass it to
     * UserApi.checkResponseCode, and the avatar callback checks it for null before loading the new
     * image, so a response that arrives after the screen is destroyed does not load into its view.
     */
    private PersonalInforActivity activity;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.user_header_layout)
    RelativeLayout userHeaderLayout;
    @Bind(R.id.user_header_constant_tv)
    TextView userHeaderConstantTv;
    @Bind(R.id.user_header_img)
    ImageView userHeaderImg;
    @Bind(R.id.user_name_constant_tv)
    TextView userNameConstantTv;
    @Bind(R.id.user_name_tv)
    EditText userNameTv;
    @Bind(R.id.phone_num_layout)
    RelativeLayout phoneNumLayout;
    @Bind(R.id.phone_num_constant_tv)
    TextView phoneNumConstantTv;
    @Bind(R.id.phone_num_tv)
    TextView phoneNumTv;
    @Bind(R.id.company_constant_tv)
    TextView companyConstantTv;
    @Bind(R.id.company_edit)
    EditText companyEdit;
    @Bind(R.id.city_layout)
    RelativeLayout cityLayout;
    @Bind(R.id.city_constant_tv)
    TextView cityConstantTv;
    @Bind(R.id.city_tv)
    TextView cityTv;
    @Bind(R.id.company_nature_layout)
    RelativeLayout companyNatureLayout;
    @Bind(R.id.company_nature_constant_tv)
    TextView companyNatureConstantTv;
    @Bind(R.id.company_nature_edit)
    TextView companyNatureEdit;
    @Bind(R.id.company_type_layout)
    RelativeLayout companyTypeLayout;
    @Bind(R.id.company_type_constant_tv)
    TextView companyTypeConstantTv;
    @Bind(R.id.company_type_tv)
    TextView companyTypeTv;
    @Bind(R.id.qq_num_layout)
    RelativeLayout qqNumLayout;
    @Bind(R.id.qq_num_constant_tv)
    TextView qqNumConstantTv;
    @Bind(R.id.qq_num_edit)
    TextView qqNumEdit;
    @Bind(R.id.weixin_num_layout)
    RelativeLayout weixinNumLayout;
    @Bind(R.id.weixin_num_constant_tv)
    TextView weixinNumConstantTv;
    @Bind(R.id.weixin_num_edit)
    TextView weixinNumEdit;
    @Bind(R.id.company_address_constant_tv)
    TextView companyAddressConstantTv;
    @Bind(R.id.company_address_edit)
    EditText companyAddressEdit;
    @Bind(R.id.complete_btn_tv)
    TextView completeBtnTv;
    @Bind(R.id.authen_infor_layout)
    RelativeLayout authenInforLayout;
    @Bind(R.id.authen_infor_constant_tv)
    TextView authenInforConstantTv;
    @Bind(R.id.authen_infor_tv)
    TextView authenInforTv;

    /**
     * Starts empty and stays empty unless the stored user has an area name or a city event
     * arrives. saveUserInfo is sent this id, not the city text shown in cityTv.
     */
    private String cityId = "";                                                 // 城市/区县ID
    /**
     * Stays null until the stored user has spec names or a company-type event arrives, and is
     * passed to saveUserInfo as it stands.
     */
    private String companyTypeId;                                               // 公司类型ID
    /**
     * Created on the first tap of the company type row. loadSpecList only shows it when it is
     * non-null, so the list loaded from initTitleBar fills specList without opening a dialog.
     */
    private BottomListDialog companyTypeDialog;                                 // 公司类型选择窗

    private List<OptionItem> specList = new ArrayList<OptionItem>();            // 公司类型列表
    private boolean specsLoading = false;                                       // 是否正在加载公司类型
    /**
     * Set in onPause and read and cleared in onResume, so a reload can happen only when the user
     * returns to the screen, not on the first resume.
     */
    private boolean needReload = false;                                         // Activity切换时是否需要重新加载数据

    /**
     * Holds the chosen company nature as an int. It is 0 until set and is submitted as a string,
     * so an unset value is sent as "0".
     */
    private int companyNatureId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_infor_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .apply();
        // Binding needs the layout from setContentView already in place. It must also come before
        // initTitleBar, setListeners and applyFonts, because all three read the bound view fields.
        ButterKnife.bind(this);
        initTitleBar();
        setListeners();
        applyFonts();
        // Registering lets onDataSynEvent receive FilterOptions events. onDestroy unregisters, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);
        ActivityStack.getInstance().push(this);
    }

    /**
     * Gets the FontHelper instance for this context and applies it to the labels and value views.
     * The icons, row layouts and complete button are not passed to it.
     */
    private void applyFonts() {
        FontHelper.getInstance(this).applyTo(tvTitle);
        FontHelper.getInstance(this).applyTo(userHeaderConstantTv);
        FontHelper.getInstance(this).applyTo(userNameConstantTv);
        FontHelper.getInstance(this).applyTo(userNameTv);
        FontHelper.getInstance(this).applyTo(companyConstantTv);
        FontHelper.getInstance(this).applyTo(companyEdit);
        FontHelper.getInstance(this).applyTo(cityConstantTv);
        FontHelper.getInstance(this).applyTo(cityTv);
        FontHelper.getInstance(this).applyTo(companyNatureConstantTv);
        FontHelper.getInstance(this).applyTo(companyTypeConstantTv);
        FontHelper.getInstance(this).applyTo(companyTypeTv);
        FontHelper.getInstance(this).applyTo(qqNumConstantTv);
        FontHelper.getInstance(this).applyTo(qqNumEdit);
        FontHelper.getInstance(this).applyTo(weixinNumConstantTv);
        FontHelper.getInstance(this).applyTo(weixinNumEdit);
        FontHelper.getInstance(this).applyTo(companyAddressConstantTv);
        FontHelper.getInstance(this).applyTo(companyAddressEdit);

        FontHelper.getInstance(this).applyTo(authenInforConstantTv);
        FontHelper.getInstance(this).applyTo(authenInforTv);
        FontHelper.getInstance(this).applyTo(phoneNumConstantTv);
        FontHelper.getInstance(this).applyTo(phoneNumTv);

        FontHelper.getInstance(this).applyTo(companyNatureEdit);
    }

    /**
     * Besides setting up the title bar, this fills each form field from the user loaded from
     * AppContext and then starts loading the company type list. A field is set only when its
     * stored value is non-empty, so otherwise the layout's default text or image stays. The two
     * account rows always get either the bound or the unbound text.
     */
    public void initTitleBar() {
        activity = this;

        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);

        tvTitle.setText(R.string.personal_infor_0_text);

        // 初始化用户基本信息
        UserInfo currentUser = AppContext.getInstance().loadUser();

        String avatar = currentUser.getAvatar();
        if (!StringUtils.isEmpty(avatar)) {
            ImageLoader.loadTransformed(activity, avatar, R.drawable.my_head_default_icon,
                    R.drawable.my_head_default_icon, userHeaderImg, 0);
        }

        String authenticationLevel = currentUser.getAuthenticationLevel();
        // Values are compared after trim, so " 2 " selects the dealer text. An empty value, the
        // literal string "null" or "0" selects the unauthenticated text, and any other value
        // leaves the view as the layout set it.
        if (StringUtils.isEmpty(authenticationLevel) || authenticationLevel.equals("null")
                || authenticationLevel.trim().equals("0")) {       // 0-未认证
            authenInforTv.setText(getResources().getString(R.string.no_authen_constant_text));
        } else if (authenticationLevel.trim().equals("1")) {        // 1-个人认证
            authenInforTv.setText(getResources().getString(R.string.personal_authen_text));
        } else if (authenticationLevel.trim().equals("2")) {        // 2-经销商认证
            authenInforTv.setText(getResources().getString(R.string.dealer_authen_text));
        }

        String name = currentUser.getName();
        if (!StringUtils.isEmpty(name)) {
            userNameTv.setText(name);
        }

        String company = currentUser.getCompany();
        if (!StringUtils.isEmpty(company)) {
            companyEdit.setText(company);
        }

        String mobile = currentUser.getMobile();
        if (!StringUtils.isEmpty(mobile)) {
            phoneNumTv.setText(mobile);
        }

        String areaName = currentUser.getAreaName();
        if (!StringUtils.isEmpty(areaName)) {
            // The area id is taken only when the area name is present, so a user with an id but no
            // name keeps cityId as the empty string.
            cityId = currentUser.getAreaId();
            cityTv.setText(areaName);
        }

        String companyNature = currentUser.getCompanyNatureName();
        if (!StringUtils.isEmpty(companyNature)) {
            // The stored nature id is a string parsed to int; for example "3" gives 3. This runs
            // only when the nature name is non-empty, and Integer.parseInt throws
            // NumberFormatException for text that is not a decimal int.
            companyNatureId = Integer.parseInt(currentUser.getCompanyNatureId());
            companyNatureEdit.setText(companyNature);
        }

        String specNames = currentUser.getSpecNames();
        if (!StringUtils.isEmpty(specNames)) {
            // The ids string is copied unchanged into companyTypeId and is later submitted as it
            // stands.
            companyTypeId = currentUser.getSpecIds();
            companyTypeTv.setText(specNames);
        }

        String identifierQq = currentUser.getQqIdentifier();
        if (!StringUtils.isEmpty(identifierQq)) {
            qqNumEdit.setText(R.string.binded_text);
        } else {
            qqNumEdit.setText(R.string.unbind_text);
        }

        String identifierWechat = currentUser.getWechatIdentifier();
        if (!StringUtils.isEmpty(identifierWechat)) {
            weixinNumEdit.setText(R.string.binded_text);
        } else {
            weixinNumEdit.setText(R.string.unbind_text);
        }

        String companyAddress = currentUser.getCompanyAddress();
        if (!StringUtils.isEmpty(companyAddress)) {
            companyAddressEdit.setText(companyAddress);
        }

        // Fetches the company type list now so that a later tap on the company type row can show
        // it at once. companyTypeDialog is still null at this point, so the response only fills
        // specList.
        loadSpecList();
    }

    /**
     * Runs on the main thread because it writes to views. pageSize acts as a selector, and page
     * and the text fields carry the values: 0 sets cityId from page and shows sortOrder, 1 sets
     * companyTypeId from page and shows keyword, 15 shows keyword as the phone number, and 16 sets
     * companyNatureId from page and shows keyword. For example, pageSize 0 with page 110 sets
     * cityId to "110". Any other pageSize, or a null event, changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions filterData) {
        if (filterData != null) {
            if (filterData.getPageSize() == 0) {
                cityId = filterData.getPage() + "";
                cityTv.setText(filterData.getSortOrder());
            } else if (filterData.getPageSize() == 1) {
                companyTypeId = filterData.getPage() + "";
                companyTypeTv.setText(filterData.getKeyword());
            } else if (filterData.getPageSize() == 15) {
                phoneNumTv.setText(filterData.getKeyword());
            } else if (filterData.getPageSize() == 16) {
                companyNatureId = filterData.getPage();
                companyNatureEdit.setText(filterData.getKeyword());
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Sends clicks on the back icon, the row layouts and the complete button to onClick. The
     * EditText fields get no listener and are only read when the complete button is pressed.
     */
    private void setListeners() {
        ivMenu.setOnClickListener(this);
        userHeaderLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        companyNatureLayout.setOnClickListener(this);
        companyTypeLayout.setOnClickListener(this);
        qqNumLayout.setOnClickListener(this);
        weixinNumLayout.setOnClickListener(this);
        authenInforLayout.setOnClickListener(this);
        completeBtnTv.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id. The phone, city and company nature rows open another screen with
     * startActivity and expect no activity result; onDataSynEvent is the handler in this class
     * that writes those three fields from outside.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.iv_menu:              // 返回
                finish();
                break;

            case R.id.user_header_layout:
                showAvatarPicker();
                break;

            case R.id.phone_num_layout:
                intent = new Intent(this, SettingPhoneActivity.class);
                intent.putExtra("setPhoneType", 1);
                startActivity(intent);
                break;

            case R.id.city_layout:
                intent = new Intent(this, SelectProvinceActivity.class);
                intent.putExtra("isShowArea", false); // 城市
                // The picker is started with the city code and area name kept in AppContext, not
                // with cityId from this form.
                intent.putExtra("cityId", AppContext.getInstance().selectedCityCode);
                intent.putExtra("cityName", AppContext.getInstance().selectedAreaName);

                startActivity(intent);
                break;

            case R.id.company_nature_layout:
                intent = new Intent(this, CompanyNatureActivity.class);
                startActivity(intent);
                break;

            case R.id.company_type_layout:
                // The dialog is created once and reused on later taps.
                if (null == companyTypeDialog) {
                    companyTypeDialog = new BottomListDialog(this);
                }
                specsLoading = true;
                // When no types are loaded yet, loadSpecList starts, and the dialog appears from
                // its response once that brings at least one item. Otherwise the cached list is
                // set on the dialog and shown at once.
                if (specList == null || specList.size() <= 0) {
                    loadSpecList();
                } else {
                    companyTypeDialog.setData(1, specList);
                    companyTypeDialog.show();
                    specsLoading = false;
                }
                break;

            case R.id.qq_num_layout:
                // Whether to bind or unbind depends on the identifier in the stored user, not on
                // the row's text, so it follows the last user saved to AppContext.
                if (StringUtils.isEmpty(AppContext.getInstance().loadUser().getQqIdentifier())) {
                    // thirdPartyMedia must be set before bindThirdParty, which passes it to the
                    // profile request. bindThirdAccount reads it again later to choose the
                    // platform string.
                    thirdPartyMedia = SHARE_MEDIA.QQ;
                    bindThirdParty();
                } else {
                    showUnbindConfirm("qq");
                }
                break;

            case R.id.weixin_num_layout:
                if (StringUtils.isEmpty(AppContext.getInstance().loadUser().getWechatIdentifier())) {
                    thirdPartyMedia = SHARE_MEDIA.WEIXIN;
                    bindThirdParty();
                } else {
                    showUnbindConfirm("wechat");
                }
                break;

            case R.id.authen_infor_layout:
                startActivity(new Intent(this, InforAuthenActivity.class));
                break;

            // 底部按钮
            case R.id.complete_btn_tv:      // 完成修改
                // The five text values are read from the views. The two account identifiers come
                // from the stored user and are not edited on this screen.
                String name = userNameTv.getText().toString();
                String company = companyEdit.getText().toString();
                String city = cityTv.getText().toString();
                String natureType = companyNatureEdit.getText().toString();
                String companyType = companyTypeTv.getText().toString();

                String qq = AppContext.getInstance().loadUser().getQqIdentifier();
                String weixin = AppContext.getInstance().loadUser().getWechatIdentifier();
                String address = companyAddressEdit.getText().toString();

                // Submitting needs at least one of the eight values to be non-empty. The check
                // reads the city, nature and company type texts, while saveUserInfo receives
                // cityId, companyNatureId and companyTypeId.
                if (StringUtils.isEmpty(name) && StringUtils.isEmpty(company)
                        && StringUtils.isEmpty(city) && StringUtils.isEmpty(natureType)
                        && StringUtils.isEmpty(companyType) && StringUtils.isEmpty(qq)
                        && StringUtils.isEmpty(weixin) && StringUtils.isEmpty(address)) {
                    AppContext.showToast("至少要填写一项进行提交");
                } else {
                    // companyNatureId + "" turns the int into a string; for example, 16 is sent as
                    // "16".
                    saveUserInfo(name, company, cityId, address, companyNatureId + "", companyTypeId, qq, weixin);
                }
                break;

        }

    }

    /**
     * 显示解绑第三方账号确认对话框
     */
    private void showUnbindConfirm(String type) {
        // dialogStyle is a static field shared by all ConfirmDialog instances, so it is set right
        // before createConfirmDialog builds this one.
        ConfirmDialog.dialogStyle = 0;
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(this);
        dialog.setMessage("");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton("", null);
        // Only the negative button has an action: it runs the unbind for the given type and closes
        // the dialog. The positive button gets no listener.
        dialog.setNegativeButton("", new UnbindClickListener(type));
        dialog.show();
    }

    /**
     * 解绑第三方账号处理
     */
    class UnbindClickListener implements DialogInterface.OnClickListener {

        /**
         * Carries the platform string chosen in showUnbindConfirm into the dialog callback. The
         * listener is an inner class, so it can call unbindThirdAccount on this activity.
         */
        private String platform;    // 第三方平台信息

        public UnbindClickListener(String platform) {
            this.platform = platform;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The unbind request starts before the dialog is dismissed. The request runs
            // asynchronously and opens its own loading dialog.
            unbindThirdAccount(platform);
            dialog.dismiss();
        }
    }

    private void onPlaceholder(int index) {
    }


    /**
     * For the back key, finish is called before the event is passed to super, so the screen closes
     * in any case. Other keys go only to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Reloads the company types only after a pause and only if none are loaded yet. needReload
        // is cleared either way, so a later resume without a pause does nothing.
        super.onResume();
        if (needReload && (specList == null || specList.size() <= 0)) {
            loadSpecList();
        }
        needReload = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the next onResume follows a pause, such as a return from one of the screens
        // this activity opens.
        needReload = true;
    }

    /**
     * Clearing activity makes the avatar callback skip its image load. Unregistering stops event
     * delivery to the destroyed views, and ActivityStack.finish is called with the instance pushed
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finish(this);
    }



    //================================= 选择用户头像 ================================//

    // 拍照后返回的图片uri
    private Uri cameraUri;
    // 调用裁剪后的图片uri
    private Uri cropUri;
    // 上传头像的路径
    private String portraitPath;
    // 头像缓存目录
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/HYQC/Portrait/";

    /**
     * portraitPath, portraitFileOut and cropUri are set together by createCropOutputUri.
     * uploadPortrait later reads portraitPath and portraitFileOut, so a crop must have been
     * started before any upload.
     */
    private File portraitFileOut;
    private Bitmap portraitBitmap;


    /**
     * Set in onClick before bindThirdParty runs. bindThirdAccount maps it to "qq" when it equals
     * SHARE_MEDIA.QQ and to "wechat" for any other value.
     */
    private SHARE_MEDIA thirdPartyMedia;

    /**
     * 选取用户头像
     */
    private void showAvatarPicker() {
        // The dialog reports 0 for the camera and 1 for the gallery, and any other index does
        // nothing. Both choices lead through onActivityResult to the crop and then the upload.
        PhotoSelectDialog dialog = new PhotoSelectDialog(this);
        dialog.show();
        dialog.setOnSelectListener(new PhotoSelectDialog.OnSelectListener() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0: // 拍照
                        openCamera();
                        break;

                    case 1: // 相册
                        openGallery();
                        break;

                }
            }
        });
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        // The picture can only be saved while external storage is mounted, and photoCropDir is
        // created if it is missing. If storage is not mounted, dir stays empty, the method stops
        // with a toast and the camera is never started.
        String status = Environment.getExternalStorageState();
        String dir = "";

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dir = AppContext.getInstance().photoCropDir;
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        if (StringUtils.isEmpty(dir)) {
            AppContext.showToast("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        DateFormat format = new SimpleDateFormat("");

        String fileName = "" + format.format(new Date()) + ".jpg";
        // cameraUri is kept in a field because the camera result arrives later in
        // onActivityResult, which crops the file at this uri.
        cameraUri = Uri.fromFile(new File(dir, fileName));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Request code 1 tells onActivityResult to start the crop from cameraUri.
        startActivityForResult(intent, 1);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Before KitKat a GET_CONTENT chooser for images is used; from KitKat on, a PICK on
        // external images is used. Both use request code 2, and the result data carries the uri of
        // the picked image.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, ""), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, ""), 2);
        }
    }

    /**
     * 创建作剪裁存储的uri
     *
     * @param originUri 原图的uri
     */
    private Uri createCropOutputUri(Uri originUri) {
        // Builds the crop target in photoCropDir and, as a side effect, stores its path, file and
        // uri in portraitPath, portraitFileOut and cropUri. If storage is not mounted, it shows a
        // toast and returns null, and those fields keep their previous values.
        String status = Environment.getExternalStorageState();
        Uri cropImageUri = null;

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(AppContext.getInstance().photoCropDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            DateFormat format = new SimpleDateFormat("");

            // 获取原图的文件路径
            String originPath = ImageUtils.getRealPathFromUri(originUri);

            // A path lookup without a context is tried first. The context-based lookup is used
            // only when the first one gives an empty result.
            if (StringUtils.isEmpty(originPath)) {
                originPath = ImageUtils.getRealPathFromUri(this, originUri);
            }

            // The crop file keeps the original's extension, so a picked png gives a .png output.
            // It falls back to jpg when the path has no extension.
            String ext = FileNameUtils.getFileExtension(originPath);

            if (StringUtils.isEmpty(ext)) {
                ext = "jpg";
            }

            String cropFileName = "" + format.format(new Date()) + "." + ext;
            // The path is built by plain concatenation, so photoCropDir must end with a separator
            // for the file to be created inside that directory.
            portraitPath = AppContext.getInstance().photoCropDir + cropFileName;
            portraitFileOut = new File(portraitPath);

            cropUri = Uri.fromFile(portraitFileOut);
            cropImageUri = cropUri;
        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        return cropImageUri;
    }

    /**
     * 剪切图片
     */
    private void startCrop(Uri uri) {
        // Sends the image to the platform crop action with the output uri from createCropOutputUri
        // and an output size of IMAGE_SIZE by IMAGE_SIZE, which is 350 by 350. The result comes
        // back under request code 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);
        intent.putExtra("outputX", IMAGE_SIZE);
        intent.putExtra("outputY", IMAGE_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }


    /**
     * Only results with RESULT_OK are handled, so a cancelled camera, gallery or crop step ends
     * the chain with no message. Codes 0, 1 and 2 are the crop, camera and gallery steps. Any
     * other code goes to UMShareAPI, so the profile request started by getPlatformInfo can receive
     * its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: // 裁剪
                    // The loading dialog opened here is dismissed by uploadPortrait when the file
                    // is missing, and by the upload callbacks once the request ends.
                    dialogShowing = true;
                    showLoadingDialog("正在上传头像...");
                    uploadPortrait();
                    break;

                case 1: // 拍照
                    startCrop(cameraUri);
                    break;

                case 2: // 相册
                    // For the gallery step, the picked uri comes from the result intent. The
                    // camera step uses the uri saved in cameraUri instead.
                    startCrop(data.getData());
                    break;
                default:
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                    break;
            }


        }
    }

    /**
     * 上传头像
     */
    private void uploadPortrait() {
        // Stops with a toast when no crop path was recorded or the crop did not write its file.
        // The file is decoded at a sampled 100 by 100, and the upload goes ahead only when
        // decoding gives a bitmap. The server receives the file at portraitPath, not the decoded
        // bitmap.
        if (StringUtils.isEmpty((portraitPath)) || !portraitFileOut.exists()) {
            AppContext.showToast("图像不存在，上传失败");
            dismissLoadingDialog();
            return;
        }

        portraitBitmap = ImageUtils.decodeSampledBitmap(portraitPath, 100, 100);
        if (null != portraitBitmap) {
            portraitFile = portraitFileOut;

            uploadAvatar(portraitPath);
        }
    }

    //--------------------------------------- 上传用户头像 -----------------------------------------

    File portraitFile = null;

    // 图像的大小
    private static final int IMAGE_SIZE = 350;

    /**
     * Needs a network connection. Without one it shows a toast and sends nothing.
     */
    private void uploadAvatar(String filePath) {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            UserApi.uploadAvatar(filePath, new HttpCallback() {
                @Override
                public void onError(int statusCode, Call response, Exception e) {
                    LogUtils.log("上传头像图片 onError", " == " + e.getMessage());
                    dismissLoadingDialog();
                    ApiResult result = new ApiResult();

                    if (e != null) {
                        result = JsonParser.parseResult(e.getMessage());
                    }

                    if (UserApi.checkResponseCode(activity, statusCode, result.getMessage(), "")) {
                    } else {
                        if (statusCode == 404) {
                        }
                    }

                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("上传头像图片", "httpStatusCode == " + httpStatusCode + " // response == " + response);

                    dismissLoadingDialog();
                    ApiResult result = JsonParser.parseResult(response);
                    // Responses in this class follow one pattern. When checkResponseCode returns
                    // true, or the status is 404, only the server message, or else
                    // service_exception, is shown. Any other status counts as success, and the
                    // body is parsed.
                    if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                            }
                        } else {
                            try {
                                JSONObject json = new JSONObject(response);
                                if (null != json) {
                                    // On success, only the avatar url from the body is written
                                    // into the stored user. That user is saved back so later
                                    // loadUser calls return it, and the header image is reloaded
                                    // from the url.
                                    String avatarUrl = json.optString("avatar");
                                    LogUtils.log("avatar", " ======== " + avatarUrl);

                                    UserInfo user = AppContext.getInstance().loadUser();
                                    user.setAvatar(avatarUrl);

                                    AppContext.getInstance().saveUser(user);
                                    if (activity != null) {
                                        ImageLoader.loadTransformed(activity, avatarUrl, R.drawable.my_head_default_icon,
                                                R.drawable.my_head_default_icon, userHeaderImg, 0);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("", "解析返回的json失败", e);
                                AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                            }
                        }
                    }
                }
            });
        }
    }

    //----------------------------------- 加载公司类型列表 ----------------------------------------

    /**
     * 加载公司类型
     */
    private void loadSpecList() {
        // Needs a network connection. Without one it shows a toast, clears specsLoading and leaves
        // specList unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            specsLoading = false;
        } else {
            UserApi.getCarSpecs(new HttpCallback() {
                @Override
                public void onError(int statusCode, Call response, Exception e) {
                    LogUtils.log("", " == " + e.getMessage());
                    specsLoading = false;
                    ApiResult result = new ApiResult();

                    if (e != null) {
                        result = JsonParser.parseResult(e.getMessage());
                    }

                    if (UserApi.checkResponseCode(activity, statusCode, result.getMessage(), "")) {
                    } else {
                        if (statusCode == 404) {
                        }
                    }

                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("", "httpStatusCode == " + httpStatusCode + " // response == " + response);

                    specsLoading = false;
                    ApiResult result = JsonParser.parseResult(response);

                    if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                            }
                        } else {

                            // Each entry in the "list" array becomes an OptionItem with spec_id,
                            // or 0 when it is missing, and spec_name. For example,
                            // {"list":[{"spec_id":4,"spec_name":"A"}]} gives one item with id 4
                            // and name "A".
                            List<OptionItem> items = new ArrayList<OptionItem>();
                            try {
                                JSONObject json = new JSONObject(response);
                                if (null != json) {
                                    JSONArray array = json.getJSONArray("list");
                                    if (null != array) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject item = array.getJSONObject(i);
                                            OptionItem optionItem = new OptionItem();
                                            int specId = item.optInt("spec_id", 0);
                                            String specName = item.optString("spec_name");

                                            optionItem.setId(specId);
                                            optionItem.setName(specName);

                                            items.add(optionItem);
                                        }
                                    }
                                }


                                // specList is replaced even when the array is empty. The dialog is
                                // shown only when there is at least one item and the dialog
                                // already exists from a tap. A JSON error, such as a missing
                                // "list", leaves specList unchanged.
                                specList = items;
                                if (specList.size() > 0) {
                                    if (null != companyTypeDialog) {
                                        companyTypeDialog.setData(1, specList);
                                        companyTypeDialog.show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }


    //------------------------------------- 修改个人资料 ------------------------------------------

    /**
     * 更新用户信息
     */
    private void saveUserInfo(String name, String company, String city, String address,
                              String companyNatureId, String companyTypeId, String qq, String weixin) {
        // Shows a loading dialog, posts the eight values and closes the screen when the response
        // counts as success. Both callbacks dismiss the loading dialog.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        } else {
            dialogShowing = true;
            showLoadingDialog("用户信息修改中...");
            UserApi.updateUserInfo(name, company, city, address, companyNatureId, companyTypeId, qq, weixin, new HttpCallback() {
                @Override
                public void onError(int statusCode, Call response, Exception e) {
                    LogUtils.log("修改用户信息 onError", " == " + e.getMessage());
                    dismissLoadingDialog();
                    ApiResult result = new ApiResult();

                    if (e != null) {
                        result = JsonParser.parseResult(e.getMessage());
                    }

                    if (UserApi.checkResponseCode(activity, statusCode, result.getMessage(), "")) {
                    } else {
                        if (statusCode == 404) {
                        }
                    }

                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                    }

                    if (null == getApplication()) {
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("修改用户信息 ", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                    dismissLoadingDialog();
                    ApiResult result = JsonParser.parseResult(response);
                    if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                            }
                        } else {

                            // The returned user replaces the stored one only when it parses and
                            // has a non-empty user id. finish runs in either case once the status
                            // counts as success.
                            UserInfo _resultInfo = JsonParser.parseCompanyInfoWithToken(response);
                            if (null != _resultInfo && !StringUtils.isEmpty(_resultInfo.getUserId())) {
                                AppContext.getInstance().saveUser(_resultInfo);
                            }

                            finish();
                        }
                    }
                }
            });
        }
    }


    //------------------------------------- 第三方账号绑定 ------------------------------------------


    /**
     * 绑定第三方账号
     */
    private void bindThirdParty() {
        // Runs two requests in sequence. UMShareAPI first fetches the platform profile for
        // thirdPartyMedia, then bindThirdAccount sends its openid to the server. The loading
        // dialog opened here stays up across both and is dismissed by the profile callbacks on
        // error or cancel, or by the callbacks of bindThirdAccount.
        LogUtils.log("绑定第三方账号 ", "share_media == " + thirdPartyMedia);

        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
        } else {
            dialogShowing = true;
            showLoadingDialog("");
            UMShareAPI.get(this).getPlatformInfo(this, thirdPartyMedia, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                    // Only the openid from the returned map is used. The name and icon url are
                    // only logged.
                    String openid = map.get("openid");
                    LogUtils.log("绑定第三方账号 bindThirdAccount", "name == " + map.get("name") + " iconurl == " + map.get("iconurl") + " openid == " + openid);
                    bindThirdAccount(openid);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    dismissLoadingDialog();
                    AppContext.showToast("error" + throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    dismissLoadingDialog();
                    AppContext.showToast("");
                }

            });
        }
    }



    /**
     * Maps thirdPartyMedia to the platform string and sends openId with it. On success, the
     * returned user replaces the stored one and both account rows are refreshed from it, so each
     * row shows what the server now reports for that platform.
     */
    private void bindThirdAccount(String openId) {

        UserApi.bindAuth(SHARE_MEDIA.QQ == thirdPartyMedia ? "qq" : "wechat", openId, new HttpCallback() {
            @Override
            public void onError(int statusCode, Call response, Exception e) {
                LogUtils.log("绑定第三方账号 bindThirdAccount == ", e.toString());
                dismissLoadingDialog();
                AppContext.showToast("");
            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("绑定第三方账号 onResponse == ", "httpStatusCode == " + httpStatusCode + " // " + response);
                dismissLoadingDialog();
                ApiResult result = JsonParser.parseResult(response);
                if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                    }
                } else {
                    if (httpStatusCode == 404) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        // 正常情况返回用户信息
                        UserInfo _result = JsonParser.parseCompanyInfoWithToken(response);
                        AppContext.getInstance().saveUser(_result);

                        if (!StringUtils.isEmpty(_result.getQqIdentifier())) {
                            qqNumEdit.setText(R.string.binded_text);
                        } else {
                            qqNumEdit.setText(R.string.unbind_text);
                        }

                        if (!StringUtils.isEmpty(_result.getWechatIdentifier())) {
                            weixinNumEdit.setText(R.string.binded_text);
                        } else {
                            weixinNumEdit.setText(R.string.unbind_text);
                        }

                        AppContext.showToast("");
                    }
                }
            }
        });
    }

    /**
     * 解绑第三方账号
     */
    private void unbindThirdAccount(final String platform) {
        // Takes the platform string from the confirm dialog, while binding reads thirdPartyMedia
        // instead. On error it only dismisses the loading dialog and logs the error, with no
        // toast. On success it updates the stored user and both rows, as binding does.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
        } else {
            dialogShowing = true;
            showLoadingDialog("");

            UserApi.removeAuth(platform, new HttpCallback() {
                @Override
                public void onError(int statusCode, Call response, Exception e) {
                    dismissLoadingDialog();
                    LogUtils.log("解绑第三方账号 onError == ", e.toString());
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("解绑第三方账号 onResponse", "httpStatusCode == " + httpStatusCode + " response == " + response);
                    dismissLoadingDialog();
                    ApiResult result = JsonParser.parseResult(response);
                    if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(PersonalInforActivity.this.getResources().getString(R.string.service_exception));
                            }
                        } else {
                            // 解绑  正常情况返回用户信息
                            UserInfo _result = JsonParser.parseCompanyInfoWithToken(response);
                            // The parsed user is saved here without the user id check that
                            // saveUserInfo applies.
                            AppContext.getInstance().saveUser(_result);

                            if (!StringUtils.isEmpty(_result.getQqIdentifier())) {
                                qqNumEdit.setText(R.string.binded_text);
                            } else {
                                qqNumEdit.setText(R.string.unbind_text);
                            }

                            if (!StringUtils.isEmpty(_result.getWechatIdentifier())) {
                                weixinNumEdit.setText(R.string.binded_text);
                            } else {
                                weixinNumEdit.setText(R.string.unbind_text);
                            }

                            AppContext.showToast("");
                        }
                    }
                }
            });
        }
    }
}
