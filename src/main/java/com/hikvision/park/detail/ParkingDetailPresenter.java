/*
 * Fetches one lot's details from the API service, caches them and serves the view's actions from
 * that cache. loadParkingDetail sends the request on an io thread after a 100 ms delay and
 * delivers the result on the main thread, storing it before calling showParkingInfo. Bag and book
 * must pass checkOperating, while navigation, map and share do nothing until a lot has loaded.
 * toggleCollection picks collect or uncollect from the cached flag and writes the new flag when
 * the response arrives.
 */
package com.hikvision.park.detail;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ParkingDetailPresenter extends BasePresenter<ParkingDetailView>
        implements ParkingDetailMarker {

    /**
     * Set on each loadParkingDetail call, before the response arrives; collection and share send
     * this id.
     */
    private Long parkId;
    /**
     * Null until the first load returns; each later load replaces it.
     */
    private ParkingInfo parkingInfo;

    /**
     * 检查营业中
     *
     * @return true 营业中，false 不营业
     */
    private boolean checkOperating() {
        // Before the first load returns, bag and book taps only log an error and show nothing.
        if (parkingInfo == null) {
            PLog.e("Park detail info is null");
            return false;
        }

        // Any value other than 1, for example 0 or 2, counts as not operating and shows the
        // not-operating message.
        if (parkingInfo.getIsOperating() != 1) {
            getView().showNotOperating();
            return false;
        }

        return true;
    }

    @Override
    protected void attachView(ParkingDetailView view) {
        super.attachView(view);
    }

    public void loadParkingDetail(Long id) {
        parkId = id;
        // request is a BasePresenter helper; the result is stored in parkingInfo before the view
        // is filled, so later actions read the lot just shown.
        request(apiService.getParkingDetail(parkId)
                .delay(100l, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), info -> {
            parkingInfo = info;
            getView().showParkingInfo(info);
        });
    }

    public void requestBag() {
        if (!checkOperating()) {
            return;
        }
        getView().showBagDialog(parkingInfo);
    }

    /**
     * 预订停车位。
     */
    public void requestBook() {
        if (!checkOperating()) {
            return;
        }
        getView().navigateToBook(parkingInfo);
    }

    public void toggleCollection() {
        // Without login the view is sent to the login screen and no request is made.
        if (!isLoggedIn()) {
            getMvpView().navigateToLogin();
            return;
        }

        ParkingInfo parkingInfo = this.parkingInfo;
        if (parkingInfo == null) {
            return;
        }
        Single<BaseBean> requestCall;
        Consumer<BaseBean> onResult;
        // A cached flag of 0 sends a collect request and any other value sends an uncollect
        // request; the callbacks set the flag to 1 or 0 only once the response arrives.
        if (parkingInfo.getIsCollected() == 0) {
            AnalyticsHelper.recordChildEvent(getContext(), "collection_action", "收藏");
            requestCall = apiService.collectParkingLot(parkId);
            onResult = baseBean -> {
                this.parkingInfo.setIsCollected(1);
                getView().onCollectSuccess();
            };
        } else {
            AnalyticsHelper.recordChildEvent(getContext(), "collection_action", "取消收藏");
            requestCall = apiService.deleteParkingLotCollection(parkId);
            onResult = baseBean -> {
                this.parkingInfo.setIsCollected(0);
                getView().onCollectCanceled();
            };
        }
        request(requestCall, onResult);
    }

    public void openNavi() {
        if (parkingInfo == null) {
            return;
        }
        getView().navigateToNavi(parkingInfo.getParkingName(), parkingInfo.getLatitude(), parkingInfo.getLongitude());
    }

    public void share() {
        if (parkingInfo == null) {
            return;
        }
        getView().showShareDialog(parkId, parkingInfo.getParkingName());
    }

    public void showLocation() {
        if (parkingInfo == null) {
            return;
        }
        // Coordinates are cached as strings and parsed to Double here for the map screen.
        getView().navigateToMap(Double.valueOf(parkingInfo.getLatitude()),
                Double.valueOf(parkingInfo.getLongitude()));
    }
}
