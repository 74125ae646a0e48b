/*
 * Converts dp and sp sizes to pixels using the given resources' display metrics.
 */
package com.hikvision.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸单位换算。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Resources resources, float dp) {
        // The cast truncates toward zero; 1.5dp at density 1.5 is 2.25px, which gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int sp2px(Resources resources, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
