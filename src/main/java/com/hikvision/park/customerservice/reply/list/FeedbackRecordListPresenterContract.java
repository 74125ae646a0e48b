/*
 * Empty interface that FeedbackRecordListPresenter implements; it declares no methods.
 */
package com.hikvision.park.customerservice.reply.list;

interface FeedbackRecordListPresenterContract {
}
