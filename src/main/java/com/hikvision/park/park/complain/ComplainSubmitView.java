/*
 * Results the submit presenter reports: complainable, not complainable, and submitted.
 */
package com.hikvision.park.park.complain;

import com.cloud.api.bean.BillComplainInfo;

interface ComplainSubmitView {

    /**
     * 该账单可被投诉
     */
    void showComplainable(BillComplainInfo billComplainInfo);

    /**
     * 不能被投诉则调用此方法
     */
    void showNotComplainable();

    /**
     * 提交投诉成功
     */
    void onComplainSubmitted();
}
