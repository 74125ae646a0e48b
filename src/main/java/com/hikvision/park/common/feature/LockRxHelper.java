package com.hikvision.park.common.feature;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.lock.LockController;

import f.a.b0.b;
import f.a.d0.f_2;
import f.a.u;
import f.a.x;

import java.util.concurrent.TimeUnit;

public class LockRxHelper {
    private LockController controller;

    public LockRxHelper(LockController controller) {
        this.controller = controller;
    }

    public b queryState(f_2<LockController.LockStatus> onNext) {
        // The controller gets the emitter and must call it exactly once with a status or an error;
        // a controller that never answers is ended by the timeout.
        return subscribe(u.a((x<LockController.LockStatus>) controller::queryState), onNext);
    }

    public void disconnect() {
        controller.disconnect();
    }

    public void connect(HikLock lock) {
        // Only the MAC and key are passed on; controllers that talk to a server ignore them.
        controller.connect(lock.getLockMac(), lock.getLockKey());
    }

    public b lock(f_2<LockController.LockStatus> onNext) {
        return subscribe(u.a((x<LockController.LockStatus>) controller::lock), onNext);
    }

    public b unlock(f_2<LockController.LockStatus> onNext) {
        return subscribe(u.a((x<LockController.LockStatus>) controller::unlock), onNext);
    }

    // 20 second timeout, then switch schedulers before delivering the status
    private b subscribe(u<LockController.LockStatus> observable,
                        f_2<LockController.LockStatus> onNext) {
        // Every lock call shares this chain: the status must arrive within 20 seconds, and onNext
        // runs on the scheduler set last rather than on the thread the controller answers from.
        return observable.b(20L, TimeUnit.SECONDS)
                .b(f.a.j0.b.b())
                .a(f.a.a0.b.a.a())
                .a(onNext);
    }
}
