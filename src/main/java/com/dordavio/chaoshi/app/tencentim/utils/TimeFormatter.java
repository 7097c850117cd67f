package com.dordavio.chaoshi.app.tencentim.utils;

import com.dordavio.chaoshi.app.util.StringUtils;

/** A message time: hours and minutes today, the date before; nothing for no time. */
public class TimeFormatter {

    public static String format(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long millis = seconds * 1000;
        return StringUtils.formatTime(millis, StringUtils.isToday(millis) ? "HH:mm" : "MM-dd");
    }
}
