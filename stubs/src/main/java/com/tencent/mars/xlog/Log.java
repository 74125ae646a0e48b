/*
 * Stand-in for Tencent Mars xlog's Log (not served by any registry): writes to android.util.Log.
 */
package com.tencent.mars.xlog;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
