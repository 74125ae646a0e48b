/*
 * On the user's confirmation, starts a permission check for the fragment; PermissionResultListener
 * then dials the stored phoneNumber when granted or shows the settings prompt when denied.
 */
package com.hikvision.park.park.complain;

import com.hikvision.common.util.PermissionUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;

class CallConfirmListener implements ConfirmDialog.OnConfirmListener {

    final ComplainDetailFragment fragment;
    final String phoneNumber;

    CallConfirmListener(ComplainDetailFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if (confirm) {
            PermissionUtils.checkPermissionStatus(fragment, 1,
                    new PermissionResultListener(this));
        }
    }
}
