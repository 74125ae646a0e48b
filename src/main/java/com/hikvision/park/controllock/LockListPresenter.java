/*
 * Fetches the lock list with getUserLockList("0"), keeps the response list in locks and hands it
 * to the view's showLockList. attachView only defers to the base class.
 */
package com.hikvision.park.controllock;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.base.BasePresenter;

import java.util.List;

public class LockListPresenter extends BasePresenter<LockListView> implements LockListContract {

    private List<HikLock> locks;

    @Override
    protected void attachView(LockListView view) {
        super.attachView(view);
    }

    public void loadLocks() {
        request(apiService.getUserLockList(String.valueOf(0)), response -> {
            locks = response.getList();
            getView().showLockList(locks);
        });
    }
}
