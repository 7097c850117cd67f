/*
 * Runs the phone-and-password login form and the WeChat and QQ sign-in buttons. Clicks arrive in
 * onClick, which either changes the form (clearing a field, toggling password visibility, opening
 * the password reset screen) or starts a login. The password path runs validateInput, a
 * phone-state permission check and then UserApi.login. The third-party path asks the social SDK
 * for the user's profile and passes its openid, name and icon to UserApi.thirdPartyLogin. A text
 * watcher on both fields keeps the clear icons, field icons and the login button's enabled state
 * matched to what is typed, and either login, once accepted, saves the parsed user, sets
 * AppContext's retryCount and finishes the host activity.
 */
package com.dordavio.chaoshi.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.activity.SettingPassWordActivity;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.permission.PermissionChecker;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;

public class LoginFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    /**
     * Platform for the third-party flow. onClick sets it before calling loginWithThirdParty, and
     * thirdPartyLogin reads it again when the profile arrives, so the value held at callback time
     * decides the channel.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Guards the password login against overlapping requests: it is set just before the request is
     * sent and cleared in both callbacks, so taps made while a request is pending do nothing.
     */
    private boolean isLoggingIn = false;
    /**
     * Which form the password field shows; it starts hidden and flips on each tap of the toggle
     * area.
     */
    private boolean isPasswordVisible = false;
    /**
     * True from onPause until the next onResume.
     */
    private boolean isPaused;
    /**
     * Handed to ViewCacheUtils.recycle and then set to null in onDestroy, so it cannot be used
     * after the fragment is destroyed.
     */
    private Map<View, int[]> viewOffsets = new HashMap<View, int[]>();
    @Bind(R.id.phone_imv)
    ImageView phoneImv;
    @Bind(R.id.phoneNum_edit)
    EditText phoneNumEdit;
    @Bind(R.id.pwd_imv)
    ImageView pwdImv;
    @Bind(R.id.pwd_edit)
    EditText pwdEdit;
    @Bind(R.id.pwd_plaintext_layout)
    RelativeLayout pwdPlaintextLayout;
    @Bind(R.id.pwd_plaintext_btn)
    ImageView pwdPlaintextBtn;
    @Bind(R.id.login_tv)
    TextView loginTv;
    @Bind(R.id.forget_pw_tv)
    TextView forgetPwTv;
    @Bind(R.id.other_login_explain_tv)
    TextView otherLoginExplainTv;
    @Bind(R.id.wechat_login_img)
    ImageView wechatLoginImg;
    @Bind(R.id.qq_login_img)
    ImageView qqLoginImg;
    @Bind(R.id.phone_clear_img)
    ImageView phoneClearImg;
    @Bind(R.id.pw_clear_img)
    ImageView pwClearImg;

    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view re-creations, so inflating, binding, listener
        // setup and fonts happen only on the first call. Later calls return the same view with its
        // state, including text already typed.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            bindListeners(rootView);
            applyFonts();
        }
        // A cached view may still be attached to the container it was last returned to; Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Applies FontHelper's typeface to the three text labels and both input fields. The views must
     * already be bound, which is why it runs after ButterKnife.bind.
     */
    private void applyFonts() {
        TextView[] views = {loginTv, otherLoginExplainTv, forgetPwTv};
        for (int index = 0; index < views.length; index++) {
            FontHelper.getInstance(getActivity()).applyTo(views[index]);
        }
        EditText[] texts={phoneNumEdit,pwdEdit};
        for (int index = 0; index < texts.length;index++){
            FontHelper.getInstance(getActivity()).applyTo(texts[index]);
        }
    }

    /**
     * Every clickable view routes to this fragment's onClick. One watcher can serve both fields
     * because it recomputes state from both fields on each change, not from the edited text alone.
     */
    public void bindListeners(View rootView) {
        pwdPlaintextLayout.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        wechatLoginImg.setOnClickListener(this);
        qqLoginImg.setOnClickListener(this);
        phoneClearImg.setOnClickListener(this);
        pwClearImg.setOnClickListener(this);
        forgetPwTv.setOnClickListener(this);
        LoginInputWatcher watcher = new LoginInputWatcher();
        phoneNumEdit.addTextChangedListener(watcher);
        pwdEdit.addTextChangedListener(watcher);
    }
    /**
     * 输入事件监听
     */
    class LoginInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // State is rebuilt from both fields on every change. Example: phone "138" with an
            // empty password shows the phone clear icon and phone_show_icon, hides the password
            // clear icon and the visibility toggle, and leaves the login button enabled.
            boolean phoneFlag = phoneNumEdit.getText().length() > 0;
            boolean pwdFlag = pwdEdit.getText().length() > 0;
            phoneClearImg.setVisibility(phoneFlag ? View.VISIBLE : View.INVISIBLE);
            pwClearImg.setVisibility(pwdFlag ? View.VISIBLE : View.INVISIBLE);
            pwdPlaintextLayout.setVisibility(pwdFlag ? View.VISIBLE : View.INVISIBLE);
            if(phoneFlag){
                phoneImv.setImageResource(R.drawable.phone_show_icon);
            }else {
                phoneImv.setImageResource(R.drawable.phone_hide_icon);
            }
            if(pwdFlag){
                pwdImv.setImageResource(R.drawable.password_show_icon);
            }else {
                pwdImv.setImageResource(R.drawable.password_hide_icon);
            }
            // The button is disabled only while both fields are empty; with one field filled it
            // stays enabled, and validateInput reports what is missing.
            if(phoneFlag== false && pwdFlag == false ){
                loginTv.setEnabled(false);
            }else {
                loginTv.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewCacheUtils.recycle(viewOffsets);
        viewOffsets.clear();
        viewOffsets = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv:
                login();
                break;
            case R.id.forget_pw_tv:// 忘记密码
                // Opens the password setting screen with passwordStatus 0.
                Intent toLogin=new Intent(getActivity(), SettingPassWordActivity.class);
                toLogin.putExtra("passwordStatus",0);
                startActivity(toLogin);
                break;
            case R.id.pwd_plaintext_layout://密码显示隐藏
                // Each tap flips the flag, then swaps both the toggle icon and the field's
                // transformation together, so the icon and the shown text form always match.
                isPasswordVisible = isPasswordVisible ? false : true;
                if (isPasswordVisible) {
                    pwdPlaintextBtn.setImageResource(R.drawable.icon_pwd_on);
                    // 显示密码
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 让光标到最尾
                    pwdEdit.setSelection(pwdEdit.getText().length());
                } else {
                    pwdPlaintextBtn.setImageResource(R.drawable.icon_pwd_off);
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().length());
                }
                break;
            case R.id.phone_clear_img:
                // Clearing the Editable fires the text watcher, which hides this clear icon and
                // updates the login button; focus then returns to the emptied field.
                phoneNumEdit.getText().clear();
                phoneNumEdit.requestFocus();
                break;
            case R.id.pw_clear_img:
                pwdEdit.getText().clear();
                pwdEdit.requestFocus();
                break;
            case R.id.wechat_login_img://微信登录
                // The platform must be stored before loginWithThirdParty runs, because it passes
                // shareMedia to the SDK request.
                shareMedia=SHARE_MEDIA.WEIXIN;
                loginWithThirdParty();
                break;
            case R.id.qq_login_img://qq登录
                shareMedia=SHARE_MEDIA.QQ;
                loginWithThirdParty();
                break;
        }
    }

    /**
     * 账号密码登录
     *
     */
    private void login() {

        // On failure validateInput has already shown any toast and moved focus, so nothing more
        // happens here.
        if (validateInput()) {
            PermissionChecker permissionChecker = new PermissionChecker(getActivity(),
                    "请添加使用权限！", LoginFragment.this);
            // Without the phone-state permission, this branch only asks for it and sends no
            // request; login() itself does not resend after the grant.
            if (!permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                permissionChecker.requestPermission();
            } else {
                final String phone = phoneNumEdit.getText().toString();
                final String password = pwdEdit.getText().toString();
                // Taps made while a request is pending are ignored. The flag and the loading
                // dialog are set together here and both undone in each callback.
                if(!isLoggingIn){
                    isLoggingIn=true;
                    dialogEnabled=true;
                    showLoadingDialog(R.string.progress_login);
                    // Falls back to an empty token when AppContext holds none.
                    String deviceToken= "";
                    if(!StringUtils.isEmpty(AppContext.getInstance().getProperty("deviceToken"))){
                        deviceToken= AppContext.getInstance().getProperty("deviceToken");
                    }
                    UserApi.login(phone, password,deviceToken,new HttpCallback() {
                        @Override
                        public void onError(int statusCode, Call response, Exception e) {
                            LogUtils.log("帐密登录 onError", " == "+e.getMessage());
                            dismissLoadingDialog();
                            isLoggingIn=false;
                            // Starts from an empty result so the message checks below still work
                            // when no exception is given; otherwise the exception message is
                            // parsed as the server's JSON body.
                            ApiResult result =new ApiResult();
                            if(e!=null){
                                result=JsonParser.parseResult(e.getMessage());
                            }
                            // When checkResponseCode returns false for a 404, the toast is shown
                            // and the handler stops. Every other case reaches the same toast
                            // below, so both paths show the parsed message, or the generic service
                            // error if it is empty.
                            if (!UserApi.checkResponseCode(getActivity(), statusCode, result.getMessage(), "")) {
                                if (statusCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                                    if(!StringUtils.isEmpty(result.getMessage())){
                                        AppContext.showToast(result.getMessage());
                                    }else{
                                        AppContext.showToast(R.string.service_exception);
                                    }
                                    return;
                                }
                            }
                            if(!StringUtils.isEmpty(result.getMessage())){
                                AppContext.showToast(result.getMessage());
                            }else {
                                AppContext.showToast(R.string.service_exception);
                            }

                            if (getAppContext() == null) {
                                return;
                            }


                        }

                        @Override
                        public void onResponse(int statusCode, String response) {
                            LogUtils.log("帐密登录 ", "httpStatusCode == " + statusCode + " // response == " + response);
                            dismissLoadingDialog();
                            isLoggingIn=false;
                            // The fragment may be detached by the time the reply arrives; with no
                            // activity the reply is dropped, after the dialog and the guard have
                            // already been reset.
                            if (getActivity() == null) {
                                return;
                            }
                            ApiResult apiResult=JsonParser.parseResult(response);
                            // A true result from checkResponseCode sends the reply down the
                            // message path, and so does a 404; only a false result with any other
                            // status counts as success.
                            if (UserApi.checkResponseCode(getActivity(), statusCode, "", response)) {
                                if(!StringUtils.isEmpty(apiResult.getMessage())){
                                    AppContext.showToast(apiResult.getMessage());
                                }else {
                                    AppContext.showToast(R.string.service_exception);
                                }
                            }else if (statusCode == HttpsURLConnection.HTTP_NOT_FOUND ) {
                                if(!StringUtils.isEmpty(apiResult.getMessage())){
                                    AppContext.showToast(apiResult.getMessage());
                                }else {
                                    AppContext.showToast(R.string.service_exception);
                                }
                            }else{
                                // Success: the reply is parsed into the user, stored in
                                // AppContext, retryCount is set to stateNone and the login screen
                                // is closed.
                                UserInfo userInfo=JsonParser.parseCompanyInfo(response);
                                AppContext.getInstance().saveUser(userInfo);
                                AppContext.getInstance().retryCount=AppContext.stateNone;
                                getActivity().finish();
                            }
                        }
                    });
                }


            }
        }
    }

    /**
     * 验证账号密码等
     *
     */
    private boolean validateInput() {
        // Checks run in a fixed order and the first failure wins, each showing one toast and
        // focusing the field at fault.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            return false;
        }
        // 获得帐号密码
        String phone = phoneNumEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        // Both fields empty returns false without any toast or focus change.
        if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(password)) {
            return false;
        }
        if (StringUtils.isEmpty(phone)) {
            AppContext.showToast(R.string.tip_please_input_username);
            phoneNumEdit.requestFocus();
        } else if (phone.trim().length() != 11) {
            AppContext.showToast(R.string.tip_please_input_11);
            phoneNumEdit.requestFocus();
        } else if (!StringUtils.isMobileNumber(phone)) {
            AppContext.showToast(R.string.tip_please_input_correct);
            phoneNumEdit.requestFocus();
        } else if (StringUtils.isEmpty(password)) {
            AppContext.showToast(R.string.tip_please_input_pwd);
            pwdEdit.requestFocus();
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * 离开页面的暂停函数
     *
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }


    /**
     * 通过第三方登录
     *
     */
    private void loginWithThirdParty() {
        // The profile request is asynchronous: the result comes back in one of the three listener
        // methods, and only onComplete goes on with the login.
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // These three map entries are the profile fields sent to the server; a missing key
                // gives null, which is passed on unchanged.
                String openId=map.get("openid");
                String screen_name=map.get("name");
                String headImgUrl=map.get("iconurl");
                thirdPartyLogin(openId,screen_name,headImgUrl);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                AppContext.showToast("error"+throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                AppContext.showToast("取消");
            }
        });
    }
    /**
     * 微信、QQ第三方登录
     *
     */
    private void thirdPartyLogin(final String openId, final String screen_name, final String headImgUrl){
            // Any platform other than QQ is sent as wechat.
            String  channel = null;
            if(SHARE_MEDIA.QQ == shareMedia){
                channel = "qq";
            }else{
                channel = "wechat";
            }
            String deviceToken= "";
            if(!StringUtils.isEmpty(AppContext.getInstance().getProperty("deviceToken"))){
                deviceToken= AppContext.getInstance().getProperty("deviceToken");
            }
        // The anonymous callback below needs a final copy of the channel, because channel itself
        // is reassigned above.
        final String  platform =channel;
        UserApi.thirdPartyLogin(platform, openId, screen_name, headImgUrl, deviceToken, new HttpCallback() {

            @Override
            public void onError(int statusCode, Call response, Exception e) {
                // Third-party failures are logged and shown as a toast. This flow shows no loading
                // dialog and sets no guard flag, so nothing needs resetting.
                LogUtils.log("onerror", e.toString());
                AppContext.showToast(R.string.service_exception);
            }

            @Override
            public void onResponse(int statusCode, String response) {
                LogUtils.log("onResponse", response+statusCode);
                ApiResult apiResult=JsonParser.parseResult(response);
                // Same outcome rules as the password login: a true checkResponseCode or a 404
                // shows the server message, and anything else is success.
                if (UserApi.checkResponseCode(getActivity(), statusCode, "", response)) {
                    if(!StringUtils.isEmpty(apiResult.getMessage())){
                        AppContext.showToast(apiResult.getMessage());
                    }else {
                        AppContext.showToast(R.string.service_exception);
                    }
                } else if (statusCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                    if(!StringUtils.isEmpty(apiResult.getMessage())){
                        AppContext.showToast(apiResult.getMessage());
                    }else {
                        AppContext.showToast(R.string.service_exception);
                    }
                } else{
                    UserInfo userInfo=JsonParser.parseCompanyInfo(response);
                    AppContext.getInstance().saveUser(userInfo);
                    // Unlike the password path, the retryCount set here depends on the platform:
                    // stateDone after QQ, statePending after WeChat.
                    if(platform.equals("qq")){
                        AppContext.getInstance().retryCount=AppContext.stateDone;
                    }else {
                        AppContext.getInstance().retryCount=AppContext.statePending;
                    }
                    AppContext.showToast("登录成功");
                    getActivity().finish();
                }
            }
        });
    }
}
