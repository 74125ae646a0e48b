/*
 * Stand-in for the Baidu Map SDK's SDKInitializer (the SDK is not served by any registry): keeps the
 * application context through which the map stand-ins load icons, and the coordinate type.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** Stand-in only: the context given to initialize(), null before it. */
    public static Context getContext() {
        return context;
    }
}
