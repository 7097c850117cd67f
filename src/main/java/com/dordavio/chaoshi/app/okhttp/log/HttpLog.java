/*
 * Writes a message to the Android debug log under one fixed tag.
 */
package com.dordavio.chaoshi.app.okhttp.log;

import android.util.Log;

public class HttpLog {
    private static final String TAG = "HttpManager";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
