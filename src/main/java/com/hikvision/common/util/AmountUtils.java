/*
 * Converts integer amounts in fen to yuan strings, either with two fixed decimals or with trailing
 * zeros removed.
 */
package com.hikvision.common.util;

import java.math.BigDecimal;

/**
 * 金额换算：服务端金额单位为分，界面显示为元。
 */
public class AmountUtils {

    private AmountUtils() {
    }

    /**
     * 分转元，保留两位小数，如 1250 得 "12.50"，500 得 "5.00"。
     */
    public static String fen2yuan(long fen) {
        return fen2yuan(fen, true);
    }

    /**
     * 分转元；keepTwoDecimals 为 false 时去掉末尾的 0，如 1250 得 "12.5"，1500 得 "15"。
     */
    public static String fen2yuan(long fen, boolean keepTwoDecimals) {
        // A scale of 2 makes the conversion exact, so 1250 becomes 12.50 with no floating-point
        // rounding.
        BigDecimal yuan = BigDecimal.valueOf(fen, 2);
        if (keepTwoDecimals) {
            return yuan.toPlainString();
        }
        // 1500 takes the integer branch and gives "15"; 1250 becomes 12.50, which
        // stripTrailingZeros turns into "12.5".
        return fen % 100 == 0 ? String.valueOf(fen / 100) : yuan.stripTrailingZeros().toPlainString();
    }
}
