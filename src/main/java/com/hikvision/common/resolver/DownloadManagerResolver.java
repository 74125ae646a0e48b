/*
 * Checks whether the system download provider package is enabled, and opens its settings so the
 * user can turn it back on. Both methods use the same package name constant.
 */
package com.hikvision.common.resolver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统下载管理器（com.android.providers.downloads）可能被用户停用，停用后 DownloadManager 无法下载。
 */
public class DownloadManagerResolver {
    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    private DownloadManagerResolver() {
    }

    /**
     * 下载管理器是否可用；未安装也视为不可用。
     */
    public static boolean isDownloadManagerEnable(Context context) {
        try {
            // PackageManager throws IllegalArgumentException for a package that does not exist,
            // which is handled below.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
            // Only the three disabled states count as unusable, so both DEFAULT and ENABLED are
            // treated as enabled.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // An absent package is treated the same as a disabled one.
            return false;
        }
    }

    /**
     * 打开下载管理器的应用详情页，由用户启用；详情页打不开时打开应用列表。
     */
    public static void enableDownloadManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general application list when the detail page cannot be opened; a
            // failure here propagates.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
