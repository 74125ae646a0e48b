/*
 * Connects to one lock and raises or lowers it on behalf of ControlLockView. setLock must be
 * called first: it picks a Bluetooth controller for lock type 1 and a ZigBee controller otherwise,
 * and wraps it in a LockRxHelper that connect, toggleLock and release all use. Results arrive in
 * three consumers: connectObserver for the first state query, stateObserver for lock and unlock,
 * and errorObserver for failures.
 */
package com.hikvision.park.controllock;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.feature.LockRxHelper;
import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.common.lock.bluetooth.BtLockController;
import com.hikvision.park.common.lock.zigbee.ZigbeeLockController;
import com.hikvision.park.common.util.BluetoothUtils;
import com.hikvision.park.taiyuan.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeoutException;

public class ControlLockPresenter extends BasePresenter<ControlLockView> implements ControlLockContract {

    private LockRxHelper lockManager;
    /**
     * 1 after a lock request and 2 after an unlock request; stateObserver hands it to the dialog
     * for ZigBee locks.
     */
    private int targetState;
    private HikLock lock;

    public void setLock(HikLock lock) {
        this.lock = lock;
        LockController lockController;
        if (this.lock.getLockType() == 1) {
            lockController = new BtLockController(
                    new app.brimelix.LockController(getContext()));
        } else {
            lockController = new ZigbeeLockController(apiService, lock);
        }
        lockManager = new LockRxHelper(lockController);
    }

    public void connect(HikLock lock, Integer lockType, boolean enableBluetoothIfOff) {
        getView().showConnecting();
        // The type check uses the lock from setLock; the parameter is only passed on to
        // lockManager.connect.
        if (this.lock.getLockType() == 1) {
            if (!BluetoothUtils.isBluetoothEnabled()) {
                // With Bluetooth off nothing is queried: the view shows the timeout state, plus
                // the tip when it was requested.
                getView().showConnectTimeout();
                if (enableBluetoothIfOff) {
                    getView().showOpenBluetoothTip();
                }
                return;
            }
            // Only Bluetooth locks get an explicit connect before the state query; ZigBee locks go
            // straight to queryState.
            lockManager.connect(lock);
        }
        addDisposable(lockManager.queryState(connectObserver, errorObserver));
    }

    public void toggleLock(boolean lock) {
        if (this.lock.getLockType() == 1
                && !BluetoothUtils.isBluetoothEnabled()) {
            getView().showOpenBluetoothTip();
            return;
        }
        // stateObserver or errorObserver hides this loading indicator again.
        getMvpView().showLoading();
        Disposable disposable;
        // The parameter hides the lock field: false unlocks with target 2, and true locks with
        // target 1.
        if (!lock) {
            targetState = 2;
            disposable = lockManager.unlock(stateObserver, errorObserver);
        } else {
            targetState = 1;
            disposable = lockManager.lock(stateObserver, errorObserver);
        }
        addDisposable(disposable);
    }

    public void release() {
        lockManager.disconnect();
    }

    private Consumer<LockController.LockStatus> connectObserver = new Consumer<LockController.LockStatus>() {
        @Override
        public void accept(LockController.LockStatus status) {
            if (status.isOperationValid()) {
                getView().showLockState(status);
            } else {
                getView().showConnectError(status.getErrorResId());
                // An invalid state ends the session by disconnecting.
                lockManager.disconnect();
            }
        }
    };

    private Consumer<Throwable> errorObserver = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            getMvpView().hideLoading();
            // Only a TimeoutException leads to the timeout screen; any other error shows
            // R.string.zigbee_connect_error. Either way the connection is closed.
            if (e instanceof TimeoutException) {
                getView().showConnectTimeout();
            } else {
                getView().showConnectError(R.string.zigbee_connect_error);
            }
            lockManager.disconnect();
        }
    };

    private Consumer<LockController.LockStatus> stateObserver = new Consumer<LockController.LockStatus>() {
        @Override
        public void accept(LockController.LockStatus status) {
            getMvpView().hideLoading();
            if (status.isOperationValid()) {
                // ZigBee locks (type 2) get a dialog that checks the final state against
                // targetState; other locks show the returned state directly.
                if (lock.getLockType() == 2) {
                    getView().showLockStateDialog(lock, targetState);
                } else {
                    getView().showLockState(status);
                }
            } else {
                getView().showConnectError(status.getErrorResId());
                lockManager.disconnect();
            }
        }
    };
}
