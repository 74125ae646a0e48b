/*
 * Presenter behind ModifyLockFragment. loadLock fetches the lock once, caches it, and passes it to
 * the view only when its role type is 1. modifyLock sends the new alias and address, then tells
 * the view the change succeeded.
 */
package com.hikvision.park.adminlock.detail;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

public class ModifyLockPresenter extends BasePresenter<ModifyLockView> implements
        ModifyLockPresenterType {

    private HikLock lock;

    @Override
    protected void attachView(ModifyLockView view) {
        super.attachView(view);
    }


    public void loadLock(String lockCode) {
        // Once a lock is cached, later calls make no request and do not call showLock again.
        if (lock != null) {
            return;
        }
        request(apiService.getHikLock(lockCode), lockDetail -> {
            this.lock = lockDetail;
            if (null == lockDetail.getRoleType()) {
                PLog.e(" lock type is null!");
                return;
            }

            if (lockDetail.getRoleType() == 1) {
                getView().showLock(lockDetail);
            } else if (lockDetail.getRoleType() == 2) {
                // A shared lock is only logged, so the form stays hidden.
                PLog.e(" lock type is share!");
            }
        });

    }


    /**
     * 修改车锁名称和描述
     */
    public void modifyLock(String lockCode, String address, String alias) {
        // The parameters arrive as code, address, alias, but the service receives them as code,
        // alias, address.
        request(apiService.changeLockInfo(lockCode, alias, address), bean -> getView().onModifyLockSuccess());
    }

}
