/*
 * Callback through which the presenter reports a successful feedback submission.
 */
package com.hikvision.park.customerservice.feedback;

interface FeedbackView {

    void onSubmitSuccess();
}
