/*
 * Adapts a Bluetooth lock client to LockController by passing connect and disconnect straight
 * through and turning each client callback into a BtLockStatus.
 */
package com.hikvision.park.common.lock.bluetooth;

import com.hikvision.park.common.lock.LockController;

import io.reactivex.SingleEmitter;

public class BtLockController implements LockController {
    private app.brimelix.LockController btClient;

    public BtLockController(app.brimelix.LockController client) {
        this.btClient = client;
    }

    @Override
    public void connect(String address, String encode) {
        this.btClient.connect(address, encode);
    }

    @Override
    public void disconnect() {
        btClient.disconnect();
    }

    @Override
    public void queryState(SingleEmitter<LockStatus> vData) {
        // Status is read by ensuring the connection. Every callback ends in onSuccess, even when
        // success is false, so a failed Bluetooth operation shows up as an invalid BtLockStatus
        // rather than through onError.
        btClient.ensureConnected((success, resultCode, state) -> vData.onSuccess(new BtLockStatus(success, resultCode, (app.brimelix.LockController.LockStatus) state)));
    }

    @Override
    public void lock(SingleEmitter<LockStatus> vData) {
        btClient.lock((success, resultCode, state) -> vData.onSuccess(new BtLockStatus(success, resultCode, (app.brimelix.LockController.LockStatus) state)));
    }

    @Override
    public void unlock(SingleEmitter<LockStatus> vData) {
        btClient.unlock((success, resultCode, state) -> vData.onSuccess(new BtLockStatus(success, resultCode, (app.brimelix.LockController.LockStatus) state)));
    }
}
