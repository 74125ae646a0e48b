/*
 * Opens driving directions from a start point to a destination in an installed map app. The Baidu
 * map route planner from the bundled library takes the coordinates unchanged. The other app is
 * reached through a custom URI and gets coordinates that first pass through convertCoordinate.
 */
package com.hikvision.park.common.feature;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.hikvision.common.R;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AppUtils;

public class NaviLauncher {

    public static void navigateToDestination(Context context, String startAddr, double startLat, double startLng,
                                             String destAddr, double destLat, double destLng) {
        // The second app is chosen only when the Baidu app is missing and the second package is
        // installed; with neither installed, the Baidu route planner is still called.
        if (AppUtils.isAppInstalled(context, "com.baidu.BaiduMap") ||
                !AppUtils.isAppInstalled(context, "com.autonavi.minimap")) {
            RouteParaOption option = new RouteParaOption().startPoint(new LatLng(startLat, startLng)).startName
                    (startAddr).endPoint(new LatLng(destLat, destLng)).endName(destAddr);
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(option, context);
        } else {
            double[] srcXy = convertCoordinate(startLat, startLng);
            double[] destXy = convertCoordinate(destLat, destLng);
            Intent intent = new Intent();
            // Addresses are URL encoded before concatenation, so characters such as & or # in an
            // address do not change how the query string is read.
            String uri = "androidamap://route?sourceApplication=" + context.getResources().getString(R.string
                    .app_name) + "&slat=" + srcXy[0] + "&slon=" + srcXy[1] + "&sname=" + Uri.encode(startAddr) + "&dlat=" + destXy[0]
                    + "&dlon=" + destXy[1] + "&dname=" + Uri.encode(destAddr) + "&dev=0&m=0&t=2";
            intent.setData(Uri.parse(uri));
            // Without an activity that can handle the URI, startActivity would throw, so the call
            // is skipped and only a warning is logged.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                PLog.w("Start navi fail");
            }
        }
    }

    /**
     * Shifts the point by fixed offsets, converts it to polar form with small sine and cosine
     * corrections on radius and angle, and returns latitude first and longitude second, the order
     * the URI reads them as slat and slon.
     */
    private static double[] convertCoordinate(double lat, double lng) {
        lng = lng - 0.0065;
        lat = lat - 0.006;
        double z = Math.sqrt(lng * lng + lat * lat) - 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) - 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        double gbLng =  z * Math.cos(theta);
        double gbLat = z * Math.sin(theta);
        return new double[]{gbLat, gbLng};
    }
}
