/*
 * Computes MD5 digests of a UTF-8 string or of a file's contents and renders them as 32 lowercase
 * hex digits. Both entry points get a fresh MessageDigest from newDigest and format the result
 * with toHex, and a read failure yields an empty string.
 */
package com.hikvision.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制串。
 */
public class MD5Utils {

    private MD5Utils() {
    }

    /**
     * 字符串（UTF-8）的 MD5；null 返回 ""。
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        MessageDigest digest = newDigest();
        return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 文件内容的 MD5；读取失败返回 ""。
     */
    public static String getMD5(File file) {
        MessageDigest digest = newDigest();
        // The file is streamed in 8 KB chunks, so memory use stays fixed whatever the file size;
        // an unreadable or missing file ends in the catch.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            return "";
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as ff; %02x
            // pads a value of 10 to 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
