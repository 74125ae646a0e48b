/*
 * Validates phone number, email and password strings with precompiled patterns; null or empty
 * input always fails.
 */
package com.hikvision.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入合法性校验。
 */
public class InspectionUtils {
    /**
     * Exactly 11 digits starting with 1, so text containing spaces, such as "138 1234 5678" from
     * PhoneTextWatcher, fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** 6-16 位字母和数字组合，与提示 password_pattern_illegal 一致 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");

    private InspectionUtils() {
    }

    /**
     * 11 位、以 1 开头的手机号。
     */
    public static boolean isPhoneNum(String phoneNum) {
        // TextUtils.isEmpty also covers null, so the matcher never sees a null string.
        return !TextUtils.isEmpty(phoneNum) && PHONE.matcher(phoneNum).matches();
    }

    public static boolean isEmailAddress(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * The pattern's lookaheads require at least one letter and one digit, so "abc123" passes while
     * "123456" fails.
     */
    public static boolean isPasswordQualified(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
