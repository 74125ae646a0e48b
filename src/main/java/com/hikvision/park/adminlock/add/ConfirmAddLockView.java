/*
 * Callbacks that ConfirmAddLockPresenter uses to show a lock by its role and to report the result
 * of the add request.
 */
package com.hikvision.park.adminlock.add;

import com.cloud.api.bean.HikLock;

public interface ConfirmAddLockView {


    void showOwnerLock(HikLock hikLock);
    void showBeneficiaryLock(HikLock hikLock);
    void showSuccess();
    void showShareConfirm();//责任人,添加锁成功后开启共享

}
