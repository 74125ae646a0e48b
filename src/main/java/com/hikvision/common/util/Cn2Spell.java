/*
 * Gives the lowercase first pinyin letter of a string's first character. ASCII characters and
 * characters that GBK cannot encode in two bytes are returned as they are; a short list of
 * second-level characters is looked up directly; other characters are placed by their GB2312
 * section and position code into letter ranges.
 */
package com.hikvision.common.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。一级汉字在 GB2312 中按拼音排序，由区位码所在区间即可得到声母首字母。
 * 二级汉字按部首排序，只收录地名常用的少数几个（SECOND_LEVEL），其余字符按原样保留。
 */
public class Cn2Spell {
    // GBK 与 GB2312 对汉字的编码相同，且在各平台都可用
    private static final Charset GBK = Charset.forName("GBK");
    /** 各首字母在 GB2312 一级汉字中的起始区位码，最后一项为一级汉字结束位置 */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};
    /**
     * Contains 23 letters, with no i, u or v; LETTERS[i] covers codes from SECTION_STARTS[i] up to
     * but not including SECTION_STARTS[i + 1].
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    /** 地名常用的二级汉字及其首字母，字与字母成对排列 */
    private static final String SECOND_LEVEL = "亳b衢q漯l濮p泸l儋d邳p鄞y嵊s涿z荥x郫p邛q崂l莒j濉s潢h蕲q泗s溧l邕y沭s郓y婺w圳z邺y鄱p";

    private Cn2Spell() {
    }

    /**
     * 取第一个字拼音的首字母（小写），如 "北京" 得 "b"。
     */
    public static String getPinYinFirstLetter(String chinese) {
        if (chinese == null || chinese.isEmpty()) {
            return "";
        }
        // Only the first character is converted; the rest of the string is ignored.
        return String.valueOf(firstLetter(chinese.charAt(0)));
    }

    private static char firstLetter(char ch) {
        // Returning ASCII here also keeps the indexOf below from matching one of the Latin letters
        // stored in SECOND_LEVEL.
        if (ch < 0x80) {
            return ch;
        }
        int index = SECOND_LEVEL.indexOf(ch);
        if (index >= 0) {
            // In SECOND_LEVEL, each character is followed by its letter.
            return SECOND_LEVEL.charAt(index + 1);
        }
        byte[] bytes = String.valueOf(ch).getBytes(GBK);
        // A character GBK cannot encode becomes a single '?' byte, so anything that is not two
        // bytes is left as it is.
        if (bytes.length != 2) {
            return ch;
        }
        // Each byte minus 160 gives section and position; bytes 0xB0 and 0xA1 give (176 - 160) *
        // 100 + (161 - 160) = 1601, the first start, so 'a'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            // Codes at or past the last entry match no range and fall through to return the
            // character unchanged.
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return ch;
    }
}
