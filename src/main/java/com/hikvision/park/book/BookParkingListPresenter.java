/*
 * Locates the user on a background thread, then loads the booked parkings and, when a position was
 * found, the nearby bookable parkings around it. Both results are merged into one list for the
 * view. attachView starts LocationHelper and the locating thread, and results are posted back
 * through handler. dispose interrupts the thread and stops the locator. The city found while
 * locating is kept for opening the search page.
 */
package com.hikvision.park.book;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.response.ApiResponse;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.common.util.ParkingQueryBuilder;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class BookParkingListPresenter extends BasePresenter<BookParkingListView> implements ParkingListMarker {

    private LocationHelper locator;
    private String city;
    private LatLng location;
    /**
     * Reused across loads; each load clears it before filling it, so the view receives one current
     * list.
     */
    private List<ParkingInfo> parkingList = new ArrayList<>();
    private Handler handler;
    private Thread locationThread;

    public BookParkingListPresenter() {
        // The no-argument Handler is tied to the Looper of the constructing thread, so posted
        // loads run there rather than on the locating thread.
        handler = new Handler();
    }

    private void loadNearbyAndBooked() {
        // A null location means locating gave up, so only the booked parkings are requested.
        if (location == null) {
            loadBookedParking();
        } else {
            // 合并已预订停车场与附近可预订停车场两个请求的结果
            request(
                    Single.zip(apiService.getRecommendBookableParkingList(),
                            apiService.mapNearbySearchPro(String.valueOf(location.latitude), String.valueOf(location.longitude),
                                    0, ParkingQueryBuilder.buildFilterQuery(2), 0, 0),
                            (r1, r2) -> {
                                // Booked entries are added first with sourceType 1 and nearby ones
                                // after them with sourceType 3. For example, 2 booked and 3 nearby
                                // give [1, 1, 3, 3, 3], the contiguous groups the fragment's
                                // headers depend on.
                                parkingList.clear();
                                List<ParkingInfo> parkingInfoList = r1.getList();
                                for (int i = 0; i < parkingInfoList.size(); i++) {
                                    parkingInfoList.get(i).setSourceType(1);
                                    parkingList.add(parkingInfoList.get(i));
                                }
                                parkingInfoList = r2.getList();
                                for (int i = 0; i < parkingInfoList.size(); i++) {
                                    parkingInfoList.get(i).setSourceType(3);
                                    parkingList.add(parkingInfoList.get(i));
                                }
                                ApiResponse<ParkingInfo> response = new ApiResponse<>();
                                response.setList(parkingList);
                                return response;
                            }), response -> {
                        // Ends the loading indicator that startLocating showed.
                        getMvpView().hideLoading();
                        getView().showParkingList(response.getList());
                    });
        }
    }

    private void loadBookedParking() {
        request(apiService.getRecommendBookableParkingList(), response -> {
            parkingList.clear();
            parkingList.addAll(response.getList());
            getView().showParkingList(parkingList);
        });
    }

    private void startLocating() {
        ((BaseMvpFragment) getView()).showLoading();
        locationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Allows up to three tries with 500 ms pauses between them. If tries 1, 2 and 3
                // all fail, the load is posted with location still null. A success on try 2 stores
                // city and location, posts the load and breaks.
                int maxLocateTimes = 3;
                int locateTimes = 0;
                while (locateTimes < maxLocateTimes) {
                    locateTimes++;
                    locator.requestLocation();
                    // A try counts only when both a non-empty city and a coordinate are available.
                    if (locator.getAddress() != null && !TextUtils.isEmpty(locator.getAddress().city)
                            && locator.getLatLng() != null) {
                        city = locator.getAddress().city;
                        location = locator.getLatLng();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadNearbyAndBooked();
                            }
                        });
                        break;
                    } else if (locateTimes < maxLocateTimes) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            // An interrupt means the screen was disposed, so locating ends
                            // without posting a load.
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadNearbyAndBooked();
                            }
                        });
                    }
                }
            }
        });
        locationThread.start();
    }

    @Override
    protected void attachView(BookParkingListView view) {
        super.attachView(view);
        locator = new LocationHelper();
        locator.init(getContext());
        // The locator is initialised and started before the locating thread uses it.
        locator.start();

        startLocating();
    }

    @Override
    protected void dispose() {
        super.dispose();
        locationThread.interrupt();
        locator.stop();  // 不再请求定位，关闭定位服务
    }

    public void openSearchPage() {
        getView().navigateToSearch(city);
    }

}
