/*
 * Sends feedback text for the current user to the server and notifies the view on success.
 */
package com.hikvision.park.customerservice.feedback;

import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 反馈Presenter
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> implements
        FeedbackPresenterContract {

    public void submitFeedback(String feedback) {
        if (TextUtils.isEmpty(feedback)) {
            PLog.w("feedback content is empty");
            return;
        }
        Long userId = sessionHelper.getUserId();
        if (userId == null) {
            // A null user id is sent as 0.
            userId = 0L;
        }
        // On response the view is told the submission succeeded.
        request(apiService.submitFeedback(feedback, userId, 1), submitInfo -> getView().onSubmitSuccess());
    }
}
