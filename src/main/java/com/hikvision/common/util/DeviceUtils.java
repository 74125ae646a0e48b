/*
 * Reads a device identifier and the build brand and model strings.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息。
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 设备标识，取 ANDROID_ID（无需权限，每个应用签名与设备组合唯一），取不到时返回 ""。
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings.Secure becomes "", so callers never receive null.
        return id == null ? "" : id;
    }

    public static String getPhoneBrand() {
        // BRAND is the marketing brand, and MODEL below is the end-user model name.
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
