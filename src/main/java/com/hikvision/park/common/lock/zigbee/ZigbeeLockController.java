/*
 * Drives a lock through cloud API calls keyed by the park id and berth number of the HikLock given
 * at construction, so connect and disconnect have nothing to do and their arguments are ignored.
 * queryState wraps the returned ZigbeeState. lock and unlock send a control request and, on
 * success, report a fixed state instead of reading the lock again. Each API error goes to the
 * emitter's onError.
 */
package com.hikvision.park.common.lock.zigbee;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ZigbeeState;

import com.hikvision.park.common.lock.LockController;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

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
    public void queryState(SingleEmitter<LockStatus> vData) {
        // No scheduler is set here, so the request runs wherever the caller subscribes;
        // LockRxHelper moves it to the io scheduler.
        api.getZigbeeState(lock.getParkId(), lock.getBerthNo())
                .subscribe(new SingleObserver<ZigbeeState>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ZigbeeState state) {
                        vData.onSuccess(new ZigbeeLockStatus(state));
                    }

                    @Override
                    public void onError(Throwable e) {
                        vData.onError(e);
                    }
                });
    }

    @Override
    public void lock(SingleEmitter<LockStatus> vData) {
        api.controlZigbeeLock(lock.getParkId(), lock.getBerthNo(), 1)
                .subscribe(new SingleObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // State 0 makes ZigbeeLockStatus report locked and valid, whatever the
                        // response body holds.
                        vData.onSuccess(new ZigbeeLockStatus(new ZigbeeState(0)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        vData.onError(e);
                    }
                });
    }

    @Override
    public void unlock(SingleEmitter<LockStatus> vData) {
        api.controlZigbeeLock(lock.getParkId(), lock.getBerthNo(), 2)
                .subscribe(new SingleObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // State 1 makes ZigbeeLockStatus report unlocked and valid.
                        vData.onSuccess(new ZigbeeLockStatus(new ZigbeeState(1)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        vData.onError(e);
                    }
                });
    }
}
