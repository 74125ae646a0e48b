/*
 * Locates the device in the background while the berth list is shown and hands the city and
 * coordinates to ChooseBerthView for later park searches. attachView starts the locator and the
 * thread; dispose interrupts the thread and stops the locator.
 */
package com.hikvision.park.parkingregist.locate.chooseberth;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.location.LocationHelper;

/**
 * 人工选择泊位逻辑层
 */
public class ChooseBerthPresenter extends BasePresenter<ChooseBerthView>
        implements ChooseBerthContract {

    private Thread locateThread;

    @Override
    protected void attachView(ChooseBerthView view) {
        super.attachView(view);
        locator = new LocationHelper();
        locator.init(getContext());
        locator.start();
        startLocating();
    }

    private LocationHelper locator;

    /**
     * Makes up to three attempts with 200 ms pauses only between them, at most 400 ms of waiting.
     * An interrupt during a pause ends the thread, and success pushes both values to the view from
     * this background thread.
     */
    private void startLocating() {

        locateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 最多尝试定位三次，成功后把城市和坐标交给页面保存
                for (int i = 0; i < 3; i++) {
                    locator.requestLocation();
                    if (locator.getAddress() != null && !TextUtils.isEmpty(locator.getAddress().city)
                            && locator.getLatLng() != null) {
                        city = locator.getAddress().city;
                        latLng = locator.getLatLng();
                        if (!TextUtils.isEmpty(city)) {
                            getView().saveLocateCity(city);
                        }
                        if (latLng != null) {
                            getView().saveLatLng(latLng);
                        }
                        break;
                    }
                    if (i < 2) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        });
        locateThread.start();
    }

    /**
     * Last located values; written only by the locating thread.
     */
    private LatLng latLng;

    private String city;

    @Override
    protected void dispose() {
        super.dispose();
        // The interrupt ends the locating thread at its pending sleep; locator.stop then releases
        // the location service.
        locateThread.interrupt();
        locator.stop();
    }
}
