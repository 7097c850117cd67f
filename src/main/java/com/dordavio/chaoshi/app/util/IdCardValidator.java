/*
 * Checks an ID number after trimming and upper-casing it. Fifteen digits need a valid 1900s birth
 * date. Eighteen characters need a valid birth date and a check character that matches the
 * weighted sum of the first seventeen digits.
 */
package com.dordavio.chaoshi.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The mainland resident ID number: 18 characters with a birth date and a check character, or the old 15 digits. */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValid(String number) {
        if (number == null) {
            return false;
        }
        // Upper-casing lets a lower-case x pass as the check character.
        String id = number.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            // Characters 7 to 12 are a two-digit year, month and day, read as a date in the 1900s.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // For example, seventeen ones sum to 100, and 100 % 11 is 1, so the last character
            // must be '0'.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects dates like 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
