/*
 * Small string helpers: one keeps only ASCII digits, and one tests whether a string consists
 * entirely of common CJK ideographs.
 */
package com.hikvision.common.util;

import android.text.TextUtils;

/**
 * 字符串工具。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 取出文本中的全部数字，如 "2024年03月" 得 "202403"，"138-1234 5678" 得 "13812345678"。null 返回 ""。
     */
    public static String getDigitsFromText(String text) {
        // Only 0 to 9 are kept; full-width digits are removed too, so "１２" yields an empty string.
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /**
     * 字符串非空且全部由汉字（基本区 4E00-9FA5）组成。
     */
    public static boolean isChineseString(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The test runs per UTF-16 char, so a space or an ideograph from a later block makes
            // the result false.
            if (c < '\u4e00' || c > '\u9fa5') {
                return false;
            }
        }
        return true;
    }
}
