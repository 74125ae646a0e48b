/*
 * Reply body holding two lists, parking entries and bag records; either getter returns null if its
 * list was never set.
 */
package com.cloud.api.bean;

import java.util.List;

public class BagOrderDetail extends BaseBean {
    private List<ParkingInfo> parkingInfos;
    private List<BagRecord> bagRecords;

    public List<ParkingInfo> getParkingInfos() {
        return parkingInfos;
    }

    public List<BagRecord> getBagRecords() {
        return bagRecords;
    }
}
