/*
 * Callbacks the choose-list presenter uses to build the list, refresh it after paging and mark the
 * end.
 */
package com.hikvision.park.customerservice.bill.chooselist;

import com.cloud.api.bean.ParkRecordInfo;

import java.util.List;

/**
 * 选择停车记录列表View类接口
 */
interface BillChooseListView {

    void showBillList(List<ParkRecordInfo> billList, String constraintDesc);

    void refreshList();

    void showNoMore();

}
