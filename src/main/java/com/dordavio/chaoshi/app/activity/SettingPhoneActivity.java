/*
 * Screen for binding a phone number to the user's account or changing it, chosen by an int extra.
 * The user types a number and asks for an SMS code, which starts a one-minute countdown on the
 * code button, then submits both. submit checks the input and network and calls
 * UserApi.bindMobile; on success it stores the number in the saved user, posts a FilterOptions
 * event carrying it and closes. The flags submitting and codeSending block a second request while
 * one is pending, and the activity field lets callbacks detect that the screen was destroyed.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 更改/设置  手机号码
 */
public class SettingPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected static final String TAG = SettingPhoneActivity.class.getSimpleName();

    /**
     * Values of the setPhoneType intent extra read in initTitleBar; anything other than TYPE_BIND,
     * including a missing extra, is handled as a change of number.
     */
    public static final int TYPE_BIND = 0;          // 绑定手机
    public static final int TYPE_MODIFY = 1;        // 修改手机

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.phoneNum_edit)
    EditText phoneNumEdit;
    @Bind(R.id.setting_vercode_divide)
    View settingVercodeDivide;
    @Bind(R.id.setting_vercode_layout)
    RelativeLayout settingVercodeLayout;
    @Bind(R.id.verification_edit)
    EditText verificationEdit;
    @Bind(R.id.get_verification_code_tv)
    TextView getVerificationCodeTv;
    @Bind(R.id.complete_tv)
    TextView completeTv;

    /**
     * Set to this in initTitleBar so the HTTP callbacks can reach the activity; cleared in
     * onDestroy.
     */
    private SettingPhoneActivity activity;
    /**
     * Set before the bind request and cleared in both callbacks; while it is true, further taps on
     * the complete button do nothing.
     */
    private boolean submitting = false; // 是否正在提交手机号码

    private int phoneType;
    /**
     * True from the moment a code is requested until the countdown ends or the request fails;
     * onClick ignores the code button while it is set.
     */
    private boolean codeSending = false;
    /**
     * Number shown on the code button at the next tick; every place that stops the timer puts it
     * back to 59 so a restart counts from 59s again.
     */
    private int countdownSeconds = 59;
    /**
     * Created on the first code request and reused for every later one; cancelled in onDestroy so
     * no tick writes to the button after the screen is gone.
     */
    CodeCountDownTimer codeTimer;           // 验证码计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);

        setLoadingEnabled(false);
        StatusBarUtil.from(this)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .apply();
        // Binding must come before initTitleBar, setListeners and applyFonts, which all use the
        // bound view fields; until this call they are null.
        ButterKnife.bind(this);

        initTitleBar();
        setListeners();
        applyFonts();
        // Registers the screen with ActivityStack; onDestroy calls ActivityStack finish for the
        // same instance.
        ActivityStack.getInstance().push(this);
    }

    /**
     * Runs the FontHelper typeface over the three text views and both input fields.
     */
    private void applyFonts() {
        TextView[] titleTexts = {tvTitle, getVerificationCodeTv, completeTv };
        for(TextView tv : titleTexts) {
            FontHelper.getInstance(this).applyTo(tv);
        }

        EditText[] editTexts = { phoneNumEdit, verificationEdit};
        for(EditText tv : editTexts) {
            FontHelper.getInstance(this).applyTo(tv);
        }
    }


    public void initTitleBar() {
        // Stored here so the callbacks in submit can tell, by a null check, whether onDestroy has
        // already run.
        activity = this;
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);

        // A missing extra defaults to TYPE_MODIFY, so the modify title is shown unless the caller
        // passes TYPE_BIND.
        phoneType = getIntent().getIntExtra("setPhoneType", TYPE_MODIFY);
        if (phoneType == TYPE_BIND) {
            tvTitle.setText(R.string.bind_phone_text);
        } else {
            tvTitle.setText(R.string.modify_phone_text);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setListeners() {
        ivMenu.setOnClickListener(this);
        getVerificationCodeTv.setOnClickListener(this);

        // One watcher serves both fields, because its check reads both fields whichever one
        // changed.
        PhoneInputWatcher mWatcher = new PhoneInputWatcher();
        phoneNumEdit.addTextChangedListener(mWatcher);
        verificationEdit.addTextChangedListener(mWatcher);

        completeTv.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.get_verification_code_tv: // 获取验证码
                // Taps during the countdown are dropped, so only one code request runs at a time.
                if (!codeSending) {
                    sendVerificationCode();
                }
                break;

            case R.id.complete_tv:
                // 提交
                submit();
                break;

            // The menu icon acts as the back button here and simply closes the screen.
            case R.id.iv_menu:
                finish();
                break;
        }
    }

    private void submit() {
        // validateInput shows its own toast and focuses the faulty field, so a false result needs
        // no further handling here.
        if (validateInput()) {

            final String phoneNum = phoneNumEdit.getText().toString();
            String verificationCode = verificationEdit.getText().toString();

            // 已经在提交过程中，不再另行提交
            if (!submitting) {
                // The flag is raised before the request goes out so a quick second tap is ignored;
                // both callbacks lower it again.
                submitting = true;
                dialogShowing = true;
                showLoadingDialog(R.string.progress_submit);

                // 调用绑定手机号接口
                UserApi.bindMobile(phoneNum, verificationCode, new HttpCallback() {
                    @Override
                    public void onError(int httpStatusCode, Call response, Exception e) {
                        LogUtils.log("修改/设置 手机 onError"," == "+(e != null ? e.getMessage() : ""));
                        dismissLoadingDialog();
                        submitting = false;
                        // The dialog and the flag are reset first, even when the screen is already
                        // destroyed; only the steps that touch the screen are skipped.
                        if (activity == null) {
                            return;
                        }

                        ApiResult result = new ApiResult();
                        if (e != null) {
                            // The exception message is parsed as an API result body so a server
                            // message can be shown; with no exception the empty result leads to
                            // the generic service_exception text.
                            result = JsonParser.parseResult(e.getMessage());
                        }

                        UserApi.checkResponseCode(activity, httpStatusCode, result.getMessage(), "");
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                        }
                    }

                    @Override
                    public void onResponse(int httpStatusCode, String content) {
                        LogUtils.log("修改/设置 手机 ", "httpStatusCode == " + httpStatusCode + " // response == " + content);
                        dismissLoadingDialog();
                        submitting = false;
                        if (activity == null) {
                            return;
                        }
                        ApiResult result = JsonParser.parseResult(content);
                        // A true result from checkResponseCode, or a 404 status, is handled as a
                        // failure that only shows the server's message or the generic text; every
                        // other status falls through to the success branch.
                        if (UserApi.checkResponseCode(activity,httpStatusCode, "", content)) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                            }
                        } else if (httpStatusCode == 404) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                            }
                        } else {
                            // The saved user record is reloaded, its mobile set to the submitted
                            // number and written back.
                            UserInfo userInfo= AppContext.getInstance().loadUser();
                            userInfo.setMobile(phoneNum);
                            AppContext.getInstance().saveUser(userInfo);

                            if (phoneType==TYPE_BIND){
                                AppContext.showToast(activity.getResources().getString(R.string.phone_bind_sucess));
                            }else {
                                AppContext.showToast(activity.getResources().getString(R.string.phone_modify_sucess));
                            }
                            // The event carries the new number as keyword with a page size of 15
                            // and is posted on the default EventBus before the screen closes.
                            FilterOptions filterOptions = new FilterOptions();
                            filterOptions.setPageSize(15);
                            filterOptions.setKeyword(phoneNum);
                            EventBus.getDefault().post(filterOptions);

                            activity.finish();
                        }
                    }
                });

            }

        }

    }

    /** 输入验证 */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure: network, empty number,
        // length, number format, empty code. With both fields empty it returns false without a
        // toast; for example a 10-digit number passes the empty check but stops at the length
        // check with tip_please_input_11.
        boolean validated = false;

        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
        } else {
            String phoneNum = phoneNumEdit.getText().toString();
            String verificationCode = verificationEdit.getText().toString();


            if (StringUtils.isEmpty(phoneNum) && StringUtils.isEmpty(verificationCode)) {
                // 两项都为空时不提示
            } else if (StringUtils.isEmpty(phoneNum)) {
                AppContext.showToast(R.string.tip_please_input_phonenum);
                phoneNumEdit.requestFocus();
            } else if (phoneNum.trim().length() != 11) {
                AppContext.showToast(R.string.tip_please_input_11);
                phoneNumEdit.requestFocus();
            } else if (!StringUtils.isMobileNumber(phoneNum)) {
                AppContext.showToast(R.string.tip_please_input_correct);
                phoneNumEdit.requestFocus();
            } else if (StringUtils.isEmpty(verificationCode)) {
                AppContext.showToast(R.string.tip_please_input_verification);
                verificationEdit.requestFocus();
            } else {
                validated = true;
            }
        }

        return validated;
    }


    /**
     * 监听手机号码和验证码输入
     */
    class PhoneInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // These flags are true when the field has text. The complete button is enabled when
            // either field is non-empty and disabled only when both are empty; validateInput
            // catches a half-filled form.
            boolean phoneNull = phoneNumEdit.getText().length() > 0;
            boolean codeNull = verificationEdit.getText().length() > 0;
            if (phoneNull || codeNull) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen, and the event is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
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
        super.onDestroy();
        // Clearing the field makes pending submit callbacks return early instead of showing toasts
        // for a closed screen.
        activity = null;
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        codeSending = false;
        countdownSeconds = 59;
        ActivityStack.getInstance().finish(this);
    }


    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Only a non-empty number that passes isMobileNumber starts the countdown; unlike
        // validateInput, there is no length or network check here.
        String phoneNum = phoneNumEdit.getText().toString();
        if (StringUtils.isEmpty(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_phonenum);
        } else if (!StringUtils.isMobileNumber(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_correct);
        } else {
            if (codeTimer == null) {
                codeTimer = new CodeCountDownTimer(60000, 1000);
            }
            // The countdown and the busy flag start before the request is sent; the callbacks undo
            // both if the request fails.
            codeTimer.start();
            codeSending = true;
            requestVerificationCode(phoneNum);
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestVerificationCode(final String phone){
        // Every failure path resets the same state: timer cancelled, count back to 59, retry text
        // on the button and codeSending cleared, so the user can ask again at once.
        UserApi.sendVerificationCode("api/user/mobile/sms", phone, new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call response, Exception e) {
                LogUtils.log("获取验证码 onError"," == "+(e != null ? e.getMessage() : ""));
                codeTimer.cancel();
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
            public void onResponse(int httpStatusCode, String content) {
                try {
                    LogUtils.log("获取验证码 response", " == httpStatusCode = " + httpStatusCode + " response == " + content);
                    // Only a status outside 200–299 counts as failure; after a 2xx response the
                    // countdown keeps running until it ends.
                    if (httpStatusCode < 200 || httpStatusCode >= 300) {
                        codeTimer.cancel();
                        countdownSeconds = 59;
                        getVerificationCodeTv.setText("重新获取");
                        codeSending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("获取验证码 JSONException"," == "+e.getMessage());
                    codeTimer.cancel();
                    countdownSeconds = 59;
                    getVerificationCodeTv.setText("重新获取");
                    codeSending = false;
                }
            }
        });
    }

    /**
     * Drives the label on the code button: with 60000 ms and a 1000 ms interval it ticks once a
     * second for one minute.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeTimer.cancel();
            countdownSeconds = 59;
            getVerificationCodeTv.setText("重新获取");
            codeSending = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the current value and then decrements it: the first tick shows 59s,
            // the 59th shows 1s and leaves 0, and the next tick finds 0 and calls onFinish.
            if (countdownSeconds > 0) {
                getVerificationCodeTv.setText(countdownSeconds + "s");
                countdownSeconds--;
            } else {
                onFinish();
            }
        }
    }
}
