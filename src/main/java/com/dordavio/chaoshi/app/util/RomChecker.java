package com.dordavio.chaoshi.app.util;

import android.os.Build;

/** Tells the phone makers' systems that colour the status bar their own way. */
public class RomChecker {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
