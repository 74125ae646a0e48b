/*
 * Interprets a numeric lock state: 0 and 2 read as locked, 1 and 3 as unlocked but valid, and any
 * other value as invalid, always with the same error string.
 */
package com.hikvision.park.common.lock.zigbee;

import com.cloud.api.bean.ZigbeeState;
import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.taiyuan.R;

public class ZigbeeLockStatus implements LockController.LockStatus {
    private int lockState;

    public ZigbeeLockStatus(ZigbeeState state) {
        this.lockState = state.getLockState();
    }

    @Override
    public int getErrorResId() {
        return R.string.zigbee_connect_error;
    }

    @Override
    public boolean isLocked() {
        return lockState == 0 || lockState == 2;
    }

    // states 0 to 3 are the known lock states
    @Override
    public boolean isOperationValid() {
        return lockState == 0 ||
                lockState == 1 ||
                lockState == 2 ||
                lockState == 3;
    }
}
