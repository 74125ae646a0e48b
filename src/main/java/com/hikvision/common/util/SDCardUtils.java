/*
 * Builds a per-app storage path, preferring the app-specific external files directory and falling
 * back to the internal files directory.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径工具。
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用在外部存储上的专属目录下的 dirName 目录（无需存储权限，卸载时随应用删除）；
     * 外部存储不可用时改用内部存储的 files 目录。返回的路径不以分隔符结尾。
     */
    public static String getApplicationSDCardPath(Context context, String dirName) {
        // getExternalFilesDir can return null even when storage is mounted, so both cases fall
        // through to getFilesDir. The dirName directory itself is not created here.
        File base = isSDCardMounted() ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, dirName).getAbsolutePath();
    }
}
