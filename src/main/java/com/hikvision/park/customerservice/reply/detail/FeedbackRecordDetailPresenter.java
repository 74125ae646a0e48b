/*
 * Fetches one feedback record by id and hands it to the view, keeping the id and the result across
 * view detach and reattach.
 */
package com.hikvision.park.customerservice.reply.detail;

import com.cloud.api.bean.Feedback;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 反馈记录详情Presenter
 */
public class FeedbackRecordDetailPresenter extends BasePresenter<FeedbackRecordDetailView>
        implements FeedbackRecordDetailPresenterContract {
    private Long     recordId;
    private Feedback feedback;

    @Override
    protected void attachView(FeedbackRecordDetailView view) {
        super.attachView(view);
        // On reattach, the record is requested again only while a previous load has no result yet;
        // a cached result is not sent again.
        if (recordId != null && feedback == null) {
            loadFeedback(recordId);
        }
    }

    public void loadFeedback(Long recordId) {
        this.recordId = recordId;
        request(apiService.getFeedbackDetail(recordId), feedback -> {
            this.feedback = feedback;
            getView().showFeedback(feedback);
        });
    }

}
