/*
 * Declares the screen-side operations of the berth booking flow: showing floors and berths,
 * packages, park details, price changes, the plate number and which berth types can be booked,
 * reporting states such as no berth, no plate or no bookable package, and handing a book order's
 * details on for payment.
 */
package com.hikvision.park.book.bookberth;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;

import java.util.List;

/**
 * Package-private, so only types in the same package can implement or call these operations.
 */
interface BookBerthView {
    void openChooseBerthPage(List<ParkingFloorInfo> floorList, Berth defaultBerth);

    void showPackages(List<BasePackage> packages);

    void showPackageList(List<BasePackage> packages, int selectedIndex);

    /**
     * The amount arrives as a plain int and parkId as a long; any units are whatever the caller
     * supplies.
     */
    void payBookOrder(int paymentType, long parkId, String plateNo,
                           int plateColor, String berthNo,
                           int lockMode, int bookTime, int amount);

    void showNoBerth();

    void showParkInfo(String parkName, String parkAddr);

    void showPriceChange(int time, int price);

    void showBerthInfo(Berth selectedBerth);

    void showGeneralBerthTypeOnly();

    void showNoPlate();

    void showFloorBerths(List<ParkingFloorInfo> floorList, Berth defaultBerth);

    void showPackageNotConfigured(boolean adequate);

    void showCannotBook();

    void showBothBerthTypes();

    void showLockBerthTypeOnly();

    void showPlateNo(String plateNo);

    void showBookNote(long parkId);
}
