/*
 * Callbacks the bag package presenter drives to display packages, plates, berth, the time range
 * and floor pictures, and to start payment.
 */
package com.hikvision.park.bag;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.PlateInfo;

import java.util.List;

interface BagPackageView {

    void showSelectedPackage(BagPackage bagPackage);

    void showPackages(List<BagPackage> bagPackages);

    void showPackageList(List<BagPackage> packages, int selectedPos);

    /**
     * enableInput tells whether the user may edit the start time.
     */
    void showStartEnd(String startTime, String endTime, boolean enableInput);

    void showTimeRange(String minTime, String maxTime, String hintTime);

    void showBerth(String berth, boolean locked);

    void showPlates(List<PlateInfo> plates);

    void clearSelection();

    void showBagNote(long parkId);

    void showTimeSelection(String parkName, String parkAddress, boolean showSwitch);

    void showFloorPics(List<ParkingFloorInfo> floors, Berth berth);

    void showFloorPicsWithUrl(List<ParkingFloorInfo> floors, Berth berth);

    void showNoBerth();

    /**
     * From submitOrder: berth is the berth number or an empty string, plateType is 2 with a berth
     * and 1 without, and day is the package duration.
     */
    void payBagOrder(int payType, long parkId, List<PlateInfo> plateInfoList, String berth, int plateType, int packageType, int day, int price, String startDateTime, String endDateTime);

    void showNoPlate();

    void setLockOptions(boolean showFull, boolean showTwo);

    void showPackageWithTime(BagPackage bagPackage);

    void showBerthState(String berth, boolean showBerth, boolean autoLifting);

    /**
     * visible is true when every plate has colour 5.
     */
    void showPackageNotConfigured(boolean visible);
}
