/*
 * Callback through which the presenter delivers a loaded feedback record to the screen.
 */
package com.hikvision.park.customerservice.reply.detail;

import com.cloud.api.bean.Feedback;

interface FeedbackRecordDetailView {

    void showFeedback(Feedback feedback);
}
