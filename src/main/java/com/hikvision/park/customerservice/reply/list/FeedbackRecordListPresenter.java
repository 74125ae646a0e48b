/*
 * Keeps the loaded feedback records and the next-page flag, fetches pages of 20 from the API and
 * tells the view what to show. loadRecords with 0 starts over, loadMore continues from the last
 * record's id while the server reports a next page, and taps are resolved to record ids through
 * the same list.
 */
package com.hikvision.park.customerservice.reply.list;

import com.cloud.api.bean.Feedback;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecordListPresenter extends BasePresenter<FeedbackRecordListView>
        implements FeedbackRecordListPresenterContract {
    // 还有下一页 1 有 0 没有
    private Integer hasNextPage;
    private List<Feedback> feedbacks = new ArrayList<>();

    public void onRecordClick(int position) {
        Long recordId = this.feedbacks.get(position).getRecordId();
        getView().showRecordDetail(recordId);
    }

    /**
     * lastReplyId is the cursor: 0 for the first page, otherwise the id of the last record held;
     * after a first page of 20 records, loadMore passes the 20th record's id.
     */
    public void loadRecords(Long lastReplyId) {
        request(apiService.getFeedbackPage(lastReplyId.longValue(), 20),
                response -> {
                    List<Feedback> list = response.getList();
                    hasNextPage = response.getHasNextPage();
                    // 第一页清空旧数据
                    if (lastReplyId == 0) {
                        // An empty list means the first load, so the view gets the list and builds
                        // its adapter; a reload while records are held clears them and only
                        // redraws.
                        if (feedbacks.size() == 0) {
                            feedbacks.addAll(list);
                            getView().showFeedbackList(feedbacks);
                            return;
                        } else {
                            feedbacks.clear();
                        }
                    }
                    feedbacks.addAll(list);
                    // 直接刷新recyclerView
                    getView().refreshList();
                });
    }

    public void loadMore() {
        // Null until the first response arrives, so reaching the footer before then does nothing.
        if (hasNextPage == null) {
            return;
        }
        if (hasNextPage == 1) {
            Feedback lastFeedback = feedbacks.get(feedbacks.size() - 1);
            Long lastFeedbackId = lastFeedback.getRecordId();
            loadRecords(lastFeedbackId);
        } else {
            getView().showNoMoreData();
        }
    }
}
