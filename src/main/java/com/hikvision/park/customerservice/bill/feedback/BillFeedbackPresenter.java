/*
 * Validates the feedback text, then sends it with the chosen record's unique id and park id to the
 * feedback endpoint, and tells the view on success.
 */
package com.hikvision.park.customerservice.bill.feedback;

import android.text.TextUtils;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 停车账单反馈请求类
 *
 * @see BillFeedbackView
 */
public class BillFeedbackPresenter extends BasePresenter<BillFeedbackView>
        implements BillFeedbackPresenterContract {

    public void submitFeedback(String content, ParkRecordInfo billInfo) {
        // Empty or null text only logs a warning and sends nothing.
        if (TextUtils.isEmpty(content)) {
            PLog.w("feedback content is empty");
            return;
        }
        request(apiService.submitFeedbackForBusiness(
                1,
                billInfo.getUniqueId(),
                billInfo.getParkId(), content), bean -> getView().onFeedbackSuccess());
    }

}
