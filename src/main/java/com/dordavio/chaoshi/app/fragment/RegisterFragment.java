/*
 * Registration screen that takes a phone number and an SMS verification code and signs the user in
 * through the quick-login API. onCreateView inflates and binds the layout once, then reuses it;
 * onClick routes taps to the code request, the agreement toggle, the agreement page, registration
 * or the switch to the other login page. A code request validates the number, starts a 60-second
 * CodeCountDownTimer and sends the SMS request; the flags isCodeSending and countdownSeconds are
 * shared by the click handler, the timer and the network callbacks. Registration validates the
 * inputs, needs the READ_PHONE_STATE permission, then calls quickLogin while isRegistering blocks
 * repeat taps. On success it saves the user and finishes the host activity.
 */
package com.dordavio.chaoshi.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.LoginActivity;
import com.dordavio.chaoshi.app.activity.WebViewActivity;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.permission.PermissionChecker;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import okhttp3.Call;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so onClick has to tell its five sources apart by view id.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.phoneNum_edit)
    EditText phoneNumEdit;
    @Bind(R.id.verification_edit)
    EditText verificationEdit;
    @Bind(R.id.get_verification_code_tv)
    TextView getVerificationCodeTv;
    @Bind(R.id.company_edit)
    EditText companyEdit;
    @Bind(R.id.location_edit)
    EditText locationEdit;
    @Bind(R.id.agressment_select_btn)
    ImageView agressmentSelectBtn;
    @Bind(R.id.agressment_isread_tv)
    TextView agressmentIsreadTv;
    @Bind(R.id.agreement_tv)
    TextView agreementTv;
    @Bind(R.id.register_tv)
    TextView register_tvTv;
    @Bind(R.id.switch_login_mode_tv)
    TextView switchLoginModeTv;

    /**
     * Kept across onCreateView calls, so inflation, view binding, listeners and fonts happen only
     * for the first call.
     */
    private View rootView;
    /**
     * Set just before quickLogin is sent and cleared at the start of both of its callbacks.
     */
    private boolean isRegistering = false; // 标记是否正在提交注册
    /**
     * Starts true, so the agreement counts as accepted until the user taps the toggle;
     * validateInputs rejects registration while it is false.
     */
    private boolean isAgreementChecked = true;
    /**
     * True from the moment a countdown starts until the countdown ends or the SMS request fails;
     * while true, taps on the get-code view are ignored.
     */
    private boolean isCodeSending = false;
    /**
     * Passed to ViewCacheUtils.recycle in onDestroy and then set to null, so it cannot be used
     * after onDestroy.
     */
    private Map<View, int[]> viewBounds = new HashMap<>();

    /**
     * Created on the first code request and reused for later ones.
     */
    CodeCountDownTimer countDownTimer;
    private boolean isPaused;
    /**
     * Seconds shown on the next tick. Each tick shows it and then decreases it, so the label runs
     * 59s, 58s and so on down to 1s. Every path that stops the countdown sets it back to 59.
     */
    private int countdownSeconds = 59;


    protected int getLayoutId() {
        return R.layout.register_layout;
    }

    /**
     * Only the first call inflates. Later calls return the cached view and skip binding, because
     * the fields and listeners still point at that same view tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            bindListeners(rootView);
            // 需要动态设置字体
            setupInputHelpers();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Applies FontHelper to five text views and five input fields. It has to run after
     * ButterKnife.bind, because before that every field is null.
     */
    private void setupInputHelpers() {
        // register_tvTv name_edit 动态设置字体
        TextView[] tvs = {register_tvTv,switchLoginModeTv,getVerificationCodeTv,agressmentIsreadTv,agreementTv};
        for (int i = 0; i < tvs.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(tvs[i]);
        }
        EditText[] ets = {nameEdit, phoneNumEdit,verificationEdit,companyEdit,locationEdit};
        for (int i = 0; i < ets.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(ets[i]);
        }
    }


    /**
     * Only these five views send clicks to onClick; the other bound views have no listener here.
     */
    public void bindListeners(View rootView) {
        getVerificationCodeTv.setOnClickListener(this);
        register_tvTv.setOnClickListener(this);
        switchLoginModeTv.setOnClickListener(this);
        agressmentSelectBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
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

    /**
     * Releases the cached view data, stops a running countdown and resets the countdown state.
     * viewBounds is null after the first pass, so a later call skips the recycle step.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除控件绑定事件
        if (viewBounds != null) {
            ViewCacheUtils.recycle(viewBounds);
            viewBounds.clear();
            viewBounds = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isCodeSending = false;
        countdownSeconds = 59;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View v) {
        // Each case reacts to one of the five views registered in bindListeners; ids without a
        // case are ignored.
        switch (v.getId()) {
            case R.id.get_verification_code_tv: {
                if (!isCodeSending) {
                    requestVerificationCode();
                }
                break;
            }
            case R.id.agressment_select_btn: {
                // The icon is switched to the opposite state first, then the flag is flipped to
                // match it. For example, the first tap shows the unselected icon and sets the flag
                // to false.
                if (isAgreementChecked) {
                    agressmentSelectBtn.setImageResource(R.drawable.agressment_unselect_icon);
                } else {
                    agressmentSelectBtn.setImageResource(R.drawable.agressment_select_icon);
                }
                isAgreementChecked = !isAgreementChecked;
                break;
            }
            case R.id.agreement_tv: {
                // Opens WebViewActivity and passes the page title from resources and the agreement
                // URL as extras.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.hengyu_user_agressment_str));
                intent.putExtra("url", "https://agreement.example/user-agreement");
                startActivity(intent);
                break;
            }
            case R.id.register_tv: {
                register();
                break;
            }
            case R.id.switch_login_mode_tv: {
                // 切换到验证码登陆
                ((LoginActivity) getActivity()).setFragmentPage(0);
                break;
            }

        }
    }

    /**
     * The order of steps is validate, check permission, then submit. If READ_PHONE_STATE is
     * missing, only a permission request is made and nothing is sent on this tap, so the user has
     * to tap register again.
     */
    private void register() {
        if (validateInputs()) {
            PermissionChecker permissionChecker = new PermissionChecker(getActivity(),
                    "请添加使用权限！", this);
            if (!permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                permissionChecker.requestPermission();
            } else {
                String name = nameEdit.getText().toString();
                String phoneNum = phoneNumEdit.getText().toString();
                String verification = verificationEdit.getText().toString();
                String company = companyEdit.getText().toString();
                String location = locationEdit.getText().toString();

                // Blocks a second submit while a quickLogin request is still pending.
                if (!isRegistering) {
                    isRegistering = true;
                    dialogEnabled = true;
                    // The loading dialog stays up until one of quickLogin's callbacks dismisses
                    // it.
                    showLoadingDialog(R.string.progress_register);

                    // 提交注册请求
                    quickLogin(phoneNum, verification);
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. For example,
     * "1381234567" (10 digits) passes the empty check but fails the length check with
     * tip_please_input_11. Name, company and location are not checked. A missing network
     * connection is reported before any field is checked.
     */
    private boolean validateInputs() {
        boolean retVal = false;
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.tip_no_internet);
        } else {

            String name = nameEdit.getText().toString();
            String phoneNum = phoneNumEdit.getText().toString();
            String verification = verificationEdit.getText().toString();
            String company = companyEdit.getText().toString();
            String location = locationEdit.getText().toString();

            if (StringUtils.isEmpty(phoneNum)) {
                AppContext.showToast(R.string.tip_please_input_phonenum);
                phoneNumEdit.requestFocus();
            } else if (!(phoneNum.trim().length() == 11)) {
                AppContext.showToast(R.string.tip_please_input_11);
                phoneNumEdit.requestFocus();
            } else if (!StringUtils.isMobileNumber(phoneNum)) {
                AppContext.showToast(R.string.tip_please_input_correct);
                phoneNumEdit.requestFocus();
            } else if (StringUtils.isEmpty(verification)) {
                AppContext.showToast(R.string.tip_please_input_verification);
                verificationEdit.requestFocus();
            } else if (!isAgreementChecked) {
                AppContext.showToast(R.string.select_agreement_tips);
            } else {
                retVal = true;
            }

        }
        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * @description 请求验证码
     */
    private void requestVerificationCode() {
        String phoneNum = phoneNumEdit.getText().toString();
        if (StringUtils.isEmpty(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_phonenum);
        } else if (!StringUtils.isMobileNumber(phoneNum)) {
            AppContext.showToast(R.string.tip_please_input_correct);
        } else {
            if (countDownTimer == null) {
                // 60000 ms in total, with a tick every 1000 ms.
                countDownTimer = new CodeCountDownTimer(60000, 1000);
            }
            // On a reused timer, start begins a new 60-second run.
            countDownTimer.start();
            isCodeSending = true;

            sendSmsRequest(phoneNum);
        }
    }

    /**
     * A 2xx response leaves the countdown running. A status outside 200 to 299, or an exception
     * while handling the response, stops the countdown, shows "重新获取" on the button and clears
     * isCodeSending so the user can ask again. For example, 500 resets the button at once, while
     * 204 lets the countdown continue.
     */
    private void sendSmsRequest(String phoneNum) {
        UserApi.sendVerificationCode("api/quicklogin/sms", phoneNum, new HttpCallback() {
            @Override
            public void onResponse(int statusCode, String result) {
                try {
                    LogUtils.log("获取验证码 response", " == " + result);

                    if (statusCode < 200 || statusCode >= 300) {
                        countDownTimer.cancel();
                        countdownSeconds = 59;
                        getVerificationCodeTv.setText("重新获取");
                        isCodeSending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("获取验证码 JSONException", " == " + e.getMessage());

                    countDownTimer.cancel();
                    countdownSeconds = 59;
                    getVerificationCodeTv.setText("重新获取");
                    isCodeSending = false;
                }
            }

            @Override
            public void onError(int statusCode, Call response, Exception responseString) {
                LogUtils.log("获取验证码 onError", " == " + (responseString != null ? responseString.getMessage() : null));
                countDownTimer.cancel();
                countdownSeconds = 59;
                getVerificationCodeTv.setText("重新获取");
                isCodeSending = false;

                ApiResult apiResult = new ApiResult();
                if (responseString != null) {
                    apiResult = JsonParser.parseResult(responseString.getMessage());
                }
                // 处理不同的错误
                if (!StringUtils.isEmpty(apiResult.getMessage())) {
                    AppContext.showToast(apiResult.getMessage());
                } else {
                    AppContext.showToast(R.string.service_exception);
                }
            }

        });
    }

    /**
     * The device token is read from AppContext's "deviceToken" property and is sent as an empty
     * string when that property is empty. Both callbacks dismiss the dialog and clear
     * isRegistering before anything else, so a later tap can submit again.
     */
    private void quickLogin(String phoneNum, final String verification) {
        String deviceToken = "";
        if (!StringUtils.isEmpty(AppContext.getInstance().getProperty("deviceToken"))) {
            deviceToken = AppContext.getInstance().getProperty("deviceToken");
        }

        UserApi.quickLogin(phoneNum, verification, deviceToken, new HttpCallback() {

            @Override
            public void onResponse(int statusCode, String result) {
                LogUtils.log("快速登录 ", "httpStatusCode == " + statusCode + " // response == " + result);
                dismissLoadingDialog();
                isRegistering = false;
                ApiResult apiResult = JsonParser.parseResult(result);
                // 处理errorCode
                if (UserApi.checkResponseCode(getActivity(), statusCode, "", result)) {
                    if (!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(R.string.service_exception);
                    }
                } else {
                    // A 404 status is also handled as a failure and shows a message in the same
                    // way.
                    if (statusCode == 404) {
                        if (!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(R.string.service_exception);
                        }
                    } else {
                        // 解析返回的json数据
                        UserInfo userInfo = JsonParser.parseCompanyInfo(result);
                        // 保存登录信息
                        AppContext.getInstance().saveUser(userInfo);
                        // Runs only after the parsed user has been saved.
                        AppContext.getInstance().retryCount = AppContext.stateActive;
                        // Closes the host activity only after the login data has been stored.
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(int statusCode, Call response, Exception errorResponse) {
                // Whatever checkResponseCode returns, a toast is always shown: the message parsed
                // from the exception text, or service_exception.
                LogUtils.log("快速登录 onError", " == " + (errorResponse != null ? errorResponse.getMessage() : null));
                dismissLoadingDialog();
                isRegistering = false;
                ApiResult apiResult = new ApiResult();
                if (errorResponse != null) {
                    apiResult = JsonParser.parseResult(errorResponse.getMessage());
                }
                // 处理errorcode
                if (UserApi.checkResponseCode(getActivity(), statusCode, apiResult.getMessage(), "")) {
                }

                if (statusCode == 404) {
                }

                // 处理不同的错误
                if (!StringUtils.isEmpty(apiResult.getMessage())) {
                    AppContext.showToast(apiResult.getMessage());
                } else {
                    AppContext.showToast(R.string.service_exception);
                }

                if (getAppContext() == null) {
                }
            }
        });

    }


    /**
     * 获取验证码计时器
     *
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * An inner class, so its callbacks change the fragment's countdownSeconds, isCodeSending
         * and button label directly.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Puts the button back in its ready state: the label shows "重新获取", countdownSeconds
         * returns to 59 and isCodeSending is cleared. It runs when the timer ends and also when
         * onTick finds the count at zero.
         */
        @Override
        public void onFinish() {
            // 计时完毕
            countDownTimer.cancel();
            countdownSeconds = 59;
            getVerificationCodeTv.setText("重新获取");
            isCodeSending = false;
        }

        /**
         * The label is driven by countdownSeconds rather than millisUntilFinished. Once the count
         * reaches 0, the next tick ends the countdown through onFinish, which cancels the shared
         * timer.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownSeconds > 0) {
                getVerificationCodeTv.setText(countdownSeconds + "s");
                countdownSeconds--;
            } else {
                onFinish();
            }
        }


    }


}
