package com.hikvision.park.common.lock;

import f.a.v;

public interface LockController {

    /**
     * Controllers that need no connection may leave connect and disconnect empty.
     */
    void connect(String address, String encode);

    void disconnect();

    /**
     * Implementations must signal vData with one status or an error.
     */
    void queryState(v<LockStatus> vData);

    void lock(v<LockStatus> vData);

    void unlock(v<LockStatus> vData);

    interface LockStatus {
        int getErrorResId();

        boolean isLocked();

        boolean isOperationValid();
    }
}
