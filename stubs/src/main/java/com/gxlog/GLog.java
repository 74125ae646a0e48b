/*
 * Stand-in for the com.gxlog GLog logger (not served by any registry): writes to android.util.Log.
 */
package com.gxlog;

import android.util.Log;

public class GLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
