/*
 * Writes debug-level lines to the Android log, under the caller's tag or the shared default tag; a
 * null message is logged as "null".
 */
package com.dordavio.chaoshi.app.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "chaoshi";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
