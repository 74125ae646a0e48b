package com.hikvision.park.park.complain;

import com.hikvision.common.util.PermissionUtils;

/**
 * Maps the permission check outcome onto the fragment: denied opens the settings prompt, granted
 * dials the stored number.
 */
class PermissionResultListener implements PermissionUtils.OnPermissionStateListener {

    final CallConfirmListener listener;

    PermissionResultListener(CallConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionStateListener(int permission, int status) {
        // Denied: ask the user to open the permission; granted: place the call
        if (status == PermissionUtils.STATE_DENIED) {
            listener.fragment.showPermissionDialog();
        } else if (status == PermissionUtils.STATE_GRANTED) {
            listener.fragment.callPhone(listener.phoneNumber);
        }
    }
}
