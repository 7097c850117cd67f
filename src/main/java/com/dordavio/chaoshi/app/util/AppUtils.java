package com.dordavio.chaoshi.app.util;

import com.dordavio.chaoshi.app.application.AppContext;

public class AppUtils {

    /** The dark theme setting, off unless set. */
    public static boolean isDarkTheme() {
        return AppContext.getBoolean("DORDAVIO_KEY_DARK_THEME", false);
    }

    /** The smallest audio file listed, in KB; "0" unless set. */
    public static String getFilterSize() {
        String size = AppContext.getInstance().getProperty("DORDAVIO_KEY_FILTER_SIZE");
        return size == null ? "0" : size;
    }

    /** The shortest audio file listed, in seconds; "0" unless set. */
    public static String getFilterTime() {
        String time = AppContext.getInstance().getProperty("DORDAVIO_KEY_FILTER_TIME");
        return time == null ? "0" : time;
    }
}
