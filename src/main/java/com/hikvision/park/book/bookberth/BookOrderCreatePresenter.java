/*
 * Holds the booking state for the order page and drives its view through BookBerthView. initParams
 * must run first. attachView shows the park and plate once and, when a refresh is pending, calls
 * loadCapacity, whose capacity value decides the berth types and starts loading the berth and
 * packages. Package picks set duration and price, and berth picks set the berth. submitOrder
 * checks the plate and package before handing every value to the view for payment.
 */
package com.hikvision.park.book.bookberth;

import android.text.TextUtils;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingBookOrBagCapacity;
import com.cloud.api.bean.ParkingFloorInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约下单Presenter。
 */
public class BookOrderCreatePresenter extends BasePresenter<BookBerthView> implements BookOrderCreateContract {

    private List<BasePackage> packageList;
    private long parkId;
    private String parkName;
    private String parkAddr;
    private Berth berth;

    // 是否需要刷新数据(切换车后刷新)
    private boolean needsRefresh;

    private ParkingBookOrBagCapacity capacityInfo;

    private int duration;
    private int price;

    private String plateNo;
    private int plateColor;

    /**
     * paramsInited guards attachView. viewAttached makes the park and plate show only on the first
     * attach.
     */
    private boolean paramsInited = false;
    private boolean viewAttached = false;
    private boolean isLockBerth;

    @Override
    protected void attachView(BookBerthView view) {
        super.attachView(view);
        if (!paramsInited) {
            throw new RuntimeException("Params must be init before attach view");
        }
        if (!viewAttached) {
            viewAttached = true;
            getView().showParkInfo(parkName, parkAddr);
            getView().showPlateNo(plateNo);
        }
        // Set by initParams and by changePlate, so capacity loads on the first attach and again
        // after a plate change.
        if (needsRefresh) {
            needsRefresh = false;
            loadCapacity();
        }
    }

    /**
     * 切换车牌。
     * 
     * @param newPlateNo
     *            新车牌
     * @param plateColor
     *            车牌颜色
     */
    public void changePlate(String newPlateNo, int plateColor) {
        // Choosing the same plate again does nothing, so no reload happens.
        if (!TextUtils.equals(this.plateNo, newPlateNo)) {
            getView().showPlateNo(newPlateNo);
            this.plateNo = newPlateNo;
            this.plateColor = plateColor;
            needsRefresh = true;
        }
    }

    /**
     * 开关锁车。
     * 
     * @param mode
     *            1->普通车位 2->锁车位
     */
    public void setLockMode(int mode) {
        // Any mode other than 2 counts as a general berth.
        this.isLockBerth = mode == 2;
    }

    public void setBerth(Berth berth) {
        this.berth = berth;
    }

    /**
     * 车位号点击。
     */
    public void onBerthNumClick() {
        // Only capacities 2 and 3 offer lock berths, so for any other value the tap is ignored.
        Integer capacity = capacityInfo == null ? null : capacityInfo.getCapacity();
        if (capacity != null && (capacity == 2 ||
                capacity == 3)) {
            loadFloorsForBerth();
        }
    }

    public void onMorePackageClick() {
        loadPackages(1);
    }

    /**
     * Type 1 opens the full package dialog; type 2 selects the first package and fills the form.
     */
    private void loadPackages(final int type) {
        request(apiService.getBasePackage(parkId), response -> {
            packageList = response.getList();
            handlePackages(type, packageList);
        });
    }

    // type: 1 弹出套餐列表; 2 默认选中第一个套餐并展示
    private void handlePackages(int type, List<BasePackage> packages) {
        // No packages means booking cannot continue: the view shows the blocking dialog, and price
        // resets to 0, which submitOrder also treats as no package.
        if (packages == null || packages.isEmpty()) {
            getView().showPackageNotConfigured(plateColor == 5);
            price = 0;
            return;
        }
        if (type == 1) {
            // Finds the package matching the current duration. With durations 30, 60 and 120 and a
            // current 60, the index is 1; an unmatched 45 counts up to 3, equal to the size, and
            // falls back to 0.
            int selectedIndex = 0;
            if (packageList != null) {
                for (BasePackage pack : packages) {
                    if (pack.getDuration() == duration) {
                        break;
                    }
                    selectedIndex++;
                }
                // 未找到当前套餐时默认选中第一个
                if (selectedIndex == packages.size()) {
                    selectedIndex = 0;
                }
            }
            getView().showPackageList(packages, selectedIndex);
        } else if (type == 2) {
            BasePackage pack = packages.get(0);
            selectPackage(pack.getDuration(), pack.getPrice());
            getView().showPackages(packages);
        }
    }

    public void onRuleClick() {
        getView().showBookNote(parkId);
    }

    public void selectPackage(int time, int price) {
        this.duration = time;
        this.price = price;
        getView().showPriceChange(time, price);
    }

    public void submitOrder(int paymentType) {
        // The plate is checked first, then a zero duration or price, which means no package was
        // picked.
        if (TextUtils.isEmpty(plateNo)) {
            getView().showNoPlate();
        } else if (duration == 0 || price == 0) {
            getView().showPackageNotConfigured(plateColor == 5);
        } else {
            // The berth number is sent only for a lock berth with a chosen berth, otherwise it is
            // empty. Lock mode goes as 2 or 1.
            getView().payBookOrder(paymentType, parkId, plateNo, plateColor, berth != null && isLockBerth ? berth.getBerthNo() : "", isLockBerth ? 2 : 1, duration, price);
        }
    }

    private void loadFloorsForBerth() {
        request(apiService.getParkingFloors(parkId, 2, toStringList(plateColor), 2), response -> {
            List<ParkingFloorInfo> list = response.getList();
            if (list == null || list.isEmpty()) {
                getView().showNoBerth();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    // If any floor has a picture, the full page opens; the dialog shows only when
                    // none has one.
                    if (!TextUtils.isEmpty(list.get(i).getFloorPicURL())) {
                        getView().openChooseBerthPage(list, berth);
                        return;
                    }
                }
                getView().showFloorBerths(list, berth);
            }
        });
    }

    public void initParams(long parkId, String parkName, String parkAddr,
            String plateNo, int plateColor, boolean isLockBerth, Berth berth) {
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkAddr = parkAddr;
        this.plateNo = plateNo;
        this.plateColor = plateColor;
        paramsInited = true;
        // 所有数据都加载
        needsRefresh = true;
        this.isLockBerth = isLockBerth;
        this.berth = berth;
    }

    public void loadCapacity() {
        // The capacity value sets the berth types. 3 offers both with general first, 2 offers only
        // lock berths, and 1 only general; 0 or null blocks booking; any other value just loads
        // packages.
        request(apiService.getBookOrBagCapacity(parkId, toStringList(plateColor), 2), response -> {
            capacityInfo = response;
            if (response.getCapacity() == null ) {
                getView().showCannotBook();
                return;
            }
            if (response.getCapacity() == 3) {
                isLockBerth = false;
                getView().showBothBerthTypes();
                loadBerth();
                loadPackages(2);
            } else if (response.getCapacity() == 2) {
                isLockBerth = true;
                getView().showLockBerthTypeOnly();
                loadBerth();
                loadPackages(2);
            } else if (response.getCapacity() == 1) {
                isLockBerth = false;
                getView().showGeneralBerthTypeOnly();
                loadPackages(2);
            } else if (response.getCapacity() == 0) {
                getView().showCannotBook();
            } else {
                loadPackages(2);
            }
        });
    }

    /**
     * Wraps one int as a one-item string list; for example, plate color 5 becomes ["5"].
     */
    private List<String> toStringList(int param1) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(param1));
        return list;
    }

    public void loadBerth() {
        // A berth already chosen is reused without a request. A null response leaves the berth
        // unset.
        if (berth != null) {
            getView().showBerthInfo(berth);
        } else {
            request(apiService.getBerthInfo(parkId, toStringList(plateColor), 2), loadedBerth -> {
                if (loadedBerth == null) {
                    return;
                }
                berth = loadedBerth;
                // 显示车牌下的车位号
                getView().showBerthInfo(berth);
            });
        }
    }

}
