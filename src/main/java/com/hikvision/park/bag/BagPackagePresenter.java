/*
 * Runs the screen where a user chooses a prepaid parking package for one park, the plates it
 * covers, an optional berth and a start time, then passes the order to the view for payment. init
 * must be called before attachView, which throws otherwise. loadInitial then fetches the berth
 * capacity, whose reply drives the first package query and, for capacity 2, a berth lookup. Later
 * package queries go through loadPackages, and user changes arrive through setPlates, setBerth,
 * setStartTime and the selectPackage methods. The shared fields plates, berth, selectedPackage and
 * startTime decide what each query sends, whether the start time is editable and what submitOrder
 * passes on.
 */
package com.hikvision.park.bag;

import android.text.TextUtils;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.BerthBusiCapacity;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.util.DateOffsetCalculator;

import java.util.ArrayList;
import java.util.List;

public class BagPackagePresenter extends BasePresenter<BagPackageView>
        implements BagPackageContract {

    /**
     * Current berth. Only a non-empty berth number counts as having a berth, which sets the berth
     * flag of package queries and the plate type sent with an order.
     */
    private Berth berth;
    private List<PlateInfo> plates = new ArrayList<>();
    /**
     * Start time chosen by the user. getStartTime uses it only for type 1 packages and only while
     * it lies within the selected package's min/max range; otherwise the package default applies.
     */
    private String startTime;
    private BagPackage selectedPackage;
    private List<BagPackage> packages = new ArrayList<>();
    private long parkId;
    private String parkName;
    private String parkAddress;
    /**
     * Set after the first non-empty result of loadPackagesForPlates. attachView uses it to reload
     * packages when the view returns with no package selected.
     */
    private boolean packagesLoaded = false;
    private BerthBusiCapacity berthCapacity;

    /**
     * Set by init and checked by attachView.
     */
    private boolean paramsInitialized = false;

    public void selectPackage(BagPackage bagPackage) {
        selectPackage(bagPackage, false);
    }

    public void selectPackageAndRefresh(BagPackage bagPackage) {
        selectPackage(bagPackage, true);
    }

    /**
     * Switching from a selected type 1 package with more than one plate to a type 2 or 3 package
     * is not committed here, and selectedPackage keeps its old value. With isPlateChanged the
     * plate list is cut to its first plate; otherwise the view is given the new package through
     * showPackageWithTime. Example: type 1 is selected with plates [A, B] and type 3 is picked
     * with refresh, so plates become [A] while type 3 is still not selected.
     */
    private void selectPackage(BagPackage bp, boolean isPlateChanged) {
        if (bp.getPkgType() == 2 || bp.getPkgType() == 3) {
            if (selectedPackage != null
                    && selectedPackage.getPkgType() == 1
                    && plates.size() > 1) {
                if (isPlateChanged) {
                    // 已选类型1套餐且有多个车牌时切换到类型2/3套餐，只保留第一个车牌
                    PlateInfo plateInfo = plates.get(0);
                    plates.clear();
                    plates.add(plateInfo);
                    getView().showPlates(plates);
                } else {
                    getView().showPackageWithTime(bp);
                }
                return;
            }
        }
        selectedPackage = bp;
        getView().showSelectedPackage(selectedPackage);
        // Start time is editable only when there is no berth number, the package is neither type 2
        // nor type 3, and its minimum start is strictly before its maximum. Otherwise the
        // package's default start and end are shown read-only and startTime is dropped.
        if (!hasBerth()
                && bp.getPkgType() != 2
                && bp.getPkgType() != 3
                && isTimeRangeValid()) {
            // getStartTime checks the old startTime against the new package's range, so an earlier
            // choice survives a package change if it still fits. The end time is the start shifted
            // by the package duration.
            startTime = getStartTime();
            getView().showStartEnd(startTime,
                    DateOffsetCalculator.getShiftedDate(startTime, selectedPackage.getDuration()),
                    true);
            getView().showTimeRange(bp.getMinStartTime(), bp.getMaxStartTime(), startTime);
        } else {
            startTime = null;
            getView().showStartEnd(bp.getDefaultStartTime(), bp.getDefaultEndTime(), false);
        }
    }

    /**
     * Stores the berth before any package reload, so loadPackages, which runs afterwards when
     * needLoadPackage is true, sends the flag for the freshly loaded berth.
     */
    private void loadBerth(final boolean needLoadPackage) {
        request(apiService.getBerthInfo(parkId, getPlateColors(), 1), berth -> {
            this.berth = berth;
            getView().showBerth(getBerthNoText(berth), isAutoLiftingLocked(berth));
            if (needLoadPackage) {
                loadPackages(2);
            }
        });
    }

    /**
     * Replaces the package list with the server result for the current plates and berth flag (1
     * when a berth number is set). showPackages then applies the operation: 1 keeps the matching
     * entry highlighted, and 2 selects the first package.
     */
    private void loadPackages(final int operation) {
        List<String> plateNumbers = new ArrayList<>();
        List<String> plateColors = new ArrayList<>();
        if (plates.size() > 0) {
            for (PlateInfo plateInfo : plates) {
                plateNumbers.add(plateInfo.getPlateNo());
                plateColors.add(plateInfo.getPlateColor().toString());
            }
        } else {
            // With no plates, no numbers are sent and colour 1 is the only colour, matching
            // getPlateColors.
            plateColors.add(String.valueOf(1));
        }
        request(apiService.getBagPackages("", parkId, hasBerth() ? 1 : 0,
                plateNumbers, plateColors), packageResult -> {
            packages.clear();
            packages.addAll(packageResult.getList());
            showPackages(operation);
        });
    }

    /**
     * The null check on the boxed camera-monitor flag keeps the comparison with 1 from unboxing
     * null. Locked needs that flag to be 1 and the auto lifting lock to be set.
     */
    private boolean isAutoLiftingLocked(Berth berth) {
        if (berth == null) {
            return false;
        }
        return berth.getHasCameraMonitor() != null
                && berth.getHasCameraMonitor() == 1
                && berth.isAutoLiftingLock();
    }

    private String getBerthNoText(Berth berth) {
        if (berth != null && !TextUtils.isEmpty(berth.getBerthNo())) {
            return berth.getBerthNo();
        }
        return "";
    }

    /**
     * An empty list only updates the not-configured notice. For operation 1 the highlighted
     * position is the first package with the same type and duration as the selection, else 0; e.g.
     * a type 1/30 selection and the list [type 2/30, type 1/30] give 1, and selectedPackage is not
     * changed. Any other operation value does nothing.
     */
    private void showPackages(final int operation) {
        if (packages.isEmpty()) {
            refreshLockState();
            return;
        }
        if (operation == 1) {
            int selectedPos = 0;
            if (selectedPackage != null) {
                for (int i = 0; i < packages.size(); i++) {
                    BagPackage bp = packages.get(i);
                    // intValue compares the boxed type and duration by value, not by reference.
                    if (bp.getPkgType().intValue() == selectedPackage.getPkgType().intValue()
                            && bp.getDuration().intValue() == selectedPackage.getDuration().intValue()) {
                        selectedPos = i;
                        break;
                    }
                }
            }
            getView().showPackageList(packages, selectedPos);
        } else if (operation == 2) {
            selectPackage(packages.get(0));
            getView().showPackages(packages);
        }
    }

    /**
     * The notice is shown only when there is at least one plate and every plate has colour 5. With
     * no plates both flags stay false and the notice is hidden.
     */
    private void refreshLockState() {
        boolean hasColorFivePlate = false;
        boolean hasOtherPlate = false;
        for (PlateInfo plateInfo : plates) {
            if (5 == plateInfo.getPlateColor()) {
                hasColorFivePlate = true;
            } else {
                hasOtherPlate = true;
            }
        }
        getView().showPackageNotConfigured(hasColorFivePlate && !hasOtherPlate);
    }

    /**
     * The view shows the new berth first. The selection is reset only when the presence of a berth
     * number flips (none to numbered or back), not when one numbered berth replaces another.
     * Packages are reloaded only for a null berth.
     */
    public void setBerth(Berth berth) {
        boolean hasBerth = hasBerthNo(berth);
        getView().showBerthState(getBerthNoText(berth), hasBerth, isAutoLiftingLocked(berth));
        // Must read the old this.berth before it is overwritten below.
        boolean changed = hasBerthNo(this.berth) != hasBerth;
        if (changed) {
            resetSelection();
        }
        this.berth = berth;
        if (berth == null) { // 无车位时重新加载套餐信息
            loadPackages(2);
        }
    }

    private boolean hasBerthNo(Berth berth) {
        return berth != null && !TextUtils.isEmpty(berth.getBerthNo());
    }

    private void resetSelection() {
        selectedPackage = null;
        startTime = null;
        getView().clearSelection();
        getView().showStartEnd("", "", false);
    }

    /**
     * Resets the selection, then copies the given plates; null or empty input leaves no plates.
     * Packages are not reloaded here.
     */
    public void setPlates(List<PlateInfo> plates) {
        resetSelection();
        this.plates.clear();
        if (plates != null && !plates.isEmpty()) {
            this.plates.addAll(plates);
        }
        getView().showPlates(this.plates);
    }

    /**
     * Bounds are compared as strings and are inclusive at both ends (> -1 means at least the
     * minimum, < 1 at most the maximum), so the times must share one sortable format.
     * selectedPackage must be set. An out-of-range value is only logged, and the previous start is
     * kept.
     */
    public void setStartTime(String startTime) {
        if (startTime.compareTo(selectedPackage.getMinStartTime()) > -1
                && startTime.compareTo(selectedPackage.getMaxStartTime()) < 1) {
            this.startTime = startTime;
            getView().showStartEnd(this.startTime,
                    DateOffsetCalculator.getShiftedDate(startTime, selectedPackage.getDuration()),
                    isTimeRangeValid());
        } else {
            PLog.e("Start time is out of range");
        }
    }

    public void showBagNote() {
        getView().showBagNote(parkId);
    }

    /**
     * Reloads the berth first, then the packages with the first one selected.
     */
    public void refreshPackages() {
        loadBerth(true);
    }

    /**
     * The two requests run independently. The first shows the park header, with a switch when more
     * than one associated park is returned. The second stores the capacity that updateLockUi and
     * checkFloorInfo read, and it queries packages with berth flag 1 only for lock capacity 2.
     */
    public void loadInitial() {
        request(apiService.getAssociatedParkingList(parkId, 1), parkingInfoResponse ->
                getView().showTimeSelection(parkName, parkAddress,
                        parkingInfoResponse.getList().size() > 1));
        request(apiService.getBerthBusiCapacity(parkId, 1), berthBusiCapacity -> {
            this.berthCapacity = berthBusiCapacity;
            int berthFlag = berthBusiCapacity.getLockCapacity() == 2 ? 1 : 0;
            loadPackagesForPlates(berthFlag);
        });
    }

    /**
     * Capacity 2 shows only the second option, 3 shows both, and 1 or any other value shows only
     * the full one.
     */
    private void updateLockUi() {
        boolean showTwo = false;
        boolean showFull = true;
        switch (berthCapacity.getLockCapacity()) {
            case 1:
                break;
            case 2:
                showFull = false;
                showTwo = true;
                break;
            case 3:
                showFull = true;
                showTwo = true;
                break;
        }
        getView().setLockOptions(showFull, showTwo);
    }

    /**
     * Unlike loadPackages, this appends the result without clearing packages. An empty result only
     * updates the not-configured notice and leaves packagesLoaded false. For lock capacity 2 the
     * berth is then loaded without a second package query.
     */
    private void loadPackagesForPlates(final int berthFlag) {
        List<String> plateNumbers = new ArrayList<>();
        List<String> plateColors = new ArrayList<>();
        if (plates.size() > 0) {
            for (PlateInfo plateInfo : plates) {
                plateNumbers.add(plateInfo.getPlateNo());
                plateColors.add(plateInfo.getPlateColor().toString());
            }
        } else {
            plateColors.add(String.valueOf(1));
        }
        request(apiService.getBagPackages("", parkId, berthFlag,
                plateNumbers, plateColors), packageResult -> {
            List<BagPackage> bagPackages = packageResult.getList();
            if (bagPackages.isEmpty()) {
                refreshLockState();
                return;
            }
            packages.addAll(bagPackages);
            getView().showPlates(plates);
            updateLockUi();
            selectPackage(packages.get(0));
            getView().showPackages(packages);
            if (berthCapacity.getLockCapacity() == 2) {
                loadBerth(false);
            }
            packagesLoaded = true;
        });
    }

    /**
     * Depends on the capacity reply from loadInitial, since berthCapacity is null before it
     * arrives.
     */
    public void checkFloorInfo() {
        int lockCapacity = berthCapacity.getLockCapacity();
        if (lockCapacity == 3 || lockCapacity == 2) {
            loadFloorInfo();
        }
    }

    /**
     * If any floor has a non-empty picture URL, the whole list goes to showFloorPicsWithUrl;
     * otherwise it goes to showFloorPics. A null or empty list shows the no-berth state.
     */
    private void loadFloorInfo() {
        request(apiService.getParkingFloors(parkId, 2, getPlateColors(), 1), response -> {
            List<ParkingFloorInfo> floors = response.getList();
            if (floors == null || floors.isEmpty()) {
                getView().showNoBerth();
            } else {
                for (int i = 0; i < floors.size(); i++) {
                    if (!TextUtils.isEmpty(floors.get(i).getFloorPicURL())) {
                        getView().showFloorPicsWithUrl(floors, berth);
                        return;
                    }
                }
                getView().showFloorPics(floors, berth);
            }
        });
    }

    public void reloadPackages() {
        loadPackages(1);
    }

    /**
     * Without packages or a selection, the not-configured notice is refreshed instead. The order
     * carries plate type 2 with a berth number and 1 without, plus the start and end resolved by
     * getStartTime and getEndTime.
     */
    public void submitOrder(int payType) {
        if (packages == null || packages.isEmpty() || selectedPackage == null) {
            refreshLockState();
            return;
        }
        if (plates.isEmpty()) {
            getView().showNoPlate();
            return;
        }
        getView().payBagOrder(payType, parkId, plates, getCurrentBerthNo(),
                getPlateType(), selectedPackage.getPkgType(), selectedPackage.getDuration(),
                selectedPackage.getPrice(), getStartTime(), getEndTime());
    }

    private String getCurrentBerthNo() {
        return getBerthNoText(berth);
    }

    /**
     * A type 1 package ends at its resolved start shifted by its duration; other types use the
     * package's default end.
     */
    private String getEndTime() {
        if (selectedPackage == null) {
            return "";
        }
        return selectedPackage.getPkgType() == 1
                ? DateOffsetCalculator.getShiftedDate(getStartTime(),
                selectedPackage.getDuration())
                : selectedPackage.getDefaultEndTime();
    }

    /**
     * A user start below the minimum or above the maximum falls back to the default start. With no
     * selection the result is an empty string.
     */
    private String getStartTime() {
        if (selectedPackage == null) {
            return "";
        }
        return selectedPackage.getPkgType() == 1
                && !TextUtils.isEmpty(startTime)
                && startTime.compareTo(selectedPackage.getMinStartTime()) > -1
                && startTime.compareTo(selectedPackage.getMaxStartTime()) < 1
                ? startTime : selectedPackage.getDefaultStartTime();
    }

    /**
     * A plate is added only when a number is given.
     */
    public void init(long parkId, String parkName, String parkAddress, String plateNumber, int plateColor) {
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkAddress = parkAddress;
        if (!TextUtils.isEmpty(plateNumber)) {
            PlateInfo plateInfo = new PlateInfo(plateNumber, plateColor);
            plates.add(plateInfo);
        }
        paramsInitialized = true;
    }

    /**
     * super.attachView runs before the check, so the view is attached even when the exception is
     * thrown. Packages are reloaded when they were loaded before but the selection has since been
     * reset.
     */
    @Override
    protected void attachView(BagPackageView bagPackageView) {
        super.attachView(bagPackageView);
        if (!paramsInitialized) {
            throw new RuntimeException("Params must be init before attach view");
        }
        if (packagesLoaded && selectedPackage == null) {
            loadPackages(2);
        }
    }

    /**
     * The comparison is strict: equal bounds mean a fixed start, so no input is offered.
     */
    private boolean isTimeRangeValid() {
        return !TextUtils.isEmpty(selectedPackage.getMinStartTime())
                && !TextUtils.isEmpty(selectedPackage.getMaxStartTime())
                && selectedPackage.getMinStartTime().compareTo(selectedPackage.getMaxStartTime()) < 0;
    }

    private boolean hasBerth() {
        return hasBerthNo(berth);
    }

    /**
     * Distinct colours in plate order, as strings. With no plates the list holds colour 1 alone.
     */
    private List<String> getPlateColors() {
        List<String> plateColors = new ArrayList<>();
        for (PlateInfo plateInfo : plates) {
            if (plateColors.contains(plateInfo.getPlateColor().toString())) {
                continue;
            }
            plateColors.add(plateInfo.getPlateColor().toString());
        }
        if (plateColors.isEmpty()) {
            plateColors.add(String.valueOf(1));
        }
        return plateColors;
    }

    private int getPlateType() {
        return hasBerth() ? 2 : 1;
    }
}
