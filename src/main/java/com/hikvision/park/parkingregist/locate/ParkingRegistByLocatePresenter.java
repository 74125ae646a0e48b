/*
 * Tracks the device location in the background and turns it into a nearby-park search and a berth
 * registration for ParkingRegistByLocateView. attachView starts the locator and a thread that
 * fills city and latLng. searchNearbyParks reads those values on demand, and registParking sends
 * the registration and picks success or the repeated-berth dialog from the reply. dispose
 * interrupts the thread and stops the locator.
 */
package com.hikvision.park.parkingregist.locate;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.common.util.ParkingQueryBuilder;

import java.util.List;

/**
 * 定位登记逻辑层
 */
public class ParkingRegistByLocatePresenter extends BasePresenter<
        ParkingRegistByLocateView> implements ParkingRegistByLocateContract {

    private Thread locateThread;

    @Override
    protected void attachView(ParkingRegistByLocateView view) {
        super.attachView(view);
        locator = new LocationHelper();
        locator.init(getContext());
        locator.start();
        startLocating();
    }

    private LocationHelper locator;

    /**
     * Tries up to three requests with 500 ms pauses only between them, so at most 1000 ms of
     * waiting; the first attempt that yields a non-empty city and coordinates stores both and
     * stops.
     */
    private void startLocating() {
        locateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 最多尝试定位三次，成功后记录城市和坐标
                for (int i = 0; i < 3; i++) {
                    locator.requestLocation();
                    if (locator.getAddress() != null && !TextUtils.isEmpty(locator.getAddress().city)
                            && locator.getLatLng() != null) {
                        city = locator.getAddress().city;
                        latLng = locator.getLatLng();
                        break;
                    }
                    if (i < 2) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        locateThread.start();
    }

    /**
     * registType is 0 for a first attempt and 1 after the user confirms the repeated-berth dialog;
     * an occupy flag of 1 in the reply counts as success.
     */
    public void registParking(String berthNo, String plateNo, int plateColor, long parkingId, int registType) {
        request(apiService.registerBerthByLocate(berthNo, plateNo, plateColor, parkingId, registType),
                berthState -> {
                    if (berthState.getHasOccupy().intValue() == 1) {
                        getView().showRegistSuccess();
                    } else  {
                        getView().showRepeatBerthDialog(berthNo);
                    }
                }
        );
    }

    @Override
    protected void dispose() {
        super.dispose();
        locateThread.interrupt();
        locator.stop();
    }

    /**
     * Written by the locating thread and read on the main thread, hence volatile; both stay null
     * until an attempt succeeds.
     */
    private volatile LatLng latLng;
    private volatile String city;


    public void searchNearbyParks() {

        // Without coordinates the no-parks dialog offers a city search instead; city may be null
        // here too.
        if (latLng == null) {
            getView().showNearbyParksNullDialog(city);
            return;
        }
        request(apiService.mapNearbySearchPro(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude),
                0, ParkingQueryBuilder.buildFilterQuery(3),
                1, 1), pagedParkingInfos -> {
            List<ParkingInfo> nearestParkingArray = pagedParkingInfos.getList();
            // The view uses only the nearest entry, so a null or empty list is treated as no park
            // found.
            if (nearestParkingArray != null && nearestParkingArray.size() > 0) {
                getView().navigateToChooseBerth(nearestParkingArray,latLng);
            } else {
                getView().showNearbyParksNullDialog(city);
            }
        });
    }
}
