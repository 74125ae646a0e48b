/*
 * Empty interface implemented by FeedbackPresenter; it declares no methods.
 */
package com.hikvision.park.customerservice.feedback;

interface FeedbackPresenterContract {
}
