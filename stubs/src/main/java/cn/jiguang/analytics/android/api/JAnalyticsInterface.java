/*
 * Stand-in for JAnalytics' JAnalyticsInterface (an analytics service no registry serves). Nothing is
 * sent: page views and events are written to the log (tag "JAnalytics") once init has run.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";
    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void onPageStart(Context context, String pageName) {
        record("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("page end " + pageName);
    }

    public static void onEvent(Context context, Event event) {
        record(event.toString());
    }

    private static void record(String what) {
        if (initialized) {
            Log.i(TAG, what);
        }
    }
}
