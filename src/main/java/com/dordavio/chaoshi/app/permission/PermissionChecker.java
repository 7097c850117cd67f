package com.dordavio.chaoshi.app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.dordavio.chaoshi.app.util.PermissionHandler;

/**
 * Checks one runtime permission and asks for the one last checked, from the activity or fragment
 * that receives the answer. When it is refused, the message says why it is needed.
 */
public class PermissionChecker {
    private final Activity activity;
    private final String message;
    private final Object requester;
    private String permission;

    public PermissionChecker(Activity activity, String message, Object requester) {
        this.activity = activity;
        this.message = message;
        this.requester = requester;
    }

    public boolean hasPermission(String permission) {
        this.permission = permission;
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        int requestCode = PermissionHandler.register(message);
        String[] permissions = {permission};
        if (requester instanceof Fragment) {
            ((Fragment) requester).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
