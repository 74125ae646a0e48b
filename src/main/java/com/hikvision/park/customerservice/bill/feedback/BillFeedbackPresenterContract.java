package com.hikvision.park.customerservice.bill.feedback;

/**
 * 停车账单反馈请求类
 *
 * @see BillFeedbackView
 */
interface BillFeedbackPresenterContract {

}
