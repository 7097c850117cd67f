/*
 * Shows the user's profile header and a list of account rows, and routes taps on them.
 * onCreateView inflates and binds the layout once and keeps it in rootView. initViews then
 * attaches click listeners, draws the locally stored user through refreshLoginState and
 * updateUserInfo, and starts requestUserInfo. That request saves a fresh user into AppContext and
 * redraws through refreshLoginState; onResume repeats it after each pause. onClick sends most rows
 * to an activity, or to LoginActivity when no one is logged in, while the service-line row opens a
 * confirm dialog whose CallPhoneListener checks the call permission before dialing.
 */
package com.dordavio.chaoshi.app.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.activity.FeedBackActivity;
import com.dordavio.chaoshi.app.activity.InforAuthenActivity;
import com.dordavio.chaoshi.app.activity.LoginActivity;
import com.dordavio.chaoshi.app.activity.MyFollowActivity;
import com.dordavio.chaoshi.app.activity.MyPublishActivity;
import com.dordavio.chaoshi.app.activity.PersonalInforActivity;
import com.dordavio.chaoshi.app.activity.SettingActivity;
import com.dordavio.chaoshi.app.activity.WebViewActivity;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.permission.PermissionChecker;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.PhoneDialer;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.head_img)
    ImageView headImg;
    @Bind(R.id.user_name_tv)
    TextView userNameTv;
    @Bind(R.id.user_message_layout)
    RelativeLayout userMessageLayout;
    @Bind(R.id.login_regiter_tv)
    TextView loginRegiterTv;
    /**
     * Inflated once and kept for the fragment's lifetime, so later onCreateView calls return the
     * same tree with its bindings, listeners and texts intact.
     */
    private View rootView;
    /**
     * Set by onPause and read by onResume, so the very first resume, which follows the request
     * already made in initViews, does not fetch user info a second time.
     */
    private boolean isPaused;
    /**
     * Layout inflated into rootView; every id the binder looks up must exist in it, or binding
     * throws.
     */
    protected int getLayoutId() {
        return R.layout.fragment_me_layout;
    }

    @Bind(R.id.user_auther_tv)
    TextView userAutherTv;
    @Bind(R.id.company_auther_tv)
    TextView companyAutherTv;
    @Bind(R.id.auther_icon_1)
    ImageView autherIcon1;
    @Bind(R.id.auther_icon_2)
    ImageView autherIcon2;
    @Bind(R.id.message_auther_layout)
    RelativeLayout messageAutherLayout;

    /**
     * Builds the view only on the first call. On later calls it detaches the cached rootView from
     * whatever parent still holds it, because adding a view that already has a parent to the new
     * container would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);

            //状态栏颜色
            StatusBarUtil.from(getActivity())
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .apply();

            // Binding must come before initViews and initViewFonts, since both dereference the
            // bound fields.
            ButterKnife.bind(this, rootView);
            initViews(rootView);
            initViewFonts();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Bind(R.id.me_message_tv)
    TextView meMessageTv;
    @Bind(R.id.me_public_layout)
    RelativeLayout mePublicLayout;
    @Bind(R.id.me_public_tv)
    TextView mePublicTv;
    @Bind(R.id.me_follow_layout)
    RelativeLayout meFollowLayout;
    @Bind(R.id.me_follow_tv)
    TextView meFollowTv;
    @Bind(R.id.me_method_layout)
    RelativeLayout meMethodLayout;
    @Bind(R.id.me_method_tv)
    TextView meMethodTv;
    @Bind(R.id.me_service_layout)
    RelativeLayout meServiceLayout;
    @Bind(R.id.me_service_tv)
    TextView meServiceTv;
    @Bind(R.id.me_feedback_layout)
    RelativeLayout meFeedbackLayout;
    @Bind(R.id.me_feedback_tv)
    TextView meFeedbackTv;
    @Bind(R.id.me_setting_layout)
    RelativeLayout meSettingLayout;
    @Bind(R.id.me_setting_tv)
    TextView meSettingTv;
    @Bind(R.id.me_message_layout)
    RelativeLayout meMessageLayout;
    @Bind(R.id.imv_head)
    ImageView imvHead;

    /**
     * Applies the FontHelper typeface to ten text views; loginRegiterTv is not in the list, so it
     * keeps the font from the layout.
     */
    private void initViewFonts() {
        TextView[] textViews = new TextView[]{
               userNameTv,
               userAutherTv,
               companyAutherTv,
               meMessageTv,
               mePublicTv,
               meFollowTv,
               meMethodTv,
               meServiceTv,
               meFeedbackTv,
               meSettingTv,
        };

        // FontHelper.getInstance is called on each pass with the same activity.
        for (int i = 0; i < textViews.length; i++) {
            FontHelper.getInstance(getActivity()).applyTo(textViews[i]);
        }
    }

    /**
     * Handed to ViewCacheUtils.recycle in onDestroy, then cleared and set to null, so any use
     * after onDestroy throws a NullPointerException.
     */
    public Map<View, int[]> viewPositions = new HashMap<View, int[]>();

    /**
     * Makes this fragment the click listener of ten views, shows the locally stored login state at
     * once, and then asks the server for fresh user data; the reply calls refreshLoginState again.
     * The view parameter is not read.
     */
    public void initViews(View view) {

        userMessageLayout.setOnClickListener(this);
        imvHead.setOnClickListener(this);
        messageAutherLayout.setOnClickListener(this);
        meMessageLayout.setOnClickListener(this);
        mePublicLayout.setOnClickListener(this);
        meFollowLayout.setOnClickListener(this);
        meMethodLayout.setOnClickListener(this);
        meServiceLayout.setOnClickListener(this);
        meFeedbackLayout.setOnClickListener(this);
        meSettingLayout.setOnClickListener(this);

        refreshLoginState();
        requestUserInfo();
    }

    /**
     * 根据本地已经登录的信息，刷新个人中心的数据
     */
    private void refreshLoginState() {
        // Logged in: show the user block and fill it from the stored user. Logged out: show the
        // login prompt and attach its click listener, which only this method and requestUserInfo
        // do.
        if(AppContext.getInstance().isLoggedIn()) {
            userMessageLayout.setVisibility(View.VISIBLE);
            loginRegiterTv.setVisibility(View.GONE);
            updateUserInfo();
        } else {
            userMessageLayout.setVisibility(View.GONE);
            loginRegiterTv.setVisibility(View.VISIBLE);
            loginRegiterTv.setOnClickListener(this);
        }
    }

    /**
     * 同步user对象数据
     */
    private void updateUserInfo() {
        // Reads the stored user and maps it onto the header: name or mobile, the two verification
        // icons and the status text chosen by authentication level and role status, the company
        // line and the avatar. A missing user, or a logged-out state, resets only the three images
        // and leaves earlier text in place.
        UserInfo user = AppContext.getInstance().loadUser();
        if (AppContext.getInstance().isLoggedIn() && user!=null) {

            //昵称
            if (!StringUtils.isEmpty(user.getName())) {
                userNameTv.setText(user.getName());
            } else {
                // Falls back to the mobile number when no name is set.
                userNameTv.setText(user.getMobile());
            }

            // Level "0": both icons start as not passed and the text follows getRoleOneStatus.
            // Example: a status of " 4 " trims to "4", so icon one switches to passed and the text
            // becomes user_auther_text. "2" gives user_authering_text; empty, "0", "1" or "3" give
            // user_unauther_text; any other value leaves the text unchanged.
            if (user.getAuthenticationLevel().equals("0")) {
                autherIcon1.setImageResource(R.drawable.personal_authen_unpass_icon);
                autherIcon2.setImageResource(R.drawable.dealer_authen_unpass_icon);

                String userRoleStatus = user.getRoleOneStatus();
                if(StringUtils.isEmpty(userRoleStatus) || userRoleStatus.trim().equals("0") ||userRoleStatus.trim().equals("1") || userRoleStatus.trim().equals("3")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.user_unauther_text));
                } else if(userRoleStatus.trim().equals("2")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.user_authering_text));
                } else if(userRoleStatus.trim().equals("4")) {
                    autherIcon1.setImageResource(R.drawable.personal_authen_pass_icon);
                    userAutherTv.setText(getActivity().getResources().getString(R.string.user_auther_text));
                }
            } else if (user.getAuthenticationLevel().equals("1")) {
                // Level "1": icon one shows passed, icon two starts as not passed, and the text
                // follows getRoleTwoStatus. Empty, "0", "1" or "3" show user_auther_text, "2"
                // shows dealer_authering_text, and "4" shows dealer_auther_text and switches icon
                // two to passed.
                autherIcon1.setImageResource(R.drawable.personal_authen_pass_icon);
                autherIcon2.setImageResource(R.drawable.dealer_authen_unpass_icon);

                String dealerRoleStatus = user.getRoleTwoStatus();
                if(StringUtils.isEmpty(dealerRoleStatus) || dealerRoleStatus.trim().equals("0") ||dealerRoleStatus.trim().equals("1") || dealerRoleStatus.trim().equals("3")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.user_auther_text));
                } else if(dealerRoleStatus.trim().equals("2")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.dealer_authering_text));
                } else if(dealerRoleStatus.trim().equals("4")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.dealer_auther_text));
                    autherIcon2.setImageResource(R.drawable.dealer_authen_pass_icon);
                }

            } else if (user.getAuthenticationLevel().equals("2")) {
                // Level "2" sets both icons to passed up front, then applies the same role-two
                // mapping as level "1", so for "4" the icon-two assignment repeats a value already
                // set. Any level other than "0", "1" or "2" keeps the icons and text from earlier
                // calls.
                autherIcon1.setImageResource(R.drawable.personal_authen_pass_icon);
                autherIcon2.setImageResource(R.drawable.dealer_authen_pass_icon);

                String dealerRoleStatus = user.getRoleTwoStatus();
                if(StringUtils.isEmpty(dealerRoleStatus) || dealerRoleStatus.trim().equals("0") ||dealerRoleStatus.trim().equals("1") || dealerRoleStatus.trim().equals("3")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.user_auther_text));
                } else if(dealerRoleStatus.trim().equals("2")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.dealer_authering_text));
                } else if(dealerRoleStatus.trim().equals("4")) {
                    userAutherTv.setText(getActivity().getResources().getString(R.string.dealer_auther_text));
                    autherIcon2.setImageResource(R.drawable.dealer_authen_pass_icon);
                }

            }

            //公司名称
            if (!StringUtils.isEmpty(user.getCompany())) {
                companyAutherTv.setText(user.getCompany());
            } else {
                // No company stored, so the company_unsetting_text resource is shown instead.
                companyAutherTv.setText(getActivity().getResources()
                        .getString(R.string.company_unsetting_text));
            }

            String avatarStr = user.getAvatar();
            if (!StringUtils.isEmpty(avatarStr)) {
                // The default head drawable is passed to the loader twice; an empty avatar string
                // skips the loader and sets that default directly.
                ImageLoader.loadTransformed(getActivity(), avatarStr, R.drawable.my_head_default_icon, R.drawable.my_head_default_icon, imvHead, 0);
            } else {
                imvHead.setImageResource(R.drawable.my_head_default_icon);
            }

        } else {
            // Logged out or no stored user: only the images are reset, so name, company and status
            // text keep whatever they showed before.
            imvHead.setImageResource(R.drawable.my_head_default_icon);
            autherIcon1.setImageResource(R.drawable.personal_authen_unpass_icon);
            autherIcon2.setImageResource(R.drawable.dealer_authen_unpass_icon);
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
        ViewCacheUtils.recycle(viewPositions);
        viewPositions.clear();
        viewPositions = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens LoginActivity by explicit class; every login-gated row below falls back to it.
     */
    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches on the clicked view's id. Most rows open their activity only while AppContext
     * reports a login and otherwise go to LoginActivity; the service-line row and the settings row
     * skip that check.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.user_message_layout://个人信息头部布局
                if(AppContext.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalInforActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            // Avatar taps behave exactly like taps on the header block.
            case R.id.imv_head:
                if(AppContext.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalInforActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            // Reachable only after refreshLoginState or requestUserInfo found the user logged out,
            // since only they attach this listener.
            case R.id.login_regiter_tv:
                startLoginActivity();
                break;
            case R.id.message_auther_layout://我的认证
                if(AppContext.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), InforAuthenActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            // The message row opens the same PersonalInforActivity as the header does.
            case R.id.me_message_layout://我的消息
                if(AppContext.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalInforActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.me_public_layout://我的发布
                if(AppContext.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyPublishActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.me_follow_layout://我的关注
                if(AppContext.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyFollowActivity.class));
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.me_method_layout://常用方法
                if(AppContext.getInstance().isLoggedIn()) {
                    // Passes type 0, the localized title and a fixed URL as extras to
                    // WebViewActivity.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("webview_type", 0);
                    intent.putExtra("title", getResources().getString(R.string.me_method_text));
                    intent.putExtra("url", "https://docs.example/methods");
                    startActivity(intent);
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.me_service_layout://服务热线
                // dialogStyle is a static field on ConfirmDialog, so it is set before
                // createConfirmDialog, and it stays 0 for any dialog created afterwards until
                // something else changes it.
                ConfirmDialog.dialogStyle = 0;
                ConfirmDialog mDialog = DialogFactory.createConfirmDialog(getActivity());
                // The message is HTML font markup that colours the shown number; the number
                // actually dialed is passed separately, without the dash.
                mDialog.setMessage("<font color=\"#0078d7\">010-55501234</font>");
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setNegativeButton("取消",null);
                mDialog.setPositiveButton("拨打电话", new CallPhoneListener("01055501234"));
                mDialog.show();
                break;
            case R.id.me_feedback_layout://意见反馈
                if(AppContext.getInstance().isLoggedIn()) {
                    Intent intent=new Intent(getActivity(),FeedBackActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.me_setting_layout://设置
                // Settings opens regardless of login state and, like feedback, starts through the
                // activity rather than the fragment.
                Intent intent=new Intent(getActivity(),SettingActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击拨打电话监听器
     */
    class CallPhoneListener implements DialogInterface.OnClickListener {

        /**
         * 电话号码
         */
        private String phoneNumber;

        /**
         * Holds the number that onClick prefixes with "tel:" before dialing.
         */
        public CallPhoneListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        /**
         * When CALL_PHONE is not granted, this only requests the permission and does not dial, so
         * the user must tap again after granting; the dialog is dismissed in both cases.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 检查拨打电话权限
            final PermissionChecker p = new PermissionChecker(getActivity(),
                    "需开放电话权限", getActivity());
            if (!p.hasPermission(Manifest.permission.CALL_PHONE)) {
                p.requestPermission();
            } else {
                PhoneDialer phoneDialer = new PhoneDialer(getActivity());
                phoneDialer.dial("tel:" + phoneNumber);
            }
            dialog.dismiss();
        }
    }



    /**
     * Refetches only when coming back from a pause; clearing the flag afterwards stops further
     * resumes from repeating the request until the next pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isPaused) {
            requestUserInfo();
        }
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * 用户信息
     *
     */
    private void requestUserInfo() {
        // Logged out: show the login prompt and reset the header images without any network call.
        if (!AppContext.getInstance().isLoggedIn()) {
            userMessageLayout.setVisibility(View.GONE);
            loginRegiterTv.setVisibility(View.VISIBLE);
            loginRegiterTv.setOnClickListener(this);
            updateUserInfo();
            return;
        }

        UserApi.getUserInfo(new HttpCallback() {

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("用户信息 ","httpStatusCode == "+httpStatusCode+" // response == "+response);
                dismissLoadingDialog();
                // The body is parsed into ApiResult before the status check so that its message
                // can be shown in either error branch.
                ApiResult apiResult = JsonParser.parseResult(response);
                // A true result means checkResponseCode judged the reply an error; then only a
                // toast is shown, with the server message preferred over service_exception.
                boolean isError = UserApi.checkResponseCode(getActivity(),httpStatusCode, "", response);
                if(isError) {
                    if(!StringUtils.isEmpty(apiResult.getMessage())) {
                        AppContext.showToast(apiResult.getMessage());
                    } else {
                        AppContext.showToast(R.string.service_exception);
                    }
                    return;
                } else {
                    // A 404 that checkResponseCode did not flag is still handled as a failure,
                    // with the same choice of toast.
                    if (httpStatusCode == 404) {//404服务端异常
                        if(!StringUtils.isEmpty(apiResult.getMessage())) {
                            AppContext.showToast(apiResult.getMessage());
                        } else {
                            AppContext.showToast(R.string.service_exception);
                        }
                    } else {
                        // The stored user is replaced only when the parsed user has a non-empty
                        // id. refreshLoginState runs either way, so the header is redrawn from
                        // whatever is stored now, including a login change made in the meantime.
                        UserInfo rootUser = JsonParser.parseCompanyInfoWithToken(response);
                        if(rootUser!=null && !StringUtils.isEmpty(rootUser.getUserId())) {
                            AppContext.getInstance().saveUser(rootUser);
                        }
                        refreshLoginState();
                    }
                }
            }

            @Override
            public void onError(int httpStatusCode, Call httpResponse, Exception e) {
                LogUtils.log("用户信息 onError", " == "+e.getMessage());
                // When an exception is given, its message is parsed as a result body; otherwise
                // the fresh ApiResult is kept.
                ApiResult apiResult = new ApiResult();
                if(e!=null) {
                    apiResult = JsonParser.parseResult(e.getMessage());
                }
                // Stops before touching the activity when the fragment is no longer attached to
                // one.
                if(getActivity()==null) {
                    return;
                }
                // Its return value is ignored here; the toast below is shown either way.
                UserApi.checkResponseCode(getActivity(),httpStatusCode, apiResult.getMessage(), "");
                if(!StringUtils.isEmpty(apiResult.getMessage())) {
                    AppContext.showToast(apiResult.getMessage());
                } else {
                    AppContext.showToast(R.string.service_exception);
                }
                if(getAppContext()==null) {
                    return;
                }
            }
        });
    }

}
