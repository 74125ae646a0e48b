/*
 * Callbacks that LockListPresenter uses to hand loaded locks and delete results to
 * LockListFragment, which implements it.
 */
package com.hikvision.park.adminlock.list;

import com.cloud.api.bean.HikLock;

import java.util.List;

public interface LockListView {
    /**
     * 显示锁列表
     *
     * @param locks 锁列表数据
     */
    void showLocks(List<HikLock> locks);

    /**
     * 提示删除成功
     */
    void showDeleteSuccess();
}
