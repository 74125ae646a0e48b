package com.hikvision.park.main.map;

import com.cloud.api.bean.ParkingInfo;

import java.util.Comparator;

/**
 * Parking online comparator: online lots first, then by ascending distance.
 */
public class ParkingOnlineComparator implements Comparator<ParkingInfo> {
    @Override
    public int compare(ParkingInfo o1, ParkingInfo o2) {
        int online = o2.getIsOnline().compareTo(o1.getIsOnline());
        return online != 0 ? online : o1.getDistance().compareTo(o2.getDistance());
    }
}
