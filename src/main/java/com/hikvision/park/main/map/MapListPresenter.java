package com.hikvision.park.main.map;

import com.cloud.api.bean.Collection;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.util.ParkingListFilter;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the unfiltered parkingList and the filtered nearbyList apart so filters and sort can be
 * reapplied without a new request.
 */
public class MapListPresenter extends BasePresenter<MapListView> implements MapListContract {
    /** Full parking list (unfiltered) */
    private final ArrayList<ParkingInfo> parkingList = new ArrayList<>();
    /** Filtered and sorted nearby list (for map markers and list display) */
    private final ArrayList<ParkingInfo> nearbyList = new ArrayList<>();
    /**
     * A cancelled Timer cannot be reused, so scheduleRefresh always replaces it before scheduling.
     */
    private Timer refreshTimer = new Timer();

    /** Distance filter */
    private int distanceRange = 0;
    /** Flag for filter code 1 (0=off, 1=on) */
    private int filterFree = 0;
    /** Flag for filter code 2 (0=off, 1=on) */
    private int filterCharge = 0;
    /** Flag for filter code 3 (0=off, 1=on) */
    private int filterShort = 0;
    /** Sort type */
    private int sortType = 1;

    /**
     * Recreated on every attach because a disposed container stays disposed and would drop later
     * requests.
     */
    private CompositeDisposable searchDisposables;
    /**
     * True only until the first nearby search ends, success or failure, and is passed to
     * showNearbyList as isFirst.
     */
    private boolean firstFlag = true;

    @Override
    protected void attachView(MapListView mvpView) {
        super.attachView(mvpView);
        searchDisposables = new CompositeDisposable();
    }

    @Override
    protected void detachView() {
        searchDisposables.dispose(); // cancel requests
        cancelRefresh();
        super.detachView();
    }

    public void searchNearby(double lat, double lng) {
        // Drops any search or status refresh still running so an older response cannot overwrite
        // this one.
        if (searchDisposables.size() > 0) {
            searchDisposables.dispose();
            searchDisposables = new CompositeDisposable();
        }
        // Stops polling for the previous result set; a new schedule starts only when the new
        // search returns parking.
        cancelRefresh();
        searchDisposables.add(apiService.mapNearbySearch(String.valueOf(lat), String.valueOf(lng)).subscribe(nearbyParks -> {
            parkingList.clear();
            nearbyList.clear();
            if (nearbyParks != null && nearbyParks.getList() != null && !nearbyParks.getList().isEmpty()) {
                parkingList.addAll(nearbyParks.getList());
                applyFilter();
                getView().showSearchResults(parkingList);
                getView().showNearbyList(nearbyList, firstFlag);
                // First status refresh after 15 seconds, then every 15 seconds.
                scheduleRefresh(15000);
                getView().showRefreshing();
            } else {
                getView().showEmptyState();
            }
            firstFlag = false;
            // Runs on both branches, so an empty result shows a count of 0.
            getView().showParkingCount(nearbyList.size());
        }, throwable -> {
            handleError(throwable);
            getView().showLoadError();
            firstFlag = false;
        }));
    }

    /** Set distance range filter */
    public void setDistanceRange(int range) {
        this.distanceRange = range;
        reloadList();
    }


    /**
     * Does nothing when the full list is empty, so an empty search never starts polling. The timer
     * task runs on a background thread and hands the refresh to the main thread.
     */
    public void scheduleRefresh(long delay) {
        if (!parkingList.isEmpty()) {
            refreshTimer.cancel();
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(() -> refreshStatuses());
                }
            }, delay, 15000);
        }
    }

    /**
     * Builds a comma-separated id list, for example ids 3, 7, 9 give "3,7,9"; an empty list gives
     * "".
     */
    private String joinParkIds(List<ParkingInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (ParkingInfo parkingInfo : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(parkingInfo.getParkId());
        }
        return sb.toString();
    }

    private void refreshStatuses() {
        if (!parkingList.isEmpty()) {
            // Status results are merged into the existing ParkingInfo objects, so nearbyList,
            // which holds the same objects, sees the updates without refiltering.
            searchDisposables.add(apiService.getLeftParkingSpaceNum(joinParkIds(parkingList)).subscribe(parkingInfoList -> {
                if (!parkingInfoList.getList().isEmpty()) {
                    List<ParkingInfo> list = parkingInfoList.getList();
                    for (ParkingInfo parkingInfo : parkingList) {
                        for (ParkingInfo info : list) {
                            // Compares the int value of one id with the long value of the other,
                            // so ids outside int range will not match.
                            if (info.getParkId().intValue() == parkingInfo.getParkId().longValue()) {
                                parkingInfo.setIsOnline(info.getIsOnline());
                                parkingInfo.setIsOperating(info.getIsOperating());
                                parkingInfo.setLeftParkingSpaceNum(info.getLeftParkingSpaceNum());
                                parkingInfo.setIsShort(info.getIsShort());
                                // Only the first status entry with a matching id is applied.
                                break;
                            }
                        }
                    }
                    getView().updateParkingStatus(parkingList);
                    getView().notifyListChanged();
                } else {
                    PLog.e("List is empty when getLeftParkingSpaceNum");
                }
            }, throwable -> {
                handleError(throwable);
            }));
        } else {
            // Stops polling once there is nothing to refresh.
            cancelRefresh();
        }
    }

    /** Apply distance and flag filters and sort */
    private void applyFilter() {
        List<ParkingInfo> filtered = ParkingListFilter.filterParkingList(
            parkingList, distanceRange, filterFree, filterCharge, filterShort, sortType);
        nearbyList.clear();
        nearbyList.addAll(filtered);
    }

    /**
     * Apply filter: update filter flags from the filter code list and refresh the list.
     */
    public void applyFilterCodes(List<String> filterTypes) {
        // Clears flags first so only the codes in this call stay active; an empty list removes all
        // flag filters.
        resetFilters();
        for (String filterCode : filterTypes) {
            // Throws NumberFormatException for a non-numeric code; unknown numbers are ignored.
            switch (Integer.valueOf(filterCode)) {
                case 1:
                    filterFree = 1;
                    break;
                case 2:
                    filterCharge = 1;
                    break;
                case 3:
                    filterShort = 1;
                    break;
                default:
                    break;
            }
        }
        reloadList();
    }

    /** Reset all filters to default (no filter) */
    private void resetFilters() {
        filterFree = 0;
        filterCharge = 0;
        filterShort = 0;
    }

    /**
     * Reapply filter and sort, then refresh list and map.
     */
    private void reloadList() {
        applyFilter();
        // Passes the full list: the view hides the markers applyFilter marked not visible. The
        // rows show nearbyList, so the count below comes from it.
        getView().showParkingInfos(parkingList);
        getView().notifyListChanged();
        getView().showParkingCount(nearbyList.size());
    }

    /** Set sort type and resort the filtered list */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        // Re-sorts only the current filtered list in place without refiltering; the stored
        // sortType is also used by later filter passes.
        ParkingListFilter.sortParkingList(nearbyList, sortType);
        getView().notifyListChanged();
    }

    public void cancelRefresh() {
        refreshTimer.cancel();
    }

    /** Reset filters and reload full list. */
    public void resetAndReload() {
        resetFilters();
        reloadList();
    }


    public void loadCollections() {
        if (!isLoggedIn()) {
            // Stops here without requesting when the user is not logged in.
            getMvpView().navigateToLogin();
            return;
        }
        // Requests at most 6 collections, starting from 0.
        request(apiService.getCollections(0, 6), platformResult -> {
            List<Collection> collectionList = platformResult.getList();
            if (collectionList != null && !collectionList.isEmpty()) {
                getView().showCollections(collectionList);
            } else {
                getView().showNoCollections();
            }
        });
    }
}
