/*
 * Callbacks the presenter uses to show the record list, open one record, redraw, or mark the end
 * of the data.
 */
package com.hikvision.park.customerservice.reply.list;

import com.cloud.api.bean.Feedback;

import java.util.List;

interface FeedbackRecordListView {
    void showFeedbackList(List<Feedback> list);

    void showRecordDetail(Long recordId);

    void refreshList();

    void showNoMoreData();
}
