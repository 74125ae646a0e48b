/*
 * Stand-in for the Baidu Map SDK's BaiduMapRoutePlan: hands a driving route to an installed map app
 * through a "baidumap://map/direction" intent; with no app to take it, nothing happens.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("origin", "latlng:" + option.startPoint.latitude + ","
                        + option.startPoint.longitude + "|name:" + option.startName)
                .appendQueryParameter("destination", "latlng:" + option.endPoint.latitude + ","
                        + option.endPoint.longitude + "|name:" + option.endName)
                .appendQueryParameter("mode", "driving").build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
