package com.dordavio.chaoshi.app.dialog;

import android.app.Activity;

/** A screen part that shows and hides the loading dialog. */
public interface LoadingDelegate {
    WaitingDialog showLoadingDialog();

    WaitingDialog showLoadingDialog(int messageId);

    WaitingDialog showLoadingDialog(String message);

    WaitingDialog showLoadingDialog(String message, boolean cancelable);

    WaitingDialog showLoadingDialog(String message, Activity activity);

    void setDialogLocked(boolean locked);

    void dismissLoadingDialog();
}
