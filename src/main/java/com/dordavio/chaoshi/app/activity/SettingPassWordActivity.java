/*
 * Runs the screen where a user enters a phone number, an optional SMS verification code and a new
 * password typed twice, then submits them to set or reset the password. The intent extra
 * passwordStatus chooses the mode: initTitleBar shows or hides the verification row from it,
 * validateInput demands the code only when it is 0, and a successful submit marks the stored user
 * as having a password when it is 1. Taps go through onClick either to requestVerificationCode,
 * which starts a shared CountDownCodeTimer and calls sendVerificationCode, or to submitPassword,
 * which runs validateInput and then UserApi.resetPassword. The flags submitting and codeSending
 * are shared with the network callbacks and the timer, and stop a second submit or code request
 * from starting while one is pending.
 */
package com.dordavio.chaoshi.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.permission.PermissionChecker;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import okhttp3.Call;

/**
 * @Title: SettingPassWordActivity.java 
 * @Description:  设置密码界面
 */
public class SettingPassWordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String tag = SettingPassWordActivity.class.getSimpleName();
    /**
     * Set to this in initTitleBar and cleared in onDestroy. The submit response checks it for
     * null, so a reply that arrives after the screen is destroyed only hides the dialog.
     */
    private SettingPassWordActivity activity;
    /**
     * Set just before the reset request is sent and cleared in both of its callbacks.
     */
    private boolean submitting = false;// 是否正在提交
    /**
     * Flipped on each tap of the first password's plaintext layout; false means the input is
     * masked.
     */
    private boolean pwdVisible = false;
    /**
     * Same toggle as pwdVisible, for the confirm-password field.
     */
    private boolean againPwdVisible = false;
    /**
     * True from the moment a code request starts until the countdown ends or the request fails;
     * while it is set, onClick ignores taps on the code button.
     */
    private boolean codeSending = false;
    /**
     * Next number shown on the code button. Every stop path resets it to 59, so a later countdown
     * starts again from 59.
     */
    private int countdownSeconds = 59;
    /**
     * Read from the intent extra in initTitleBar; a missing extra gives 0.
     */
    private int passwordStatus; // 0 忘记密码   1、2 设置密码

    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.phoneNum_edit)
    EditText phoneNumEdit;
    @Bind(R.id.verification_edit)
    EditText verificationEdit;
    @Bind(R.id.get_verification_code_tv)
    TextView getVerificationCodeTv;
    @Bind(R.id.pwd_imv)
    ImageView pwdImv;
    @Bind(R.id.pwd_edit)
    EditText pwdEdit;
    @Bind(R.id.pwd_plaintext_layout)
    RelativeLayout pwdPlaintextLayout;
    @Bind(R.id.pwd_plaintext_btn)
    ImageView pwdPlaintextBtn;
    @Bind(R.id.pw_clear_img)
    ImageView pwClearImg;
    @Bind(R.id.again_pwd_imv)
    ImageView againPwdImv;
    @Bind(R.id.again_pwd_edit)
    EditText againPwdEdit;
    @Bind(R.id.again_pwd_plaintext_layout)
    RelativeLayout againPwdPlaintextLayout;
    @Bind(R.id.again_pwd_plaintext_btn)
    ImageView againPwdPlaintextBtn;
    @Bind(R.id.again_pw_clear_img)
    ImageView againPwClearImg;
    @Bind(R.id.complete_tv)
    TextView completeTv;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.setting_vercode_divide)
    View settingVercodeDivide;
    @Bind(R.id.setting_vercode_layout)
    RelativeLayout settingVercodeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, and bind must run before
        // initTitleBar, which touches the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pw);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        ButterKnife.bind(this);
        initTitleBar();
        setListeners();
        applyFonts();
        // Pushed here and removed again in onDestroy through ActivityStack.finish.
        ActivityStack.getInstance().push(this);

    }

    /**
     * Runs the shared FontHelper over each listed view. A view missing from these two arrays keeps
     * its default font.
     */
    private void applyFonts() {
        TextView[] textViews = {tvTitle, getVerificationCodeTv, completeTv};
        for (int i = 0; i < textViews.length; i++) {
            FontHelper.getInstance(this).applyTo(textViews[i]);
        }
        EditText[] editTexts = {phoneNumEdit, verificationEdit, pwdEdit};
        for (int i = 0; i < editTexts.length; i++) {
            FontHelper.getInstance(this).applyTo(editTexts[i]);
        }
    }

    /**
     * @Title: initTitleBar
     * @return: void
     */
    public void initTitleBar() {
        activity = this;

        passwordStatus = getIntent().getIntExtra("passwordStatus", 0);
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        // Status 0 and 2 both show the verification row, and only 0 gets the forgot-password
        // title. Status 1, or any other value, hides the row and uses the set-password title. For
        // example, an extra of 2 gives the set-password title with the row visible.
        if (passwordStatus == 0 || passwordStatus == 2) {
            tvTitle.setText(passwordStatus == 0 ? R.string.forget_pw_text : R.string.setting_pw_text);
            settingVercodeDivide.setVisibility(View.VISIBLE);
            settingVercodeLayout.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(R.string.setting_pw_text);
            settingVercodeDivide.setVisibility(View.GONE);
            settingVercodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * One InputTextWatcher instance is shared by all four edit fields. This works because it
     * rereads every field on each change instead of using the changed text.
     */
    private void setListeners() {
        ivMenu.setOnClickListener(this);

        getVerificationCodeTv.setOnClickListener(this);

        pwdPlaintextLayout.setOnClickListener(this);
        pwClearImg.setOnClickListener(this);

        InputTextWatcher inputTextWatcher = new InputTextWatcher();
        phoneNumEdit.addTextChangedListener(inputTextWatcher);
        pwdEdit.addTextChangedListener(inputTextWatcher);

        againPwdPlaintextLayout.setOnClickListener(this);
        againPwClearImg.setOnClickListener(this);

        verificationEdit.addTextChangedListener(inputTextWatcher);
        againPwdEdit.addTextChangedListener(inputTextWatcher);

        completeTv.setOnClickListener(this);
    }

    /**
     * An inner class, so it can read the bound fields. It must be attached only after
     * ButterKnife.bind has filled them, which setListeners' place in onCreate ensures.
     */
    class InputTextWatcher implements android.text.TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int num = phoneNumEdit.getText().length();
            boolean phoneNotEmpty = false;
            if (num > 0) {
                phoneNotEmpty = true;
            } else {
                phoneNotEmpty = false;
            }
            boolean pwdNotEmpty = false;
            if (pwdEdit.getText().length() > 0) {
                pwdNotEmpty = true;
            } else {
                pwdNotEmpty = false;
            }
            boolean verificationNotEmpty = false;
            if (verificationEdit.getText().length() > 0) {
                verificationNotEmpty = true;
            } else {
                verificationNotEmpty = false;
            }

            boolean againPwdNotEmpty = false;
            if (againPwdEdit.getText().length() > 0) {
                againPwdNotEmpty = true;
            } else {
                againPwdNotEmpty = false;
            }

            // The clear and plaintext controls become INVISIBLE rather than GONE, so the row keeps
            // their space and does not shift as the user types.
            pwClearImg.setVisibility(pwdNotEmpty ? View.VISIBLE : View.INVISIBLE);
            pwdPlaintextLayout.setVisibility(pwdNotEmpty ? View.VISIBLE : View.INVISIBLE);

            againPwClearImg.setVisibility(againPwdNotEmpty ? View.VISIBLE : View.INVISIBLE);
            againPwdPlaintextLayout.setVisibility(againPwdNotEmpty ? View.VISIBLE : View.INVISIBLE);

            if (pwdNotEmpty) {
                pwdImv.setImageResource(R.drawable.password_show_icon);
            } else {
                pwdImv.setImageResource(R.drawable.password_hide_icon);
            }

            if (againPwdNotEmpty) {
                againPwdImv.setImageResource(R.drawable.password_show_icon);
            } else {
                againPwdImv.setImageResource(R.drawable.password_hide_icon);
            }

            // The button is enabled as soon as any one field has text. The real checks run in
            // validateInput when the button is tapped.
            if (phoneNotEmpty || pwdNotEmpty || verificationNotEmpty || againPwdNotEmpty) {
                completeTv.setEnabled(true);
            } else {
                completeTv.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.get_verification_code_tv:
                // Stops a second request while a countdown runs; codeSending is cleared only by
                // onFinish or a failed request.
                if (!codeSending) {
                    requestVerificationCode();
                }
                break;

            case R.id.complete_tv:
                submitPassword();
                break;
            case R.id.pw_clear_img:
                pwdEdit.getText().clear();
                pwdEdit.requestFocus();
                break;
            case R.id.pwd_plaintext_layout:
                // Each tap flips between masked and plain text. HideReturnsTransformationMethod
                // shows the characters and PasswordTransformationMethod masks them.
                pwdVisible = !pwdVisible;

                if (pwdVisible) {
                    pwdPlaintextBtn.setImageResource(R.drawable.icon_pwd_on);
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // is swapped.
                    pwdEdit.setSelection(pwdEdit.getText().length());
                } else {
                    pwdPlaintextBtn.setImageResource(R.drawable.icon_pwd_off);
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEdit.setSelection(pwdEdit.getText().length());
                }
                break;

            case R.id.again_pw_clear_img:
                againPwdEdit.getText().clear();
                againPwdEdit.requestFocus();
                break;
            case R.id.again_pwd_plaintext_layout:
                againPwdVisible = !againPwdVisible;

                if (againPwdVisible) {
                    againPwdPlaintextBtn.setImageResource(R.drawable.icon_pwd_on);
                    againPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    againPwdEdit.setSelection(againPwdEdit.getText().length());
                } else {
                    againPwdPlaintextBtn.setImageResource(R.drawable.icon_pwd_off);
                    againPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    againPwdEdit.setSelection(againPwdEdit.getText().length());
                }
                break;

            case R.id.iv_menu:
                // The menu icon serves as the back button on this screen.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * @Title: submitPassword
     * @return: void
     */
    private void submitPassword() {

        // Proceeds only after validateInput passes and READ_PHONE_STATE is granted. If the
        // permission is missing, it is requested and this tap sends nothing, so the user has to
        // tap again after granting it.
        if (validateInput()) {
            PermissionChecker mPermissionChecker = new PermissionChecker(SettingPassWordActivity.this,
                    "\u8bf7\u6dfb\u52a0\u4f7f\u7528\u6743\u9650\uff01", this);
            if (!mPermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                //表示没有获取真实设备权限，所以在此获取
                mPermissionChecker.requestPermission();
            } else {    //已经申请授权 
                String phoneNum = phoneNumEdit.getText().toString();
                String verification = verificationEdit.getText().toString();
                String password = pwdEdit.getText().toString();
                // Guards against a second request while one is in flight; both callbacks clear the
                // flag before doing anything else.
                if (!submitting) {
                    submitting = true;
                    dialogShowing = true;
                    showLoadingDialog(R.string.progress_submit);

                    // Sends passwordStatus unchanged with the phone, code and password. The
                    // confirm field is not sent, because validateInput has already compared it.
                    UserApi.resetPassword(passwordStatus, phoneNum, verification, password, new HttpCallback() {
                        @Override
                        public void onError(int httpStatusCode, Call httpResponse, Exception e) {
                            LogUtils.log("设置密码 onError", " == " + e.getMessage());
                            dismissLoadingDialog();
                            submitting = false;

                            ApiResult result = new ApiResult();
                            if (e != null) {
                                result = JsonParser.parseResult(e.getMessage());
                            }
                            if (UserApi.checkResponseCode(activity, httpStatusCode, result.getMessage(), "")) {

                            } else if (httpStatusCode == 404) {
                            }

                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(SettingPassWordActivity.this.getResources().getString(R.string.service_exception));
                            }
                        }

                        @Override
                        public void onResponse(int statusCode, String response) {

                            LogUtils.log("设置密码 ", "httpStatusCode == " + statusCode + " // response == " + response);

                            dismissLoadingDialog();
                            submitting = false;
                            if (activity == null) {
                                return;
                            }

                            ApiResult resultBean = JsonParser.parseResult(response);

                            if (UserApi.checkResponseCode(activity, statusCode, "", response)) {
                                if (!StringUtils.isEmpty(resultBean.getMessage())) {
                                    AppContext.showToast(resultBean.getMessage());
                                } else {
                                    AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                                }
                            } else if (statusCode == 404) {
                                if (!StringUtils.isEmpty(resultBean.getMessage())) {
                                    AppContext.showToast(resultBean.getMessage());
                                } else {
                                    AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                                }
                            } else {

                                // Only status 1 updates the locally saved user, setting
                                // hasPassword to "1" and saving it back; for 0 and 2 the stored
                                // user is left unchanged.
                                if (passwordStatus == 1) {
                                    UserInfo user = AppContext.getInstance().loadUser();
                                    user.setHasPassword("1");
                                    AppContext.getInstance().saveUser(user);
                                }

                                AppContext.showToast(activity.getResources().getString(R.string.pwd_setting_sucess));
                                activity.finish();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * @return boolean
     * @Title: validateInput
     * @return: 验证输入内容
     */
    private boolean validateInput() {
        // Checks run in a fixed order, and the first failure shows its toast, moves focus to the
        // offending field where one applies, and returns false. When all four fields are empty it
        // returns false without any toast.
        boolean result = false;
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
            return result;
        }

        String phoneNum = phoneNumEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        String verificationCode = verificationEdit.getText().toString();
        String confirmPassword = againPwdEdit.getText().toString();

        if (StringUtils.isEmpty(phoneNum) && StringUtils.isEmpty(password) && StringUtils.isEmpty(verificationCode)
                && StringUtils.isEmpty(confirmPassword)) {
            return result;
        }

        if (StringUtils.isEmpty(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_phonenum);
            phoneNumEdit.requestFocus();
            return result;
        }

        // Length is measured after trim, so eleven characters wrapped in spaces pass here, while
        // isMobileNumber below receives the untrimmed text.
        if (phoneNum.trim().length() != 11) {
            AppContext.showToast(R.string.tip_please_input_11);
            phoneNumEdit.requestFocus();
            return result;
        }

        if (!StringUtils.isMobileNumber(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_correct);
            phoneNumEdit.requestFocus();
            return result;
        }

        // Only the forgot-password mode requires a code; in modes 1 and 2 an empty code field is
        // accepted.
        if (passwordStatus == 0) {
            if (StringUtils.isEmpty(verificationCode)) {
                AppContext.showToast(R.string.tip_please_input_verification);
                verificationEdit.requestFocus();
                return result;
            }
        }

        if (StringUtils.isEmpty(password)) {
            AppContext.showToast(R.string.tip_please_input_pwd);
            pwdEdit.requestFocus();
            return result;
        }

        if (StringUtils.isEmpty(confirmPassword)) {
            AppContext.showToast(R.string.tip_please_input_confirmpwd);
            againPwdEdit.requestFocus();
            return result;
        }

        // Exact, case-sensitive comparison. On a mismatch only a toast is shown, and focus stays
        // where it was.
        if (!password.equals(confirmPassword)) {
            AppContext.showToast(R.string.tip_pwd_confirmpwd_nosame);
            return result;
        }

        result = true;
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Clears activity so a late submit response returns early, then cancels any running
        // countdown and resets the code state so nothing ticks against a destroyed screen.
        super.onDestroy();
        activity = null;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        codeSending = false;
        countdownSeconds = 59;

        // Removes the screen from ActivityStack, matching the push in onCreate.
        ActivityStack.getInstance().finish(this);
    }

    /**
     * @Title: requestVerificationCode
     * @return: void
     */
    private void requestVerificationCode() {
        // Requires a non-empty phone field that passes isMobileNumber; unlike validateInput, there
        // is no separate 11-character check here. The countdown starts before the request is sent,
        // so the button shows the countdown at once.
        String phoneNum = phoneNumEdit.getText().toString();
        if (StringUtils.isEmpty(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_phonenum);
            return;
        }
        if (!StringUtils.isMobileNumber(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_correct);
            return;
        }
        // Created once with a 60 000 ms span and a 1000 ms tick, then reused; start restarts the
        // same timer on later requests.
        if (countDownTimer == null) {
            countDownTimer = new CountDownCodeTimer(60 * 1000, 1000);
        }
        countDownTimer.start();

        codeSending = true;
        sendVerificationCode(phoneNum);

    }

    /**
     * Created lazily by requestVerificationCode and kept while the activity lives; onDestroy
     * cancels it only if it exists.
     */
    CountDownCodeTimer countDownTimer;

    /**
     * @Title: sendVerificationCode
     * @return: void
     */
    private void sendVerificationCode(String phoneNum) {
        // The endpoint path is fixed to api/password/sms. Every failure (onError, a status outside
        // 200–299, or an exception in onResponse) runs the same reset: cancel the countdown, set
        // countdownSeconds back to 59, put the retry label on the button and clear codeSending so
        // the button works again.
        UserApi.sendVerificationCode("api/password/sms", phoneNum, new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call httpResponse, Exception e) {
                LogUtils.log("获取验证码 onError", " == " + e.getMessage());
                countDownTimer.cancel();
                countdownSeconds = 59;
                getVerificationCodeTv.setText("重新获取");
                codeSending = false;
                ApiResult result = new ApiResult();
                if (e != null) {
                    result = JsonParser.parseResult(e.getMessage());
                }

                if (!StringUtils.isEmpty(result.getMessage())) {
                    AppContext.showToast(result.getMessage());
                } else {
                    AppContext.showToast(getResources().getString(R.string.service_exception));
                }
            }

            @Override
            public void onResponse(int statusCode, String response) {
                try {
                    LogUtils.log("获取验证码 response", " == " + response);

                    // A 2xx status leaves the countdown running, so the button stays locked until
                    // onFinish.
                    if (statusCode >= 200 && statusCode < 300) {

                    } else {
                        countDownTimer.cancel();
                        countdownSeconds = 59;
                        getVerificationCodeTv.setText("重新获取");
                        codeSending = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("获取验证码 JSONException", " == " + e.getMessage());
                    countDownTimer.cancel();
                    countdownSeconds = 59;
                    getVerificationCodeTv.setText("重新获取");
                    codeSending = false;
                }
            }
        });

    }

    /**
     * An inner class, so its callbacks can update the code button and the shared countdownSeconds
     * and codeSending fields.
     */
    class CountDownCodeTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总计时长
         * @param countDownInterval 时间间隔(一般为1000ms)
         */
        public CountDownCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            countdownSeconds = 59;
            getVerificationCodeTv.setText("重新获取");
            codeSending = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 每隔countDownInterval毫秒会回调一次onTick()方法
            if (countdownSeconds > 0) {
                getVerificationCodeTv.setText(countdownSeconds + "s");
                countdownSeconds--;
            } else {
                onFinish();
            }
        }
    }

}
