/*
 * Shows a non-cancellable confirm dialog that fills a format string with the permission name, then
 * passes the user's choice to a RationaleListener.
 */
package com.hikvision.park.common.util;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

/**
 * 再次申请权限前，向用户说明申请原因
 */
public class PermissionRationaleHelper {

    /**
     * @param permission 申请的权限
     * @param listener   用户同意继续申请时回调 true，拒绝时回调 false
     */
    public static void showRationaleDialog(Context context, FragmentManager fragmentManager,
                                           String permission, RationaleListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.disableCancel();
        // The permission string fills the placeholder of permission_rationale_format.
        dialog.setContent(context.getString(R.string.permission_rationale_format, permission));
        dialog.setButtonTexts(context.getString(R.string.cancel),
                context.getString(R.string.open_permission));
        // The method reference forwards ConfirmDialog's boolean result unchanged as allowRequest.
        dialog.setOnConfirmListener(listener::onResult);
        dialog.show(fragmentManager, null);
    }

    public interface RationaleListener {
        void onResult(boolean allowRequest);
    }
}
