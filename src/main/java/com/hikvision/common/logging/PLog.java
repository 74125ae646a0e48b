/*
 * Static logger that sends every message to android.util.Log under one tag; messages are passed
 * through String.format only when arguments are given.
 */
package com.hikvision.common.logging;

import android.util.Log;

/**
 * 应用日志，统一使用 initLogger 设置的 tag 输出到 android.util.Log。
 * 带参数时 msg 作为 String.format 的格式串，如 PLog.d("state %d", state)。
 */
public class PLog {
    /**
     * Used until initLogger sets another tag.
     */
    private static String sTag = "PLog";

    private PLog() {
    }

    public static void initLogger(String tag) {
        sTag = tag;
    }

    public static void d(String msg, Object... args) {
        Log.d(sTag, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(sTag, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(sTag, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(sTag, format(msg, args));
    }

    public static void e(Throwable throwable) {
        // String.valueOf turns a null throwable into "null" instead of failing.
        Log.e(sTag, String.valueOf(throwable), throwable);
    }

    private static String format(String msg, Object... args) {
        // With no args, msg is used literally, so a '%' in it cannot break formatting and a null
        // msg logs as "null"; with args, a format string that does not fit them throws.
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
