/*
 * Plain static helpers for emptiness tests, digit and mobile-number patterns, time formatting in
 * the default locale, and dp-to-pixel conversion. The only state they keep is the two compiled
 * patterns.
 */
package com.dordavio.chaoshi.app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True when the text is empty or only white space. */
    public static boolean isBlank(String text) {
        return isEmpty(text) || text.trim().length() == 0;
    }

    /** Digits only. */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNumber(String text) {
        // White space around the number is trimmed before matching, but inner spaces or a country
        // prefix make it fail.
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static String formatTime(long millis, String pattern) {
        // Each call builds its own SimpleDateFormat, which is not thread-safe and so should not be
        // shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getCurrentTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Compares year and day of year in the default time zone, so a time just after local
        // midnight counts as a new day.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which truncates to 15; at density 2.75 it gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
