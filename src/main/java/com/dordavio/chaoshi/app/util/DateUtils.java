/*
 * Date helpers: a time-zone offset shift, a relative timestamp label built on StringUtils
 * formatting, and day and year comparisons that parse "yyyy-MM-dd" text through a per-thread
 * SimpleDateFormat.
 */
package com.dordavio.chaoshi.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Keeps one formatter per thread, because a SimpleDateFormat holds mutable parse state.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();

    public static boolean isChinaTimeZone() {
        return TimeZone.getDefault().equals(TimeZone.getTimeZone("GMT+08"));
    }

    public static Date convertTimeZone(Date date, TimeZone timezoneFrom, TimeZone timezoneTo) {
        Date resultDate = null;
        if(date != null) {
            // Both offsets are taken at the date's own instant, so daylight saving is accounted
            // for. For example, from +08:00 to UTC the offset is 8 h, and the result is 8 hours
            // earlier. A null date returns null.
            int offset = timezoneFrom.getOffset(date.getTime()) - timezoneTo.getOffset(date.getTime());
            resultDate = new Date(date.getTime() - offset);
        }

        return resultDate;
    }

    // 今天只显示时间，昨天显示“昨天”，今年内省略年份
    public static String formatRelativeTime(Long milliSeconds) {
        // The full "yyyy-MM-dd HH:mm" string is passed to the checks below. Their "yyyy-MM-dd"
        // parser reads only the date at the start, because DateFormat.parse(String) does not need
        // to consume the whole text.
        String milliSecondsStr = StringUtils.formatTime(milliSeconds.longValue(), "yyyy-MM-dd HH:mm");
        // The cases are tried in order: today gives "HH:mm", yesterday gives "昨天 HH:mm", the same
        // year gives "MM/dd HH:mm", and anything else gives the full year.
        return StringUtils.isToday(milliSeconds.longValue())?StringUtils.formatTime(milliSeconds.longValue(), "HH:mm"):(isYesterday(milliSecondsStr)?"昨天 " + StringUtils.formatTime(milliSeconds.longValue(), "HH:mm"):(isSameYear(milliSecondsStr)?StringUtils.formatTime(milliSeconds.longValue(), "MM/dd HH:mm"):StringUtils.formatTime(milliSeconds.longValue(), "yyyy/MM/dd HH:mm")));
    }

    public static boolean isSameYear(String milliSeconds) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(System.currentTimeMillis()));
        Calendar msgTime = Calendar.getInstance();
        Date date = null;

        try {
            date = getDateFormat().parse(milliSeconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        msgTime.setTime(date);
        // Field 1 is Calendar.YEAR.
        return msgTime.get(1) == current.get(1);
    }

    public static boolean isYesterday(String milliSeconds) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(System.currentTimeMillis()));
        Calendar msgTime = Calendar.getInstance();
        Date date = null;

        try {
            date = getDateFormat().parse(milliSeconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        msgTime.setTime(date);
        // Field 6 is Calendar.DAY_OF_YEAR. The message must fall on the day before today.
        current.add(6, -1);
        // The year is compared as well, because day-of-year numbers repeat each year. Calendar.add
        // also rolls the year, so on January 1 yesterday is December 31 of the previous year.
        return msgTime.get(1) == current.get(1) && msgTime.get(6) == current.get(6);
    }

    public static SimpleDateFormat getDateFormat() {
        if(null == dateFormatCache.get()) {
            dateFormatCache.set(new SimpleDateFormat("yyyy-MM-dd"));
        }

        return dateFormatCache.get();
    }
}
