package com.hikvision.park.main.map;

import com.cloud.api.bean.Collection;
import com.cloud.api.bean.ParkingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks the presenter drives; showNearbyList takes the filtered list while
 * showSearchResults and showParkingInfos take the full unfiltered one.
 */
public interface MapListView {

    /**
     * Show the parking information after the filters have been reapplied.
     *
     * @param parkingList
     */
    void showParkingInfos(List<ParkingInfo> parkingList);

    /**
     * When return search results, show search results.
     * 
     * @param searchList
     */
    void showSearchResults(List<ParkingInfo> searchList);

    /**
     * When load collection, empty.
     */
    void showNoCollections();

    /**
     * When loading nearby parking, failed.
     */
    void showLoadError();

    /**
     * Update parking lot free parking num.
     *
     * @param parkingList
     */
    void updateParkingStatus(List<ParkingInfo> parkingList);

    /**
     * Show the nearby parking list.
     *
     * @param parkingList
     * @param isFirst
     */
    void showNearbyList(ArrayList<ParkingInfo> parkingList, boolean isFirst);

    /**
     * Notify data set changed.
     */
    void notifyListChanged();

    /**
     * Show the number of parking lots.
     *
     * @param parkingCount
     */
    void showParkingCount(int parkingCount);

    /**
     * Show collection parking lots.
     *
     * @param collectionList
     */
    void showCollections(List<Collection> collectionList);

    /**
     * Empty state, no nearby parking found.
     */
    void showEmptyState();

    /**
     * Called after nearby parking has been loaded and the refresh is scheduled.
     */
    void showRefreshing();

}
