/*
 * Pages through the user's payment records for the record list. loadRecords(0) starts over, and
 * loadNextPage continues from the last record held while the response reports more pages. Every
 * page lands in the one records list that the view was given.
 */
package com.hikvision.park.user.park.record;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录
 */
public class ParkingPayRecordPresenter extends BasePresenter<ParkingPayRecordView> implements
        ParkingPayRecordContract {

    private static final Integer PAGE_SIZE = 20;

    private List<ParkRecordInfo> records = new ArrayList<>();
    private Integer hasNextPage = 0;

    /**
     * 从 pageStart 起加载一页记录，pageStart 为 0 时重新加载
     */
    public void loadRecords(final Integer pageStart) {
        request(apiService.getParkRecordPage(3, pageStart, PAGE_SIZE), response -> {
            hasNextPage = response.getHasNextPage();
            List<ParkRecordInfo> temp = response.getList();
            if (temp == null) {
                temp = new ArrayList<>();
            }
            // A page-0 load with an empty list hands that list to showRecords. Otherwise page 0
            // clears it and, like later pages, appends the new rows and calls notifyDataChanged.
            if (pageStart == 0) {
                if (records.size() == 0) {
                    records.addAll(temp);
                    getView().showRecords(records);
                    return;
                } else {
                    records.clear();
                }
            }
            records.addAll(temp);
            getView().notifyDataChanged();
        });
    }

    public void loadNextPage() {
        if (hasNextPage == 1) {
            // The next request starts from the last record's id, converted with intValue.
            loadRecords(records.get(records.size() - 1).getRecordId().intValue());
        } else {
            getView().showNoMore();
        }
    }
}
