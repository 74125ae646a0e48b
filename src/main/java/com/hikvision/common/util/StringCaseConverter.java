/*
 * Converts full-width characters to their half-width forms in one pass over a copied char array
 * and leaves all other characters as they are.
 */
package com.hikvision.common.util;

/**
 * 全角/半角转换。
 */
public class StringCaseConverter {

    private StringCaseConverter() {
    }

    /**
     * 全角转半角（DBC case）：全角空格转为空格，其它全角 ASCII 字符（FF01-FF5E）转为对应半角字符。null 原样返回。
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uff01' && chars[i] <= '\uff5e') {
                // Full-width forms sit a fixed 0xFEE0 above ASCII, so U+FF21 minus 0xFEE0 is 0x41,
                // which is 'A'.
                chars[i] = (char) (chars[i] - 0xfee0);
            }
        }
        return new String(chars);
    }
}
