package com.hikvision.park.common.feature;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.lock.LockController;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LockRxHelper {
    private LockController controller;

    public LockRxHelper(LockController controller) {
        this.controller = controller;
    }

    public Disposable queryState(Consumer<LockController.LockStatus> onNext, Consumer<Throwable> onError) {
        // The controller gets the emitter and must call it exactly once with a status or an error;
        // a controller that never answers is ended by the timeout.
        return subscribe(Single.create((SingleOnSubscribe<LockController.LockStatus>) controller::queryState), onNext, onError);
    }

    public void disconnect() {
        controller.disconnect();
    }

    public void connect(HikLock lock) {
        // Only the MAC and key are passed on; controllers that talk to a server ignore them.
        controller.connect(lock.getLockMac(), lock.getLockKey());
    }

    public Disposable lock(Consumer<LockController.LockStatus> onNext, Consumer<Throwable> onError) {
        return subscribe(Single.create((SingleOnSubscribe<LockController.LockStatus>) controller::lock), onNext, onError);
    }

    public Disposable unlock(Consumer<LockController.LockStatus> onNext, Consumer<Throwable> onError) {
        return subscribe(Single.create((SingleOnSubscribe<LockController.LockStatus>) controller::unlock), onNext, onError);
    }

    // 20 second timeout, then switch schedulers before delivering the status
    private Disposable subscribe(Single<LockController.LockStatus> observable,
                        Consumer<LockController.LockStatus> onNext, Consumer<Throwable> onError) {
        // Every lock call shares this chain: the status must arrive within 20 seconds, and onNext
        // (or onError, with the controller's error or a TimeoutException) runs on the scheduler set
        // last rather than on the thread the controller answers from.
        return observable.timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
