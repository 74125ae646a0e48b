package com.hikvision.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入合法性校验。
 */
public class InspectionUtils {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** 至少 8 位，同时含字母和数字，不含空白 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{8,}$");

    private InspectionUtils() {
    }

    /**
     * 11 位、以 1 开头的手机号。
     */
    public static boolean isPhoneNum(String phoneNum) {
        return !TextUtils.isEmpty(phoneNum) && PHONE.matcher(phoneNum).matches();
    }

    public static boolean isEmailAddress(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isPasswordQualified(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
