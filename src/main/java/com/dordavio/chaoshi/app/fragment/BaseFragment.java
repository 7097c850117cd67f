/*
 * Base class for the app's fragments. It runs subclass hooks on each start and reports page start
 * and end to analytics on resume and pause. It also owns one lazily created waiting dialog that
 * every show, query and dismiss method below shares. The public dialogEnabled flag gates showing
 * and dismissing it, and this class only ever resets that flag to false, so a caller must set it
 * to true before a show has any effect. Permission results are passed on to a shared static
 * handler.
 */
package com.dordavio.chaoshi.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.dialog.LoadingDelegate;
import com.dordavio.chaoshi.app.dialog.WaitingDialog;
import com.dordavio.chaoshi.app.util.PermissionHandler;
import com.dordavio.chaoshi.app.util.annotation.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements LoadingDelegate {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Show, lock and dismiss calls do nothing while this is false; onCreateView and
     * dismissLoadingDialog both reset it, so each show cycle needs it set to true again.
     */
    public boolean dialogEnabled = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarHelper.apply(this, getView());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Subclasses that override this without calling super skip this reset.
        dialogEnabled = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null once the fragment is detached from its activity; otherwise casts the
     * application, which therefore has to be an AppContext.
     */
    public AppContext getAppContext() {
        if (getActivity() != null) {
            return (AppContext) getActivity().getApplication();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both hooks run on every start, not just the first, so they run again each time the
        // fragment comes back from the stopped state, and overrides must tolerate repeated calls.
        setupViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class-name key, so each visible period
        // is reported as one page view.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    protected void setupViews() {

    }

    protected void loadData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded to the static handler after the framework call, so whoever asked for the
        // permission gets the result.
        PermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created on the first enabled show and reused until dismissLoadingDialog clears it.
     */
    private WaitingDialog loadingDialog;

    @Override
    public WaitingDialog showLoadingDialog() {
        return showLoadingDialog(R.string.loading);
    }

    @Override
    public WaitingDialog showLoadingDialog(int id) {
        return showLoadingDialog(getString(id));
    }

    @Override
    public WaitingDialog showLoadingDialog(String msg) {
        // Returns null rather than a dialog when showing is disabled, so callers must allow for a
        // null result.
        if (!dialogEnabled) return null;
        // Only the first show creates the dialog; later calls reuse it and just replace its
        // message.
        if (null == loadingDialog) {
            loadingDialog = DialogFactory.createWaitingDialog((Context) getActivity(), msg);
        }
        // Also covers the factory returning null, in which case nothing is shown and null is
        // returned.
        if (null != loadingDialog) {
            loadingDialog.setMessageText(msg);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public WaitingDialog showLoadingDialog(String msg, boolean cancelable) {
        if (!dialogEnabled) return null;
        // The cancelable flag only matters when the dialog is created here; an already cached
        // dialog keeps the setting it was built with.
        if (null == loadingDialog) {
            loadingDialog = DialogFactory.createWaitingDialog(getActivity(), msg, cancelable);
        }
        if (null != loadingDialog) {
            loadingDialog.setMessageText(msg);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public WaitingDialog showLoadingDialog(String msg, Activity activity) {
        return null;
    }

    /**
     * 返回dialog中的文本控件对象
     */
    public TextView getDialogMessageView() {
        TextView tv = null;
        if (loadingDialog != null) {
            // Null when no dialog exists yet or it has no text view.
            if (loadingDialog.progressText != null) {
                tv = loadingDialog.progressText;
            }
        }
        return tv;
    }

    /**
     * 返回dialog中的标题文本控件对象
     */
    public TextView getDialogTitleView() {
        TextView tv = null;
        if (loadingDialog != null) {
            // Reads the same progressText field as getDialogMessageView.
            if (loadingDialog.progressText != null) {
                tv = loadingDialog.progressText;
            }
        }
        return tv;
    }

    /**
     * 返回dialog中progressBar
     */
    public ProgressBar getDialogProgressBar() {
        ProgressBar pb = null;
        if (loadingDialog != null) {
            if (loadingDialog.progressBar != null) {
                pb = loadingDialog.progressBar;
            }
        }
        return pb;
    }


    /**
     * 得到dialog的positive按钮
     */
    public Button getDialogButton() {
        Button btn = null;
        if (loadingDialog != null) {
            if (loadingDialog.positiveButton != null) {
                btn = loadingDialog.positiveButton;
            }
        }
        return btn;
    }

    /**
     * 设置Dialog按钮的监听
     */
    public void setDialogButtonListener(String strId, View.OnClickListener clickListener) {
        // Does nothing until a dialog with a positive button exists.
        if (loadingDialog != null && loadingDialog.positiveButton != null) {
            loadingDialog.setPositiveButton(strId, clickListener);
        }
    }

    /**
     * 设置dialog的按钮的文本
     */
    public void setDialogButtonText(String btnStr) {
        if (loadingDialog != null && loadingDialog.positiveButton != null) {
            loadingDialog.setTipsText(btnStr);
        }
    }

    /**
     * Unlike the show and lock methods, this does not check dialogEnabled, only that a dialog
     * exists.
     */
    public void setDialogProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.animateProgress(progress);
        }
    }

    @Override
    public void setDialogLocked(boolean isCancelable) {
        if (dialogEnabled == false) return;
        if (loadingDialog != null) {
            // When the flag is true, neither an outside touch nor the back key closes the dialog;
            // when it is false, both close it again.
            if (isCancelable) {
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setBackKeyEnabled(false);
            } else {
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.setBackKeyEnabled(true);
            }
        }
    }


    /**
     * 隐藏进度条
     */
    @Override
    public void dismissLoadingDialog() {
        if (dialogEnabled == false) return;
        if (loadingDialog != null) {
            try {
                // The flag is cleared before dismissing, so if dismiss throws, the dialog
                // reference is kept but further shows stay blocked until the flag is set again.
                this.dialogEnabled = false;
                loadingDialog.dismiss();
                // Dropping the reference makes the next show build a new dialog, so a new
                // cancelable setting can take effect.
                loadingDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
