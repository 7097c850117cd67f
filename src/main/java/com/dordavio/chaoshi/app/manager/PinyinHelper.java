/*
 * Converts Chinese text to toneless Hanyu Pinyin with pinyin4j, one character at a time after
 * trimming. Characters in the U+4E00–U+9FA5 range take the first reading pinyin4j returns;
 * toPinyin keeps every other character, toPinyinWithFormat keeps them but shortens each syllable
 * to its first letter, toPinyinAbbreviation drops everything but letters and digits, and
 * firstLetter looks only at the first character. A format exception prints a message and returns
 * whatever was built before it.
 */
package com.dordavio.chaoshi.app.manager;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 *
 *  获取汉字对应拼音工具类
 */
public class PinyinHelper {

    /**
     * 将字符串中的汉字转化为拼音，其余字符原样保留
     *
     * @param chinese
     * @return pinyin
     */
    public String toPinyin(String chinese) {
        String pinyinStr = "";
        char[] newChar = chinese.trim().toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so 女 gives nv.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            for (int i = 0; i < newChar.length; i++) {
                // Example: "a中1" gives "azhong1"; characters outside the range, including
                // punctuation and rarer ideographs, are appended unchanged.
                if (String.valueOf(newChar[i]).matches("[\u4E00-\u9FA5]+")) {
                    // Index 0 picks the first reading, so a character with several readings gets
                    // only that one.
                    pinyinStr += net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0];
                } else
                    pinyinStr += newChar[i];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinStr;
    }

    /**
     * 按大写格式取每个汉字的拼音首字母
     *
     * @param chinese
     * @return pinyin
     */
    public static String toPinyinNoTone(String chinese) {
        // Differs from toPinyinWithTone only in passing UPPERCASE instead of LOWERCASE.
        return toPinyinWithFormat(chinese, HanyuPinyinCaseType.UPPERCASE);
    }

    /**
     * 按小写格式取每个汉字的拼音首字母
     *
     * @param chinese
     * @return pinyin
     */
    public static String toPinyinWithTone(String chinese) {
        // Despite the method name, tones are dropped here as well, because toPinyinWithFormat
        // always sets WITHOUT_TONE; 中国 gives zg, while toPinyinNoTone gives ZG.
        return toPinyinWithFormat(chinese, HanyuPinyinCaseType.LOWERCASE);
    }

    /**
     * 每个汉字取拼音首字母(自定义输出格式)，其余字符原样保留
     *
     * @param chinese
     * @return pinyin
     */
    public static String toPinyinWithFormat(String chinese, HanyuPinyinCaseType standard) {
        String pinyinStr = "";
        char[] newChar = chinese.trim().toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(standard);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < newChar.length; i++) {
                if (String.valueOf(newChar[i]).matches("[\u4E00-\u9FA5]+")) {
                    pinyinStr += net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0]
                            .substring(0, 1);
                } else if (String.valueOf(newChar[i]).matches("[0-9]+")) {
                    pinyinStr += newChar[i];
                } else if (String.valueOf(newChar[i]).matches("[a-zA-Z]+")) {
                    pinyinStr += newChar[i];
                } else {
                    pinyinStr += newChar[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinStr;
    }

    /**
     * 将字符串中的汉字转化为拼音，只保留汉字、数字和字母
     */
    public static String toPinyinAbbreviation(String chinese) {
        String pinyinStr = "";
        char[] newChar = chinese.trim().toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < newChar.length; i++) {
                // Spaces and punctuation match no branch and are dropped: "中 国!1" gives
                // "zhongguo1".
                if (String.valueOf(newChar[i]).matches("[\u4E00-\u9FA5]+")) {
                    pinyinStr += net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0];
                } else if (String.valueOf(newChar[i]).matches("[0-9]+")) {
                    pinyinStr += newChar[i];
                } else if (String.valueOf(newChar[i]).matches("[a-zA-Z]+")) {
                    pinyinStr += newChar[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinStr;
    }


    /**
     * 提取第一个字符的首字母
     *
     * @param str
     * @return String
     */
    public static String firstLetter(String str) {
        char[] newChar = str.trim().toCharArray();
        String pinyinStr = "";
        // An empty or all-whitespace string returns the empty string before any lookup.
        if (newChar.length == 0) {
            return pinyinStr;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        try {
            // Only the first character counts: a Chinese character gives its uppercase initial, a
            // digit or letter is returned as is with its case kept, and anything else yields the
            // empty string; "北京" gives "B", "abc" gives "a".
            if (String.valueOf(newChar[0]).matches("[\u4E00-\u9FA5]+")) {
            	pinyinStr = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(newChar[0], format)[0].substring(0, 1);
            } else if (String.valueOf(newChar[0]).matches("[0-9]+")) {
            	pinyinStr += newChar[0];
            } else if (String.valueOf(newChar[0]).matches("[a-zA-Z]+")) {
            	pinyinStr+= newChar[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinStr;
    }
}
