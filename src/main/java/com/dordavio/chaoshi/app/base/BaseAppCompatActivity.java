/*
 * Supplies shared behaviour for app screens built on AppCompatActivity. On create it starts the
 * push agent, swaps to the dark theme when AppUtils asks for it, lays content under a transparent
 * status bar and routes volume keys to the music stream. Every setContentView overload then
 * installs the layout's required toolbar as the action bar with an up arrow, which
 * onOptionsItemSelected answers by finishing. Analytics page timing brackets onResume and onPause
 * by class name. A single lazily created waiting dialog backs the LoadingDelegate methods; it is
 * gated by the public dialogShowing flag, which dismissLoadingDialog clears and onDestroy tears
 * down.
 */
package com.dordavio.chaoshi.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.LoadingDelegate;
import com.dordavio.chaoshi.app.dialog.WaitingDialog;
import com.dordavio.chaoshi.app.util.annotation.StatusBarHelper;
import com.dordavio.chaoshi.app.util.PermissionHandler;
import com.dordavio.chaoshi.app.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements LoadingDelegate {
    private WaitingDialog loadingDialog;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loadingEnabled = true;
    /**
     * Gate for the loading dialog: showLoadingDialog and setDialogLocked do nothing while this is
     * false. onCreate and dismissLoadingDialog set it back to false, so a caller must set it true
     * before each show.
     */
    public boolean dialogShowing = false;// 记录对话框是否正在显示
    private String pendingMessage = "";

    @Override
    protected void onDestroy() {
        // Dismisses whatever dialogShowing says, so a dialog still up is closed before the window
        // goes away; nulling drops this activity's reference to it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取友盟推送SDK
        PushAgent.getInstance(this).onAppStart();
        dialogShowing = false;
        // The style from getThemeResId is applied only when AppUtils reports a dark theme;
        // subclasses may override getThemeResId to pick another style.
        if (AppUtils.isDarkTheme()) {
            setTheme(getThemeResId());
        }
        applyStatusBarStyle();
        // Hardware volume keys adjust media volume rather than the ringer while this screen is in
        // front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @StyleRes public int getThemeResId() {
        return R.style.AppThemeDark;
    }
    protected void navigateHome() {
        // Starts MainActivity with the int extra key_home_action set to 9; this activity is not
        // finished.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key_home_action", 9);
         startActivity(intent);

    }
    public void setPendingMessage(String message) {
        pendingMessage = message;
    }

    private String getPendingMessage() {
        return pendingMessage;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    /**
     * 友盟统计页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());

    }

    /**
     * 友盟统计页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name is the runtime class name, so each subclass is tracked as its own page.
        MobclickAgent.onPageStart(getClass().getName());
    }
    //-----------------------------补充工具栏代码-------------------------

    @Override
    public void setContentView(int layoutResID) {
        // Each overload configures the toolbar right after the layout is attached, because
        // findViewById can only find it once the content view exists.
        super.setContentView(layoutResID);
        configureToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        configureToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        configureToolbar();
    }

    /**
     * Precondition: every layout set on a subclass must contain a Toolbar with id toolbar,
     * otherwise setContentView throws IllegalStateException. StatusBarHelper.apply runs before the
     * lookup.
     */
    private void configureToolbar() {
        StatusBarHelper.apply(this);

        // 工具栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null == toolbar) {
            throw new IllegalStateException("Layout is required to include a Toolbar with id 'toolbar'");
        }
        setSupportActionBar(toolbar);



        // The up arrow shown here reports its clicks to onOptionsItemSelected as
        // android.R.id.home.
        if (null != getSupportActionBar()) {
            // 层级化导航返回事件
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onPostStart();
    }

    /**
     * Hook run at the end of every onStart, after super.onStart; empty by default.
     */
    protected void onPostStart() {
    }

    /**
     * On Lollipop and later the layout extends under a transparent status bar, with LAYOUT_STABLE
     * keeping insets steady. On KitKat only the translucent-status flag is set, and older releases
     * are left unchanged.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        int itemId = item.getItemId();

        // The up arrow closes this activity instead of navigating to a parent. Other items get the
        // default handling, whose result is returned.
        if (itemId == android.R.id.home) {
            this.finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    //--------------权限请求响应--------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHandler after the default handling, so requests made through it
        // receive their answers here.
        PermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public WaitingDialog showLoadingDialog() {
        return showLoadingDialog(R.string.loading);
    }

    @Override
    public WaitingDialog showLoadingDialog(int title) {
        return showLoadingDialog(getString(title));
    }

    @Override
    public WaitingDialog showLoadingDialog(final String message) {
        // Returns null and creates nothing while dialogShowing is false. The dialog is built once
        // and reused, so later calls only replace its message and show it again.
        if (!dialogShowing) {
            return null;
        }
        if (null == loadingDialog) {
            loadingDialog = DialogFactory.createWaitingDialog((Context) this, message);
        }
        if (null != loadingDialog) {
            loadingDialog.setMessageText(message);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * @param message
     * @param cancelable 是否可以backKey 取消
     */
    @Override
    public WaitingDialog showLoadingDialog(final String message, boolean cancelable) {
        if (!dialogShowing) {
            return null;
        }
        if (null == loadingDialog) {
            loadingDialog = DialogFactory.createWaitingDialog(this, message, cancelable);
        }
        if (null != loadingDialog) {
            loadingDialog.setMessageText(message);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public WaitingDialog showLoadingDialog(String message, Activity mContext) {
        return null;
    }

    /**
     * 提供出去，用于修改标题
     *
     * @return TextView
     */
    public TextView getDialogTitleView() {
        TextView v = null;
        if (loadingDialog != null) {
            if (loadingDialog.progressText != null) {
                v = loadingDialog.progressText;
            }
        }
        return v;
    }

    /**
     * 提供出去，用于修改微文的message
     *
     * @return TextView
     */
    public TextView getDialogMessageView() {
        TextView v = null;
        if (loadingDialog != null) {
            if (loadingDialog.progressText != null) {
                v = loadingDialog.progressText;
            }
        }
        return v;
    }

    /**
     * Null when no dialog has been created since the last dismiss.
     */
    public ProgressBar getDialogProgressBar() {
        ProgressBar v = null;
        if (loadingDialog != null) {
            if (loadingDialog.progressBar != null) {
                v = loadingDialog.progressBar;
            }
        }
        return v;
    }

    public Button getDialogButton() {
        Button b = null;
        if (loadingDialog != null) {
            if (loadingDialog.positiveButton != null) {
                b = loadingDialog.positiveButton;
            }
        }
        return b;
    }

    public void setDialogButton(String buttonText, View.OnClickListener listener) {
        if (loadingDialog != null && loadingDialog.positiveButton != null) {
            loadingDialog.setPositiveButton(buttonText, listener);
        }
    }

    public void setDialogText(String text) {
        // The tips text is set only when the dialog has a positive button; otherwise the call does
        // nothing.
        if (loadingDialog != null && loadingDialog.positiveButton != null) {
            loadingDialog.setTipsText(text);
        }
    }

    public void setDialogTextRes(int resId) {
        // Forwards the resource id to the dialog's animateProgress.
        if (loadingDialog != null) {
            loadingDialog.animateProgress(resId);
        }
    }

    /**
     * 锁定后不能cancel
     *
     * @param locked
     */
    @Override
    public void setDialogLocked(boolean locked) {
        // Has effect only while dialogShowing is true. Locked disables both outside touches and
        // the back key; unlocked enables both.
        if (dialogShowing && loadingDialog != null) {
            if (locked) {
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setBackKeyEnabled(false);
            } else {
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.setBackKeyEnabled(true);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The flag is cleared before dismiss, so it is false even if dismiss throws. The reference
        // is dropped only after a successful dismiss, and the next show then builds a fresh
        // dialog. If dismiss throws, the exception is printed and loadingDialog stays set for
        // reuse.
        if (dialogShowing && loadingDialog != null) {
            try {
                dialogShowing = false;
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
