/*
 * Empty marker interface that ParkingRegistByLocatePresenter implements for this screen.
 */
package com.hikvision.park.parkingregist.locate;

public interface ParkingRegistByLocateContract {
}
