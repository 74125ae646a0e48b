/*
 * Formats a distance as meters or kilometers using string resources.
 */
package com.hikvision.common.util;

import android.content.res.Resources;

import com.hikvision.common.R;

/**
 * 距离显示：不足 1000 米显示米，否则显示保留一位小数的公里。
 */
public class DistanceConverter {

    private DistanceConverter() {
    }

    public static String m2km(Resources resources, double meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 meters shows as 999.
            return resources.getString(R.string.common_distance_m_format, (int) meters);
        }
        // The value passes as a double, so 1500 meters gives 1.5 to the kilometer format.
        return resources.getString(R.string.common_distance_km_format, meters / 1000);
    }
}
