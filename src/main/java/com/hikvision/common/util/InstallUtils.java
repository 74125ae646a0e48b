/*
 * Opens the system package installer for an APK given as a Uri by sending a new-task view intent
 * with the package-archive MIME type. On Android 7.0 and later, a file Uri is swapped for a
 * content Uri from the app's FileProvider, and the installer is granted read access to it.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装 APK。
 */
public class InstallUtils {

    private InstallUtils() {
    }

    /**
     * 打开系统安装界面。Android 7.0 起 file:// 地址不能交给其它应用，改由应用的
     * FileProvider（authority 为 "包名.provider"）提供 content:// 地址。
     */
    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets a non-Activity context, such as the application context, start
        // the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = apkUri;
        // Uris with other schemes, such as content, pass through unchanged and get no grant flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(apkUri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File(apkUri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
