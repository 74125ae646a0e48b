/*
 * Formats a byte count as whole kilobytes below 1 MiB, else megabytes to one decimal: 1536 gives
 * "1K", 1572864 gives "1.5M".
 */
package com.hikvision.common.util;

public class SizeConverter {
    private static final long KB_1024 = 1024L;

    public static String formatDataSize(long dataSize) {
        String ret;
        if (dataSize < KB_1024 * 1024) {
            ret = String.format("%dK", dataSize / KB_1024);
        } else {
            ret = String.format("%.1fM", dataSize / (double)(KB_1024 * 1024));
        }
        return ret;
    }
}
