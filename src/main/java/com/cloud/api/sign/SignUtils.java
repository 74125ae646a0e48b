/*
 * Supplies random request values and MD5 signatures over request parameters. The parameters are
 * copied into a TreeMap first, so the signature does not depend on the order of the caller's map.
 */
package com.cloud.api.sign;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Random values and signatures of the signed requests (fields sr, ts, ..., sign).
 */
public class SignUtils {
    private static final Random RANDOM = new Random();

    public static int nextRandom() {
        // The result lies between 0 and Integer.MAX_VALUE - 1 and is never negative.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /**
     * Lower-case hex MD5 of the pairs sorted by key and joined as "k1=v1&k2=v2".
     */
    public static String sign(Context context, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Keys are sorted in natural String order, so {ts=5, sr=9} is signed as "sr=9&ts=5"; a
        // null key makes the TreeMap copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // OR-ing with 0x100 always gives three hex digits, so substring(1) keeps exactly
                // two; byte 0x0a becomes "0a", not "a".
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
