/*
 * Recursive deletion: deleteFile and deleteAllChildFiles call each other to clear a directory
 * tree.
 */
package com.hikvision.common.util;

import java.io.File;

/**
 * 文件删除工具。
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件；若为目录则连同其中所有内容一起删除。
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children are removed first because File.delete fails on a non-empty directory.
            deleteAllChildFiles(file);
        }
        // The result reflects only this file; failures on children show only as this delete
        // failing.
        return file.delete();
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留。
     */
    public static void deleteAllChildFiles(File dir) {
        // listFiles returns null for a non-directory or on an I/O error, and both cases are
        // skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }
}
