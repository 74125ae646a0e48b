/*
 * Finds the user's location on a background thread, then loads nearby parking for display. Each
 * attachView creates and starts a LocationHelper. Unless a non-empty list is already held, it
 * either locates (no coordinates yet) or queries at once. The worker posts its outcome through the
 * handler, so loadNearbyParking and the view calls run on the handler's thread. dispose interrupts
 * the worker and stops the helper.
 */
package com.hikvision.park.bag;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.common.util.ParkingQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class NearbyParkingPresenter extends BasePresenter<NearbyParkingView>
        implements NearbyParkingContract {

    private Thread locateThread;
    private List<ParkingInfo> parkingList;

    private String cityName;
    private LocationHelper locationHelper;
    private LatLng latLng;
    /**
     * new Handler() binds to the looper of the thread that constructs the presenter, and that
     * thread runs the posted callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * Makes up to three attempts, 500 ms apart. An attempt fails when the address, the city or the
     * coordinates are missing, and after the third failure the view shows no parking. An interrupt
     * during the sleep ends the thread with no view call.
     */
    private void locateCity() {
        locateThread = new Thread(new Runnable() {

            @Override
            public void run() {
                int maxRetry = 3;
                int retry = 0;
                while (retry++ < maxRetry) {
                    locationHelper.requestLocation();
                    if (locationHelper.getAddress() == null
                            || TextUtils.isEmpty(locationHelper.getAddress().city)
                            || locationHelper.getLatLng() == null) {
                        // retry is already incremented, so after the third attempt it equals
                        // maxRetry and the thread reports failure instead of sleeping.
                        if (retry < maxRetry) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                            continue;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().showNoParking();
                            }
                        });
                        return;
                    }
                    // Written on the worker thread and read later on the handler's thread.
                    cityName = locationHelper.getAddress().city;
                    latLng = locationHelper.getLatLng();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadNearbyParking();
                        }
                    });
                    return;
                }
            }
        });
        locateThread.start();
    }

    @Override
    protected void attachView(NearbyParkingView nearbyParkingView) {
        super.attachView(nearbyParkingView);
        locationHelper = new LocationHelper();
        locationHelper.init(getContext());
        locationHelper.start();
        // Skips all loading when a non-empty list is already held, so reattaching keeps the
        // earlier result.
        if (parkingList == null || parkingList.size() == 0) {
            if (latLng == null) {
                locateCity();
            } else {
                loadNearbyParking();
            }
        }
    }

    @Override
    protected void dispose() {
        super.dispose();
        locateThread.interrupt();
        locationHelper.stop();
    }

    /**
     * Returns silently without coordinates. A null list from the server is replaced by an empty
     * one, so the view and the attachView check get a list.
     */
    public void loadNearbyParking() {
        if (latLng == null) {
            return;
        }
        request(apiService.mapNearbySearchPro(String.valueOf(latLng.latitude),
                String.valueOf(latLng.longitude), 0, ParkingQueryBuilder.buildFilterQuery(1),
                0, 0), parkingInfoResponse -> {
            parkingList = parkingInfoResponse.getList();
            if (parkingList == null) {
                parkingList = new ArrayList<>();
            }
            getView().showParkings(parkingList);
        });
    }

    /**
     * cityName stays null until a location attempt succeeds.
     */
    public void navigateToSearch() {
        getView().navigateToSearch(cityName);
    }
}
