/*
 * Finds the device position and loads parking lots near it for ChooseParkingView. attachView
 * starts the location helper and a background thread that polls it. When that thread finishes, it
 * posts to a Handler, which calls loadNearbyParking on the Handler's thread. dispose interrupts
 * the polling thread and stops the helper.
 */
package com.hikvision.park.parkingregist.locate.chooseparking;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.response.ApiResponse;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.common.util.ParkingQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChooseParkingPresenter extends BasePresenter<ChooseParkingView>
        implements ChooseParkingPresenterContract {

    private LocationHelper locator;
    /**
     * Written by the locate thread and read when the handler message runs; it stays null if all
     * three attempts find nothing.
     */
    private LatLng locatedLatLng;
    /**
     * Position from the fragment's arguments, used only when locatedLatLng is null.
     */
    private LatLng latLng;
    private List<ParkingInfo> parkingList = new ArrayList<>();
    private Thread locateThread;

    /**
     * new Handler() binds to the looper of the thread that builds the presenter, so the request
     * and the view callbacks run off the locate thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadNearbyParking(locatedLatLng, latLng);
        }
    };


    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Refills the same parkingList instance and shows it even when empty, adding the empty toast
     * in that case.
     */
    private void showParkingList(ApiResponse<ParkingInfo> parkingInfoApiResponse) {
        List<ParkingInfo> list = parkingInfoApiResponse.getList();
        parkingList.clear();
        parkingList.addAll(list);
        getView().showParkingList(parkingList);
        if (parkingList.size() == 0) {
            getView().showEmptyList();
        }
    }

    /**
     * Prefers the located position over the argument position. For example, located null and
     * argument (37.8, 112.5) searches around the argument, while both null shows the
     * locate-failure message.
     */
    public void loadNearbyParking(LatLng locatedLatLng, LatLng latLng) {
        LatLng searchLatLng = locatedLatLng;
        if (searchLatLng == null) {
            searchLatLng = latLng;
        }
        if (searchLatLng != null) {
            request(apiService.mapNearbySearchPro(
                    String.valueOf(searchLatLng.latitude),
                    String.valueOf(searchLatLng.longitude),
                    0,
                    ParkingQueryBuilder.buildFilterQuery(3),
                    0,
                    1), r -> showParkingList(r));
        } else {
            getView().showLocateFailed();
        }

    }

    private void startLocating() {
        locateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int locateFailedCount = 0;
                // up to three attempts, 200 ms apart
                while (locateFailedCount < 3) {
                    locateFailedCount++;
                    locator.requestLocation();
                    LatLng latLng = locator.getLatLng();
                    // On the third attempt the else branch runs even if latLng is null, so the
                    // handler fires exactly once and loadNearbyParking decides what to do.
                    if (latLng == null && locateFailedCount < 3) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        locatedLatLng = locator.getLatLng();
                        handler.sendEmptyMessage(0);
                        break;
                    }
                }

            }
        });
        locateThread.start();
    }

    @Override
    protected void attachView(ChooseParkingView view) {
        super.attachView(view);
        locator = new LocationHelper();
        locator.init(getContext());
        locator.start();
        startLocating();
    }

    @Override
    protected void dispose() {
        super.dispose();
        locateThread.interrupt();
        locator.stop();
    }
}
