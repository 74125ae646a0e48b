package com.hikvision.park.customerservice.bill.chooselist;

/**
 * 选择停车记录请求类
 *
 * @see BillChooseListView
 */
interface BillChooseListPresenterContract {

}
