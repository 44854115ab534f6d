/*
 * Converts Chinese text to pinyin through pinyin4j. It gives full lowercase spellings without
 * tones, or upper-case initials of the first character or of every character. Non-Chinese
 * characters pass through unchanged. A character with several readings always uses the first
 * reading the library returns.
 */
package com.talsaro.riding.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static String toPinyin(String chinese) {
        char[] array = chinese.toCharArray();
        // Lowercase, no tone, and ü written as v.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder src = new StringBuilder();

        try {
            for (char aArray : array) {
                // Only characters in U+4E00–U+9FA5 are converted, so "中文1" becomes "zhongwen1". A
                // format exception stops the loop, and the text built so far is returned.
                if (Character.toString(aArray).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] str = PinyinHelper.toHanyuPinyinStringArray(aArray,
                            format);
                    src.append(str[0]);
                } else {
                    src.append(Character.toString(aArray));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        return src.toString();
    }

    public static String getFirstLetter(String chinese) {
        String result = "";
        // Looks only at the first character with the default output format, and an empty string
        // throws. "张三" gives "Z"; a non-Chinese first character is returned upper-cased.
        char c = chinese.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null) {
            result += pinyin[0].charAt(0);
        } else {
            result += c;
        }
        return result.toUpperCase();
    }

    public static String getFirstLetters(String chinese) {
        StringBuilder result = new StringBuilder();
        // Applies the same rule to each character: "张三a" gives "ZSA".
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null) {
                result.append(pinyin[0].charAt(0));
            } else {
                result.append(c);
            }
        }
        return result.toString().toUpperCase();
    }

    public static boolean isBlank(String s) {
        // A string of only whitespace counts as blank.
        return null == s || s.trim().length() == 0;
    }
}
