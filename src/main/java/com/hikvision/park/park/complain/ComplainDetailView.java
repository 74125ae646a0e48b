/*
 * Callbacks the detail presenter uses to drive the complaint detail screen.
 */
package com.hikvision.park.park.complain;

import com.cloud.api.bean.BillComplainInfo;

interface ComplainDetailView {

    /**
     * 显示投诉详情
     */
    void showComplainInfo(BillComplainInfo billComplainInfo);

    /**
     * 显示拨出电话对话框
     *
     * @param phoneNumber 电话号码
     */
    void showCallDialog(String phoneNumber);

    /**
     * 显示客服电话未配置
     */
    void showServicePhoneNotConfigured();

    /**
     * Used when the loaded complaint has status 0.
     */
    void showComplainContentNull();
}
