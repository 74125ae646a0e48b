/*
 * Derives the decade label from a birthday string.
 */
package com.hikvision.common.util;

import android.text.TextUtils;

/**
 * 年龄相关工具。
 */
public class AgeUtils {

    private AgeUtils() {
    }

    /**
     * 由 yyyyMMdd 格式的生日得到年代称谓中的数字，如 "19900305" 得 "90"（90后），"20031201" 得 "00"。
     * 生日为空或不足 4 位时返回 ""。
     */
    public static String birthdayToGeneralAge(String birthday) {
        if (TextUtils.isEmpty(birthday) || birthday.length() < 4) {
            return "";
        }
        // The first four characters must be digits, or parseInt throws NumberFormatException.
        int year = Integer.parseInt(birthday.substring(0, 4));
        // For "19900305": 1990 % 100 = 90, then / 10 * 10 = 90, giving "90"; for 2003, the value
        // is 0, which %02d pads to "00".
        return String.format("%02d", year % 100 / 10 * 10);
    }
}
