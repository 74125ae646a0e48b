/*
 * Reads a text resource, either a named file under assets or a raw resource by id, into one
 * string. Both methods open a stream, read it line by line through a BufferedReader and close the
 * reader in finally. They return null on a null context or an IOException, which is printed rather
 * than thrown.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 资源管理工具类，如读取raw或assets文件夹下的资源。
 */
public class ResourceUtils {
    /**
     * Utility class constructor.
     *
     * @throws AssertionError always
     */
    private ResourceUtils() {
        // Throwing here makes any instantiation fail, even one made through reflection.
        throw new AssertionError();
    }

    /**
     * 获取assets文件夹下的string。
     */
    public static String getFileFromAssets(Context context, String rawFileName) {
        // A null or empty name returns null without touching the asset manager.
        if (context == null || TextUtils.isEmpty(rawFileName)) {
            return null;
        }
        StringBuilder builder = new StringBuilder("");
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources().getAssets()
                    .open(rawFileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Lines are appended with no separator, so a file with lines "a" and "b" yields
                // "ab".
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the outer reader also closes the asset stream it wraps; a failure here is
            // only printed and does not change the returned value.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getFileFromRaw(Context context, int id) {
        if (context == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources().openRawResource(id));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
                // Unlike the assets variant, each line keeps a trailing newline, so lines "a" and
                // "b" yield "a\nb\n".
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
