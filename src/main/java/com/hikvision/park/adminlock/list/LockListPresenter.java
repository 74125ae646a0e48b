/*
 * Fetches and deletes locks through apiService and pushes the results to the attached
 * LockListView. A successful delete always reloads the list.
 */
package com.hikvision.park.adminlock.list;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.base.BasePresenter;

import java.util.List;

/**
 * 锁列表逻辑处理
 */
public class LockListPresenter extends BasePresenter<LockListView> implements LockListMarker {
    private List<HikLock> locks;
    @Override
    protected void attachView(LockListView view) {
        super.attachView(view);
    }

    /**
     * 删除锁
     *
     * @param lockCode 锁唯一标示
     */
    public void deleteLock(String lockCode) {
        request(apiService.deleteLock(lockCode), bean -> {
            getView().showDeleteSuccess();
            // Reloading calls showLocks again, which rebuilds the adapter around the list without
            // the deleted lock.
            loadLocks();
        });
    }

    /**
     * 加载锁列表
     */
    public void loadLocks() {
        // The list is requested with the fixed argument "1". The response list is kept in locks
        // before it is shown.
        request(apiService.getUserLockList(String.valueOf(1)), response -> {
            locks = response.getList();
            getView().showLocks(locks);
        });
    }
}
