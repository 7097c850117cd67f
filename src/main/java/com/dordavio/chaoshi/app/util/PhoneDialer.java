/*
 * Opens a phone URI from an Activity, placing the call directly only when the app may do so and
 * the SIM is ready.
 */
package com.dordavio.chaoshi.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * Function: 使用系统拨号,这里对应的是Activity的Context<br>
 */
public class PhoneDialer {

    private Activity activity;

    public PhoneDialer(Activity activity) {
        this.activity = activity;

    }

    public void dial(String path) {
        TelephonyManager tm = (TelephonyManager)
                activity.getSystemService(Context.TELEPHONY_SERVICE);
        Intent i;
        //检查权限，有CALL_PHONE权限时，直接拨号，无权限时调用系统拨号面板
        PackageManager pm = activity.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.CALL_PHONE", NetworkUtils.getPackageName((Context) activity)));
        // A direct ACTION_CALL needs both CALL_PHONE and a ready SIM. Otherwise ACTION_VIEW hands
        // the URI to an app that handles it instead of calling.
        if (permission && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            i = new Intent(Intent.ACTION_CALL, Uri.parse(path));
        } else {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        }
        // The path is parsed as given. If no app handles the intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(i);
    }

}
