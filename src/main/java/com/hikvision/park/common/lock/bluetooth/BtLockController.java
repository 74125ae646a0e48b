package com.hikvision.park.common.lock.bluetooth;

import app.ble.lock.BrimeLixClient;

import com.hikvision.park.common.lock.LockController;

import f.a.v;

public class BtLockController implements LockController {
    private BrimeLixClient btClient;

    public BtLockController(BrimeLixClient client) {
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
    public void queryState(v<LockStatus> vData) {
        // The query only makes sure the lock is connected; the state it returns becomes the
        // status.
        btClient.ensureConnected((success, resultCode, state) -> vData.a(new BtLockStatus(success, resultCode, (BrimeLixClient.LockInfo) state)));
    }

    @Override
    public void lock(v<LockStatus> vData) {
        // The lock reports its state after the command, so callers can check isLocked instead of
        // trusting success alone.
        btClient.lock((success, resultCode, state) -> vData.a(new BtLockStatus(success, resultCode, (BrimeLixClient.LockInfo) state)));
    }

    @Override
    public void unlock(v<LockStatus> vData) {
        btClient.unlock((success, resultCode, state) -> vData.a(new BtLockStatus(success, resultCode, (BrimeLixClient.LockInfo) state)));
    }
}
