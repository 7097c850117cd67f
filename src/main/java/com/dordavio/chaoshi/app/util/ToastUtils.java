/*
 * Shows short toasts through one shared Toast; init must be called before any show.
 */
package com.dordavio.chaoshi.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context appContext;
    private static Toast toast;

    public static void init(Context context) {
        // Stores the application context, so no Activity is held by the static field.
        appContext = context.getApplicationContext();
    }

    public static void showToast(int resId) {
        showToast(appContext.getString(resId));
    }

    public static void showToast(String msg) {
        // The Toast is reused, so a new message replaces the text of the one on screen instead of
        // queuing. Duration 0 is LENGTH_SHORT.
        if(toast == null) {
            toast = Toast.makeText(appContext, msg, 0);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }
}
