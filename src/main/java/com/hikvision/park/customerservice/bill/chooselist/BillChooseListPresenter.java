/*
 * Loads parking records page by page for the choose list and keeps all loaded rows in one list
 * shared with the view. A request with lastId 0 fetches the first page; later requests pass the
 * last loaded record's id, 20 rows at a time.
 */
package com.hikvision.park.customerservice.bill.chooselist;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择停车记录请求类
 *
 * @see BillChooseListView
 */
public class BillChooseListPresenter extends BasePresenter<BillChooseListView>
        implements BillChooseListPresenterContract {
    private List<ParkRecordInfo> records = new ArrayList<>();
    /**
     * A value of 1 means the server reported another page; loadMore reads it.
     */
    private Integer hasNextPage = 0;
    private int requestType;

    public void load(int requestType) {
        this.requestType = requestType;
        loadPage(0);
    }

    public void loadMore() {
        if (hasNextPage == 1) {
            // The last loaded record's id becomes lastId; for example, if the last id is 57, the
            // next request sends 57.
            loadPage(records.get(records.size() - 1).getRecordId().intValue());
        } else {
            getView().showNoMore();
        }
    }

    private void loadPage(int lastId) {
        request(apiService.getParkRecordFeedback(requestType,
                lastId, 20), list -> {
            hasNextPage = list.getHasNextPage();
            List<ParkRecordInfo> data = list.getList();
            // 如果是加载更多,直接把数据追加到末尾
            // 刷新返回的是第一页数据,已有数据时先清空原数据
            if (lastId == 0) {
                if (records.size() == 0) {
                    records.addAll(data);
                    getView().showBillList(records, list.getConstraintDesc());
                    return;
                }
                records.clear();
            }
            records.addAll(data);
            getView().refreshList();
        });
    }

}
