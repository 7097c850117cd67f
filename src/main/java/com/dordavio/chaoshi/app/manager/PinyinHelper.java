package com.dordavio.chaoshi.app.manager;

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
        // chinese must be non-null. Leading and trailing whitespace is dropped before converting.
        char[] newChar = chinese.trim().toCharArray();
        c.a.a.a.b_2 defaultFormat = new c.a.a.a.b_2();
        defaultFormat.a(c.a.a.a.a_2.b);
        defaultFormat.a(c.a.a.a.c_2.b);
        defaultFormat.a(c.a.a.a.d_2.b);
        try {
            for (int i = 0; i < newChar.length; i++) {
                if (String.valueOf(newChar[i]).matches("[\u4E00-\u9FA5]+")) {
                    // [0] takes the first entry of the returned array.
                    pinyinStr += c.a.a.e_2.a(newChar[i], defaultFormat)[0];
                } else
                    pinyinStr += newChar[i];
            }
        } catch (c.a.a.a.a.a_2 e) {
            // Conversion stops at the failing character, and the text built so far is returned.
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinStr;
    }

    /**
     * 按 a_2.a 格式取每个汉字的拼音首字母
     *
     * @param chinese
     * @return pinyin
     */
    public static String toPinyinNoTone(String chinese) {
        // Differs from toPinyinWithTone only in passing a_2.a instead of a_2.b.
        return toPinyinWithFormat(chinese, c.a.a.a.a_2.a);
    }

    /**
     * 按 a_2.b 格式取每个汉字的拼音首字母
     *
     * @param chinese
     * @return pinyin
     */
    public static String toPinyinWithTone(String chinese) {
        return toPinyinWithFormat(chinese, c.a.a.a.a_2.b);
    }

    /**
     * 每个汉字取拼音首字母(自定义输出格式)，其余字符原样保留
     *
     * @param chinese
     * @return pinyin
     */
    public static String toPinyinWithFormat(String chinese, c.a.a.a.a_2 standard) {
        String pinyinStr = "";
        char[] newChar = chinese.trim().toCharArray();
        c.a.a.a.b_2 defaultFormat = new c.a.a.a.b_2();
        defaultFormat.a(standard);
        defaultFormat.a(c.a.a.a.c_2.b);
        try {
            for (int i = 0; i < newChar.length; i++) {
                if (String.valueOf(newChar[i]).matches("[\u4E00-\u9FA5]+")) {
                    // substring(0, 1) keeps one letter per character; e.g. "A1" followed by two
                    // Hanzi gives "A1" plus two letters.
                    pinyinStr += c.a.a.e_2.a(newChar[i], defaultFormat)[0]
                            .substring(0, 1);
                } else if (String.valueOf(newChar[i]).matches("[0-9]+")) {
                    pinyinStr += newChar[i];
                } else if (String.valueOf(newChar[i]).matches("[a-zA-Z]+")) {
                    pinyinStr += newChar[i];
                } else {
                    pinyinStr += newChar[i];
                }
            }
        } catch (c.a.a.a.a.a_2 e) {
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
        c.a.a.a.b_2 defaultFormat = new c.a.a.a.b_2();
        defaultFormat.a(c.a.a.a.a_2.b);
        defaultFormat.a(c.a.a.a.c_2.b);
        try {
            for (int i = 0; i < newChar.length; i++) {
                // Characters other than Hanzi, ASCII digits and ASCII letters are dropped; e.g. "
                // A-1 " gives "A1".
                if (String.valueOf(newChar[i]).matches("[\u4E00-\u9FA5]+")) {
                    pinyinStr += c.a.a.e_2.a(newChar[i], defaultFormat)[0];
                } else if (String.valueOf(newChar[i]).matches("[0-9]+")) {
                    pinyinStr += newChar[i];
                } else if (String.valueOf(newChar[i]).matches("[a-zA-Z]+")) {
                    pinyinStr += newChar[i];
                }
            }
        } catch (c.a.a.a.a.a_2 e) {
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
        // Only the first character after trim is read. Empty or all-whitespace input returns "",
        // and so does a first character that is neither Hanzi, digit nor letter.
        char[] newChar = str.trim().toCharArray();
        String pinyinStr = "";
        if (newChar.length == 0) {
            return pinyinStr;
        }
        c.a.a.a.b_2 format = new c.a.a.a.b_2();
        format.a(c.a.a.a.a_2.a);
        format.a(c.a.a.a.c_2.b);

        try {
            if (String.valueOf(newChar[0]).matches("[\u4E00-\u9FA5]+")) {
            	pinyinStr = c.a.a.e_2.a(newChar[0], format)[0].substring(0, 1);
            } else if (String.valueOf(newChar[0]).matches("[0-9]+")) {
            	pinyinStr += newChar[0];
            } else if (String.valueOf(newChar[0]).matches("[a-zA-Z]+")) {
            	pinyinStr+= newChar[0];
            }
        } catch (c.a.a.a.a.a_2 e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinStr;
    }
}
