/*
 * Reads the outcome of one Bluetooth lock callback: the success flag, a result code that picks the
 * error message, and the device state code used by the locked and valid checks.
 */
package com.hikvision.park.common.lock.bluetooth;

import app.brimelix.LockCommand;
import app.brimelix.ResultCode;

import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.taiyuan.R;

public class BtLockStatus implements LockController.LockStatus {
    private boolean success;
    private ResultCode state;
    private app.brimelix.LockController.LockStatus info;

    public BtLockStatus(boolean success, ResultCode state, app.brimelix.LockController.LockStatus info) {
        this.success = success;
        this.state = state;
        this.info = info;
    }

    @Override
    public int getErrorResId() {
        int res;
        if (state == ResultCode.NoSignal) {
            res = R.string.bt_lock_nosignal;
        } else if (state == ResultCode.Connect_TimeOut) {
            res = R.string.bt_lock_connect_timeout;
        } else if (state == ResultCode.UnlockFailed) {
            res = R.string.unlock_failed;
        } else if (state == ResultCode.LockFailed) {
            res = R.string.lock_failed;
        } else {
            // Any other result code, including null, falls back to the generic connection error
            // string.
            res = R.string.connect_bt_lock_error;
        }
        return res;
    }

    @Override
    public boolean isLocked() {
        // A state code of UnlockFailed counts as locked, just as Lock does; info must be non-null
        // here and in isOperationValid.
        return info.state == LockCommand.Lock.getCode() || info.state == LockCommand.UnlockFailed.getCode();
    }

    @Override
    public boolean isOperationValid() {
        return success && info.state != LockCommand.Unknown.getCode();
    }
}
