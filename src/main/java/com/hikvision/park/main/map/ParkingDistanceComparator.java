/*
 * Orders parking lots by ascending distance, using the natural ordering of each lot's distance
 * value.
 */
package com.hikvision.park.main.map;

import com.cloud.api.bean.ParkingInfo;

import java.util.Comparator;

/**
 * Parking distance comparator.
 */
public class ParkingDistanceComparator implements Comparator<ParkingInfo> {
    @Override
    public int compare(ParkingInfo o1, ParkingInfo o2) {
        return o1.getDistance().compareTo(o2.getDistance());
    }
}
