/*
 * Callback the presenter invokes once a feedback submission succeeds.
 */
package com.hikvision.park.customerservice.bill.feedback;

/**
 * 停车账单反馈View类接口
 *
 * @see BillFeedbackPresenter
 */
interface BillFeedbackView {

    void onFeedbackSuccess();
}
