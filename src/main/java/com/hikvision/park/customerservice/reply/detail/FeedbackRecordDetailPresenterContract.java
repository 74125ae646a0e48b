/*
 * Empty interface implemented by FeedbackRecordDetailPresenter; it declares no methods.
 */
package com.hikvision.park.customerservice.reply.detail;

interface FeedbackRecordDetailPresenterContract {
}
