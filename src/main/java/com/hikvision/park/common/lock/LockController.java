/*
 * Common contract for a parking lock: connect and disconnect manage any link, and each operation
 * reports its LockStatus or an error through the emitter it is given.
 */
package com.hikvision.park.common.lock;

import io.reactivex.SingleEmitter;

public interface LockController {

    void connect(String address, String encode);

    void disconnect();

    void queryState(SingleEmitter<LockStatus> vData);

    void lock(SingleEmitter<LockStatus> vData);

    void unlock(SingleEmitter<LockStatus> vData);

    interface LockStatus {
        int getErrorResId();

        boolean isLocked();

        boolean isOperationValid();
    }
}
