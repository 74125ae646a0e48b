/*
 * Loads the native signjni library once, when the class initializes, and exposes a lazily created
 * singleton whose sign method forwards context, tag and body to the native getSign.
 */
package com.cloud.api;

import android.content.Context;

public class SignJni {
    private static class InstanceHolder {
        private static final SignJni instance = new SignJni();
    }

    static {
        System.loadLibrary("signjni");
    }

    public static SignJni getInstance() {
        return InstanceHolder.instance;
    }

    public String sign(Context con, String tag, String body) {
        return getSign(con, tag, body);
    }

    public native String getSign(Object obj, String str, String str2);
}
