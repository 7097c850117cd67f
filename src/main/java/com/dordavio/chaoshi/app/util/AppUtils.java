package com.dordavio.chaoshi.app.util;

import com.dordavio.chaoshi.app.application.AppContext;

public class AppUtils {

    /** The dark theme setting, off unless set. */
    public static boolean isDarkTheme() {
        return AppContext.getBoolean("DORDAVIO_KEY_DARK_THEME", false);
    }
}
