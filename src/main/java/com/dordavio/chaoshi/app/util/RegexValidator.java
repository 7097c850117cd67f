/*
 * Checks text against character-class patterns, each matching the whole string within a length
 * limit.
 */
package com.dordavio.chaoshi.app.util;

import java.util.regex.Pattern;

public class RegexValidator {
    /**
    * 数字校验
     */
    public static boolean isNumeric(String numeric){
      // One to eleven ASCII digits; twelve digits fail.
      Pattern pattern = Pattern.compile("^[0-9]{1,11}+$");
      return pattern.matcher(numeric).matches();
    }

    public static boolean isNameText(String numeric){
        Pattern pattern = Pattern.compile("^[\u0391-\uFFE5a-zA-Z·•\\s]{1,50}+$");
      return pattern.matcher(numeric).matches();
    }

    public static boolean isPhoneChars(String numeric){
      Pattern pattern = Pattern.compile("^[0-9-+,]{1,50}+$");
      return pattern.matcher(numeric).matches();
    }

    public static boolean isAlphanumericName(String numeric){
      // Two to twenty ASCII letters, digits or CJK ideographs from U+4E00 to U+9FA5.
      Pattern pattern = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]{2,20}+$");
      return pattern.matcher(numeric).matches();
    }
}
