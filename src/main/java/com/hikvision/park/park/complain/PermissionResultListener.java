package com.hikvision.park.park.complain;

import com.hikvision.common.util.PermissionUtils;

/**
 * Maps the permission check outcome onto the fragment: status 1 opens the settings prompt, status
 * 2 dials the stored number.
 */
class PermissionResultListener implements PermissionUtils.OnPermissionStateListener {

    final CallConfirmListener listener;

    PermissionResultListener(CallConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionStateListener(int permission, int status) {
        // 1: ask the user to open the permission, 2: place the call
        if (status == 1) {
            listener.fragment.showPermissionDialog();
        } else if (status == 2) {
            listener.fragment.callPhone(listener.phoneNumber);
        }
    }
}
