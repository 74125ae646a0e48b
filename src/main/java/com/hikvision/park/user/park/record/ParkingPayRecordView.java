package com.hikvision.park.user.park.record;

import com.cloud.api.bean.ParkRecordInfo;

import java.util.List;

/**
 * Callbacks the record presenter uses to show, refresh or end the record list.
 */
interface ParkingPayRecordView {

    void showRecords(List<ParkRecordInfo> records);

    void notifyDataChanged();

    void showNoMore();

}
