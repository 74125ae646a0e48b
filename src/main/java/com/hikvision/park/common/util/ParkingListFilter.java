/*
 * Keeps the parking lots that match the requested type and service flags, then sorts them by
 * distance or online status. Every input entry is also marked visible or hidden in place, while
 * the returned list is a new list holding only the matches.
 */
package com.hikvision.park.common.util;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.main.map.ParkingDistanceComparator;
import com.hikvision.park.main.map.ParkingOnlineComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 停车场过滤工具类<br>
 */
public class ParkingListFilter {

    /**
     * 过滤停车场
     *
     * @param parkingInfoList 待过滤的停车场列表
     * @param parkingType     停车场类型
     * @param canBooked       可否预约
     * @param canBaged        可否包月
     * @param canCharged      可否缴费
     * @param sortByType      排序方式
     */
    public static List<ParkingInfo> filterParkingList(List<ParkingInfo> parkingInfoList,
            int parkingType, int canBooked, int canBaged, int canCharged, int sortByType) {
        List<ParkingInfo> resultList = new ArrayList<>();
        if (parkingInfoList.isEmpty()) {
            return resultList;
        }
        for (ParkingInfo parkingInfo : parkingInfoList) {
            // A flag argument of 0 means no constraint and 1 requires the lot's matching flag;
            // asking for booking or monthly pass also requires the lot to be online (isOnline not
            // 0).
            boolean isVisible = matchesParkingType(parkingType, parkingInfo.getParkingType())
                    && (canBooked == 0 || parkingInfo.getCanBeBooked() == 1)
                    && (canBaged == 0 || parkingInfo.canBeBaged())
                    && (canCharged == 0 || parkingInfo.getCanBeCharge() == 1)
                    && (!(canBooked == 1 || canBaged == 1) || parkingInfo.getIsOnline() != 0);
            if (isVisible) {
                // 可见
                parkingInfo.setVisible(true);
                resultList.add(parkingInfo);
            } else {
                parkingInfo.setVisible(false);
            }
        }
        if (!resultList.isEmpty()) {
            // 过滤结束后再进行排序
            sortParkingList(resultList, sortByType);
        }
        return resultList;
    }

    /**
     * Type 1 sorts by distance; type 2 sorts with the online comparator and then moves each
     * offline entry to the end in the order found; any other type leaves the list as it is.
     */
    public static void sortParkingList(List<ParkingInfo> parkingInfoList, int sortType) {
        if (sortType == 1/*离我最近*/) {
            Collections.sort(parkingInfoList, new ParkingDistanceComparator());
        } else if (sortType == 2 /*在线优先*/) {
            Collections.sort(parkingInfoList, new ParkingOnlineComparator());
            // 将离线停车场放到最后
            List<ParkingInfo> offList = new ArrayList<>();
            for (ParkingInfo info : parkingInfoList) {
                if (info.getIsOnline() == 0) {
                    offList.add(info);
                }
            }
            // Offline entries are gathered first and moved in a second loop, since removing from
            // the list inside its own for-each would throw ConcurrentModificationException.
            for (ParkingInfo off : offList) {
                parkingInfoList.remove(off);
                parkingInfoList.add(off);
            }
        }
    }

    /**
     * Type 0 matches any lot, 1 matches only lots of type 2, and 2 matches lots of type 0 or 1.
     */
    private static boolean matchesParkingType(int expectedType, Integer actualType) {
        return expectedType == 0
                || (expectedType == 1 && actualType == 2)
                || (expectedType == 2 && (actualType == 0 || actualType == 1));
    }
}
