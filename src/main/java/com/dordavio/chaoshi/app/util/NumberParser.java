/*
 * Converts strings to numbers without throwing, returning 0 for null, blank or malformed input.
 */
package com.dordavio.chaoshi.app.util;

/**
 * 整型格式化和处理
 */
public class NumberParser {
    /**
     * 转换成整型，不抛出异常
     */
    public static long parseIntSafe(String number) {
        long result = 0;
        try {
            // Parsed as int and then widened, so "3000000000" fails and yields 0.
            result = Integer.parseInt(number);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    /**
     * 转换成长整型，不抛出异常
     */
    public static long parseLongSafe(String number) {
        long result = 0;
        try {
            result = Long.parseLong(number);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }
}
