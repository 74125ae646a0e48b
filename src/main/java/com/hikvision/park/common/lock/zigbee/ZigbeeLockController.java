package com.hikvision.park.common.lock.zigbee;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ZigbeeState;

import com.hikvision.park.common.lock.LockController;

import f.a.b0.b;
import f.a.v;
import f.a.w;

/**
 * Drives the lock through the cloud API for the lock's park and berth.
 */
public class ZigbeeLockController implements LockController {
    private CloudApi api;
    private HikLock lock;

    public ZigbeeLockController(CloudApi api, HikLock lock) {
        this.api = api;
        this.lock = lock;
    }

    @Override
    public void connect(String address, String encode) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void queryState(v<LockStatus> vData) {
        api.getZigbeeState(lock.getParkId(), lock.getBerthNo())
                .a(new w<ZigbeeState>() {
                    @Override
                    public void onSubscribe(b d) {

                    }

                    @Override
                    public void a(ZigbeeState state) {
                        vData.a(new ZigbeeLockStatus(state));
                    }

                    @Override
                    public void onError(Throwable e) {
                        vData.onError(e);
                    }
                });
    }

    @Override
    public void lock(v<LockStatus> vData) {
        // Appeal type 1 asks for locking.
        api.submitAppeal(lock.getParkId(), lock.getBerthNo(), 1)
                .a(new w<BaseBean>() {
                    @Override
                    public void onSubscribe(b d) {

                    }

                    @Override
                    public void a(BaseBean baseBean) {
                        // The server answers with no lock state, so state 0 (locked) is assumed
                        // after a successful request.
                        vData.a(new ZigbeeLockStatus(new ZigbeeState(0)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        vData.onError(e);
                    }
                });
    }

    @Override
    public void unlock(v<LockStatus> vData) {
        // Appeal type 2 asks for unlocking.
        api.submitAppeal(lock.getParkId(), lock.getBerthNo(), 2)
                .a(new w<BaseBean>() {
                    @Override
                    public void onSubscribe(b d) {

                    }

                    @Override
                    public void a(BaseBean baseBean) {
                        // State 1 (not locked) is assumed, as for lock.
                        vData.a(new ZigbeeLockStatus(new ZigbeeState(1)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        vData.onError(e);
                    }
                });
    }
}
