/*
 * Opens this app's system detail settings page and falls back to the main Settings screen when no
 * activity handles the detail page.
 */
package com.hikvision.common.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，让用户手动开启被拒绝的权限；设置页打不开时退回系统设置首页。
 */
public class OpenPermissionSettingHelper {

    public void openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same flags are copied so the fallback also works from a non-Activity context; if
            // it also fails, the exception propagates.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS)
                    .addFlags(intent.getFlags()));
        }
    }
}
