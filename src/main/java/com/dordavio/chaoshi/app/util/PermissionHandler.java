package com.dordavio.chaoshi.app.util;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.dordavio.chaoshi.app.application.AppContext;

/** Tells the user why a permission is needed when they refuse it. */
public class PermissionHandler {
    private static final SparseArray<String> messages = new SparseArray<>();
    private static int nextRequestCode = 1;

    /** Keeps the message for the answer to this request; returns the request's code. */
    public static synchronized int register(String message) {
        int requestCode = nextRequestCode++ & 0xff;
        messages.put(requestCode, message);
        return requestCode;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String message = messages.get(requestCode);
        messages.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED && message != null) {
                AppContext.showToast(message);
                return;
            }
        }
    }
}
