package com.hikvision.park.adminlock.detail;

import com.cloud.api.bean.HikLock;

/**
 * 管理车锁 - 车锁基本信息
 */
public interface ModifyLockView {

    /**
     * 修改车锁成功
     */
    void onModifyLockSuccess();

    /**
     * 显示车锁基本详情
     */
    void showLock(HikLock lock);

}
