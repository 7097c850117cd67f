/*
 * Shows the signed-in user's personal and dealer authentication state as text on two buttons, and
 * opens the matching application screen when one is tapped. onCreate binds the views, sets up the
 * title bar, fills the button texts from the cached user, then attaches listeners and fonts and
 * registers with EventBus and ActivityStack. onDestroy undoes those two registrations. When the
 * screen comes back after a pause, fresh user info is fetched from the server and saved, and the
 * button texts are redrawn. showAuthenStatus is the single place where cached user state turns
 * into button text.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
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
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 认证activity
 */
public class InforAuthenActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String simpleName = InforAuthenActivity.class.getSimpleName();

    @Bind(R.id.tv_title)
    TextView tvTitle;   // 标题
    @Bind(R.id.iv_menu)
    ImageView ivMenu;   // 返回按钮
    @Bind(R.id.iv_search)
    ImageView ivSearch; // 搜索按钮
    @Bind(R.id.personal_authen_constant_tv)
    TextView personalAuthenConstantTv; // 个人认证
    @Bind(R.id.personal_atonce_authen_tv)
    TextView personalAtonceAuthenTv; // 立即认证
    @Bind(R.id.personal_infor_0_tv)
    TextView personalInfor0Tv;
    @Bind(R.id.personal_infor_1_tv)
    TextView personalInfor1Tv;
    @Bind(R.id.personal_infor_2_tv)
    TextView personalInfor2Tv;
    @Bind(R.id.personal_infor_3_tv)
    TextView personalInfor3Tv;
    @Bind(R.id.dealer_authen_constant_tv)
    TextView dealerAuthenConstantTv; // 经销商认证
    @Bind(R.id.dealer_atonce_authen_tv)
    TextView dealerAtonceAuthenTv; // 立即认证
    @Bind(R.id.dealer_infor_0_tv)
    TextView dealerInfor0Tv;
    @Bind(R.id.dealer_infor_1_tv)
    TextView dealerInfor1Tv;
    @Bind(R.id.dealer_infor_2_tv)
    TextView dealerInfor2Tv;
    @Bind(R.id.dealer_infor_3_tv)
    TextView dealerInfor3Tv;
    @Bind(R.id.dealer_infor_4_tv)
    TextView dealerInfor4Tv;
    /**
     * Set in initTitleBar and cleared in onDestroy. It is passed to UserApi.checkResponseCode from
     * the network callbacks, so a callback arriving after destruction passes null.
     */
    private InforAuthenActivity activityRef;
    /**
     * Set by onPause and read by onResume. The first resume after onCreate therefore skips the
     * server refresh, while every later resume, such as returning from PersonalAuthenActivity,
     * calls loadUserInfo.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infor_authen_layout);
        setLoadingEnabled(false);

        StatusBarUtil.from(this)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .apply();
        // Must run before initTitleBar, showAuthenStatus, setListeners and
        // applyFonts, because they all read the bound view fields.
        ButterKnife.bind(this);
        initTitleBar(); // 初始化标题状态栏
        showAuthenStatus(); // 初始化按钮状态
        setListeners(); // 设置点击监听
        applyFonts();
        // 注册接受消息
        EventBus.getDefault().register(this);
        // 将当前activity压入栈
        ActivityStack.getInstance().push(this);
    }

    /**
     * Runs every title and label TextView through the shared FontHelper. The menu and search icons
     * are ImageViews and are not included.
     */
    private void applyFonts() {
        TextView[] textViews = {tvTitle, personalAuthenConstantTv, personalAtonceAuthenTv,
                personalInfor0Tv, personalInfor1Tv, personalInfor2Tv, personalInfor3Tv,
                dealerAuthenConstantTv, dealerAtonceAuthenTv, dealerInfor0Tv, dealerInfor1Tv,
                dealerInfor2Tv, dealerInfor3Tv, dealerInfor4Tv};
        for (int i = 0; i < textViews.length; i++) {
            FontHelper.getInstance(this).applyTo(textViews[i]);
        }
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        // activityRef only becomes non-null once onCreate reaches this call.
        activityRef = this;
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        // On this screen the title and back icon are shown and the search icon is hidden.
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText(R.string.infor_authen_text);
    }

    /**
     * 初始化认证状态的申请按钮
     */
    private void showAuthenStatus() {
        // Both login state and a cached user are required. Otherwise both button texts stay as the
        // layout defines them.
        UserInfo userInfo = AppContext.getInstance().loadUser();
        if (AppContext.getInstance().isLoggedIn() && userInfo != null) {
            // For level "0", the personal button follows roleOneStatus: empty, "0" or "1" give
            // atonce_authen_text, "2" authering_text, "3" authen_fail_text and "4" authered_text.
            // Any other value leaves the text unchanged. The dealer button always gets
            // atonce_authen_text here.
            if (userInfo.getAuthenticationLevel().equals("0")) {
                // Trimming first means a stored value such as " 2 " still matches "2".
                String atonceAuthen = userInfo.getRoleOneStatus().trim();
                dealerAtonceAuthenTv.setText(getResources().getString(R.string.atonce_authen_text));
                if (StringUtils.isEmpty(atonceAuthen) || atonceAuthen.trim().equals("0") || atonceAuthen.trim().equals("1")) {
                    personalAtonceAuthenTv.setText(getResources().getString(R.string.atonce_authen_text));
                } else if (atonceAuthen.trim().equals("2")) {
                    personalAtonceAuthenTv.setText(getResources().getString(R.string.authering_text));
                } else if (atonceAuthen.trim().equals("3")) {
                    personalAtonceAuthenTv.setText(getResources().getString(R.string.authen_fail_text));
                } else if (atonceAuthen.trim().equals("4")) {
                    personalAtonceAuthenTv.setText(getResources().getString(R.string.authered_text));
                }
            } else if (userInfo.getAuthenticationLevel().equals("1")) {
                String atonceAuthen = userInfo.getRoleTwoStatus();
                personalAtonceAuthenTv.setText(getResources().getString(R.string.authered_text));
                if (StringUtils.isEmpty(atonceAuthen) || atonceAuthen.trim().equals("0") || atonceAuthen.trim().equals("1")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.atonce_authen_text));
                } else if (atonceAuthen.trim().equals("2")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.authering_text));
                } else if (atonceAuthen.trim().equals("3")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.authen_fail_text));
                } else if (atonceAuthen.trim().equals("4")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.authered_text));
                }
            } else if (userInfo.getAuthenticationLevel().equals("2")) {
                String atonceAuthen = userInfo.getRoleTwoStatus();
                personalAtonceAuthenTv.setText(getResources().getString(R.string.authered_text));
                if (StringUtils.isEmpty(atonceAuthen) || atonceAuthen.trim().equals("0") || atonceAuthen.trim().equals("1")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.user_auther_text));
                } else if (atonceAuthen.trim().equals("2")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.authering_text));
                } else if (atonceAuthen.trim().equals("3")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.authen_fail_text));
                } else if (atonceAuthen.trim().equals("4")) {
                    dealerAtonceAuthenTv.setText(getResources().getString(R.string.authered_text));
                }
            }
        }
    }

    /**
     * 接收信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions dataSyn) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 设置点击监听
     */
    private void setListeners() {
        // Only these three views react to taps. The constant and info labels have no listener.
        ivMenu.setOnClickListener(this);
        personalAtonceAuthenTv.setOnClickListener(this);
        dealerAtonceAuthenTv.setOnClickListener(this);
    }

    /**
     * view点击事件监听
     */
    @Override
    public void onClick(View view) {
        // The ids handled here are the three views given this listener in setListeners.
        switch (view.getId()) {
            // The back icon finishes this screen.
            case R.id.iv_menu:  // 返回按钮
                this.finish();
                break;
            case R.id.personal_atonce_authen_tv:  // 个人认证
                startActivity(new Intent(this, PersonalAuthenActivity.class));
                break;
            case R.id.dealer_atonce_authen_tv:  // 经销商认证
                UserInfo clickUser = AppContext.getInstance().loadUser();
                // The dealer screen opens only when a cached user exists and its level is not "0".
                // Otherwise a toast says personal authentication must pass first, and the click
                // ends there.
                if (clickUser == null || clickUser.getAuthenticationLevel().equals("0")) {
                    AppContext.showToast("个人认证通过之前不能进行经销商认证");
                    return;
                } else {
                    startActivity(new Intent(this, DealerAuthenActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            loadUserInfo();
        }
        // Cleared after the check, so only a resume that follows a pause triggers a refresh.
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
        activityRef = null;
        // Unregistering stops the FilterOptions subscriber from receiving events, and the stack
        // call removes this activity from ActivityStack.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finish(this);
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // When logged out, no request is made and the button texts stay as they were.
        if (AppContext.getInstance().isLoggedIn()) {
            UserApi.getUserInfo(new HttpCallback() {
                @Override
                public void onError(int httpStatusCode, Call errorResponse, Exception error) {
                    LogUtils.log("用户信息 onError", " == " + (error == null ? null : error.getMessage()));
                    // If error is null, apiMessage stays this fresh ApiResult instead of one
                    // parsed from the exception text.
                    ApiResult apiMessage = new ApiResult();
                    if (error != null) {
                        // The exception message is parsed as a server result so that its message
                        // field can be shown to the user.
                        apiMessage = JsonParser.parseResult(error.getMessage());
                    }
                    if (UserApi.checkResponseCode(activityRef, httpStatusCode, apiMessage.getMessage(), "")) {
                    } else if (httpStatusCode == 404) {
                    }
                    // Every error ends in a toast: the parsed message when it is non-empty,
                    // otherwise the service_exception string.
                    if (!StringUtils.isEmpty(apiMessage.getMessage())) {
                        AppContext.showToast(apiMessage.getMessage());
                    } else {
                        AppContext.showToast(InforAuthenActivity.this.getResources().getString(R.string.service_exception));
                    }
                    if (getApplication() == null) {
                        return;
                    }
                }

                @Override
                public void onResponse(int httpStatusCode, String response) {
                    LogUtils.log("用户信息 ", "httpStatusCode == " + httpStatusCode + " // response == "
                            + response);
                    // The loading dialog is dismissed before any branching, so it closes on every
                    // response.
                    dismissLoadingDialog();
                    ApiResult apiMessage = JsonParser.parseResult(response);
                    // checkResponseCode gets the raw response body. When it returns true, the
                    // server message, or service_exception if that message is empty, is shown and
                    // the cached user is left alone. A 404 is handled the same way in the next
                    // branch.
                    if (UserApi.checkResponseCode(activityRef, httpStatusCode, "", response)) {
                        if (!StringUtils.isEmpty(apiMessage.getMessage())) {
                            AppContext.showToast(apiMessage.getMessage());
                        } else {
                            AppContext.showToast(InforAuthenActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else if (httpStatusCode == 404) {
                        if (!StringUtils.isEmpty(apiMessage.getMessage())) {
                            AppContext.showToast(apiMessage.getMessage());
                        } else {
                            AppContext.showToast(InforAuthenActivity.this.getResources().getString(R.string.service_exception));
                        }
                    } else {
                        // Any other status counts as success, and the body is parsed into a
                        // UserInfo.
                        UserInfo userInfo = JsonParser.parseCompanyInfoWithToken(response);
                        // The parsed user is saved only when it has a non-empty id.
                        // showAuthenStatus runs either way and reads whatever user is cached.
                        if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserId())) {
                            AppContext.getInstance().saveUser(userInfo);
                        }
                        // 初始化按钮状态
                        showAuthenStatus();
                    }
                }
            });
        }
    }
}
