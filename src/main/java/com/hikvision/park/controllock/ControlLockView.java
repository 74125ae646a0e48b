/*
 * Callbacks the presenter uses to switch the control screen between its connecting, failure,
 * Bluetooth-tip and lock-state displays.
 */
package com.hikvision.park.controllock;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.lock.LockController;

public interface ControlLockView {

    void showOpenBluetoothTip();

    void showLockState(LockController.LockStatus status);

    void showConnectError(int errorResId);

    void showConnecting();

    void showConnectTimeout();

    void showLockStateDialog(HikLock lock, int targetState);

}
