package com.hikvision.park.adminlock.detail;

import com.cloud.api.bean.HikLock;

/**
 * 车锁详情
 */
public interface LockDetailView {

    /**
     * 删除车锁成功
     */
    void onDeleteLockSuccess();

    /**
     * 我是主人显示车锁详情
     */
    void showOwnerLock(HikLock lock);

    /**
     * 我是受益方
     */
    void showBeneficiaryLock(HikLock lock);

    /**
     * 跳转到车锁到分享主页
     */
    void navigateToShareHomepage(HikLock lock);

    /**
     * 导航到分享设置
     */
    void navigateToShareSetting(HikLock lock);
}
