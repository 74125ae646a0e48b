package com.hikvision.park.book.bookberth;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;

import java.util.List;

/**
 * Callbacks a berth booking screen implements; its presenter decides which of these to call and
 * when.
 */
interface BookBerthView {
    void openChooseBerthPage(List<ParkingFloorInfo> selectParks, Berth oldSelectedBerth);

    void showPackages(List<BasePackage> packages);

    void showPackageList(List<BasePackage> packages, int oldSpinnerSelection);

    /**
     * Prices arrive as plain ints and endTime as a long; any units are whatever the caller
     * supplies.
     */
    void payBookOrder(int price, long endTime, String berthNo,
                           int timeLimit, String plateNo,
                           int timeLimitPrice, int deposit, int totalPrice);

    void showNoBerth();

    void showParkInfo(String parkName, String orderNo);

    void showPriceChange(int oldTimeLimitFee, int newTimeLimitFee);

    void showBerthInfo(Berth selectedBerth);

    void showGeneralBerthTypeOnly();

    void showNoPlate();

    void showFloorBerths(List<ParkingFloorInfo> selectParks, Berth oldSelectedBerth);

    /**
     * The parameter is named adequate; the view decides what an unbookable state looks like.
     */
    void showPackageNotConfigured(boolean adequate);

    void showCannotBook();

    void showBothBerthTypes();

    void showLockBerthTypeOnly();

    void showPlateNo(String errorMsg);

    void showBookNote(long millisUntilFinished);
}
