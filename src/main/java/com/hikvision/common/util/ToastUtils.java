/*
 * Shows short toasts through one Toast held in a static field and cancels the previous toast
 * before each new one; the resource-id overload resolves the string and delegates.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 短时提示。success 为 true 的操作成功提示显示在屏幕中央，其它提示按系统默认位置显示。
 * 新提示会替换尚未消失的旧提示。
 */
public class ToastUtils {
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShortToast(Context context, int resId, boolean success) {
        showShortToast(context, context.getString(resId), success);
    }

    public static void showShortToast(Context context, CharSequence message, boolean success) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is used so the static toast keeps no reference to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (success) {
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }
}
