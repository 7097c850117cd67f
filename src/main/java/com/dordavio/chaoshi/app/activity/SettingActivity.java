/*
 * Runs the settings screen: after binding its views it shows the password and logout rows only
 * when the user is logged in, sends row taps through one click handler, and signs the user out
 * after a confirmation. Logging out flows from showLogoutDialog through a confirm dialog to
 * logout, which sends the server request; only a response that checkResponseCode does not flag and
 * that is not a 404 goes on to end the IM session, clear local caches and login state, and close
 * the screen. The isLoggingOut flag, set in logout and reset in both request callbacks, blocks a
 * second request while one is pending. The activity is pushed onto ActivityStack in onCreate and
 * passed back to it in onDestroy.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.tencentim.manager.ChatManager;
import com.dordavio.chaoshi.app.tencentim.manager.ContactManager;
import com.dordavio.chaoshi.app.tencentim.manager.IMLoginManager;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import okhttp3.Call;

public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * 是否正在退出登陆
     */
    private boolean isLoggingOut = false;
    /**
     * It is set in initTitleBar and nulled in onDestroy, so it is non-null only between
     * those two points.
     */
    private SettingActivity activity;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.setting_password_layout)
    RelativeLayout settingPasswordLayout;
    @Bind(R.id.setting_password_tv)
    TextView settingPasswordTv;
    @Bind(R.id.notice_switch_layout)
    RelativeLayout noticeSwitchLayout;
    @Bind(R.id.notice_switch_tv)
    TextView noticeSwitchTv;
    @Bind(R.id.about_hengyu_layout)
    RelativeLayout aboutHengyuLayout;
    @Bind(R.id.about_hengyu_tv)
    TextView aboutHengyuTv;
    @Bind(R.id.exit_login_tv)
    TextView exitLoginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        // Must follow setContentView and come before initTitleBar, setListeners and
        // applyFonts, because all three use the bound view fields.
        ButterKnife.bind(this);
        initTitleBar();
        setListeners();
        // 字体
        applyFonts();
        // Pushed only after every view is set up; the matching ActivityStack.finish(this) call is
        // in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    /**
     * 修改字体
     */
    private void applyFonts() {
        // Covers the title and the four row labels; the image views and row layouts are not passed
        // to FontHelper.
        TextView[] mainTv = {tvTitle, settingPasswordTv, noticeSwitchTv, aboutHengyuTv, exitLoginTv};
        for (int i = 0; i < mainTv.length; i++) {
            FontHelper.getInstance(this).applyTo(mainTv[i]);
        }
    }

    /**
     * 初始化标题栏，并按登录状态显示修改密码和退出登录
     */
    public void initTitleBar() {
        // initTitleBar is called only from onCreate, so row visibility reflects the login
        // state when the screen was created.
        activity = this;
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);

        tvTitle.setText(R.string.me_setting_text);
        // Both rows need a signed-in user, so a logged-out user sees neither the change-password
        // row nor the logout text.
        if (AppContext.getInstance().isLoggedIn()) {
            settingPasswordLayout.setVisibility(View.VISIBLE);
            exitLoginTv.setVisibility(View.VISIBLE);
        } else {
            settingPasswordLayout.setVisibility(View.GONE);
            exitLoginTv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The screen itself is the listener for the menu icon, password row, about row and logout
     * text, so all of these taps land in onClick.
     */
    private void setListeners() {
        ivMenu.setOnClickListener(this);
        settingPasswordLayout.setOnClickListener(this);
        noticeSwitchLayout.setVisibility(View.GONE);
        aboutHengyuLayout.setOnClickListener(this);
        exitLoginTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id, so each case must match an id that was given this
        // listener in setListeners.
        switch (view.getId()) {
            case R.id.setting_password_layout:
                Intent intent1 = new Intent();
                // Login state is read again at tap time: a signed-in user opens the password
                // screen with a passwordStatus extra of 2, anyone else is sent to LoginActivity.
                if (AppContext.getInstance().isLoggedIn()) {
                    intent1 = new Intent(this, SettingPassWordActivity.class);
                    intent1.putExtra("passwordStatus", 2);
                    startActivity(intent1);
                } else {
                    intent1.setClass(this, LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.notice_switch_layout:
                AppContext.showToast("正在开发中...");
                break;
            case R.id.about_hengyu_layout:
                Intent intent2 = new Intent();
                intent2.setClass(this, AboutOurActivity.class);
                startActivity(intent2);
                break;
            case R.id.exit_login_tv:
                showLogoutDialog();
                break;
            // The menu icon acts as a back button and just closes this screen.
            case R.id.iv_menu:
                finish();
                break;
            default:
                break;
        }
    }

    // 退出登陆dialog
    private void showLogoutDialog() {
        // A logout request is still in flight, so no second dialog is shown; the flag is cleared
        // again in both callbacks of that request.
        if (isLoggingOut) {
            return;
        }

        // dialogStyle is a static field, so this value stays set for any ConfirmDialog created
        // later until something changes it again.
        ConfirmDialog.dialogStyle = 0;
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(this);
        dialog.setMessage(R.string.switch_account_text);
        dialog.setTitle("提醒");
        dialog.setIconVisibility(View.GONE);
        dialog.setMessageColor(getResources().getColor(R.color.main_text_color));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                // The IM logout and clearCache run from the logout callback, only after the server
                // confirms the logout.
                logout();
                dlg.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }


    /**
     * 退出账号
     */
    private void logout() {
        // Set before the request is sent so showLogoutDialog ignores further taps until a callback
        // clears it.
        isLoggingOut = true;
        //展示进度条
        dialogShowing = true;
        showLoadingDialog(R.string.progress_exit_account);
        // Each callback below first dismisses the loading dialog and clears isLoggingOut, whatever
        // the outcome, so a failed request leaves the screen ready for another try.
        UserApi.logout(new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call call, final Exception throwable) {
                LogUtils.log("退出登录 onError", " == " + (throwable != null ? throwable.getMessage() : null));
                dismissLoadingDialog();
                isLoggingOut = false;
                // Without an exception a fresh ApiResult is used; with one, the exception message
                // is parsed as a JSON result to get a server message for the toast.
                ApiResult result = new ApiResult();
                if (throwable != null) {
                    result = JsonParser.parseResult(throwable.getMessage());
                }

                if (UserApi.checkResponseCode(SettingActivity.this, httpStatusCode, result.getMessage(), "") || httpStatusCode != 404) {

                }
                // Shows the server's message when it has one, else the generic service_exception
                // text.
                if (!StringUtils.isEmpty(result.getMessage())) {
                    AppContext.showToast(result.getMessage());
                } else {
                    AppContext.showToast(SettingActivity.this.getResources().getString(R.string.service_exception));
                }

            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("退出登录 ", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                dismissLoadingDialog();
                isLoggingOut = false;
                // The body is parsed before the status check so every branch below can show the
                // server's message.
                ApiResult result = JsonParser.parseResult(response);
                // Three outcomes: a response that checkResponseCode flags, or a 404, only shows a
                // toast and keeps the user signed in; any other response is treated as a
                // successful logout.
                if (UserApi.checkResponseCode(SettingActivity.this, httpStatusCode, "", response)) {
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(SettingActivity.this.getResources().getString(R.string.service_exception));
                    }
                } else {
                    if (httpStatusCode == 404) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            AppContext.showToast(result.getMessage());
                        } else {
                            AppContext.showToast(SettingActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        // logoutIm returns before the IM logout finishes, so local caches and
                        // login state are cleared and the screen closes without waiting;
                        // clearImSession runs later from the IM success callback.
                        logoutIm();
                        AppContext.getInstance().clearCache();
                        //提示退出登入
                        AppContext.getInstance().logout();
                        AppContext.getInstance().onCacheCleared();
                        AppContext.showToast(getResources().getString(R.string.tip_logout_success));
                        finish();
                    }

                }
            }
        });
    }


    /**
     * 退出腾讯IM
     */
    private void logoutIm() {

        // Asynchronous: only onSuccess clears the local IM session data, and onError leaves that
        // data as it is.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                LogUtils.log("退出腾讯云IM的登录成功", " ============== 退出腾讯云IM的登录成功");
                clearImSession();
            }
        });


    }


    /**
     * 清除腾讯IM的登录信息和缓存数据
     */
    public void clearImSession() {
        //退出
        TlsBusiness.logout(IMLoginManager.getInstance().getUserId());
        // Cleared only after TlsBusiness.logout above has been handed the current id.
        IMLoginManager.getInstance().setUserId(null);
        // Uses only singletons, not this activity's views, so arriving after finish() was called
        // in the response handler does not touch the destroyed screen.
        MessageEvent.getInstance().clear();
        ChatManager.getInstance().clear();
        ContactManager.getInstance().clear();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen here, and the key event is still passed on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        activity = null;
        // Runs after super.onDestroy and matches the push made at the end of onCreate.
        ActivityStack.getInstance().finish(this);
    }
}
