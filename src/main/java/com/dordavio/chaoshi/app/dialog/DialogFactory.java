/*
 * Creates the app's waiting and confirm dialogs.
 */
package com.dordavio.chaoshi.app.dialog;

import android.content.Context;

public class DialogFactory {

    /**
     * Sets the waiting dialog's message; cancelable is left at the dialog's own default.
     */
    public static WaitingDialog createWaitingDialog(Context context, String message) {
        WaitingDialog dialog = new WaitingDialog(context);
        dialog.setMessageText(message);
        return dialog;
    }

    public static WaitingDialog createWaitingDialog(Context context, String message, boolean cancelable) {
        WaitingDialog dialog = createWaitingDialog(context, message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ConfirmDialog createConfirmDialog(Context context) {
        return new ConfirmDialog(context);
    }
}
