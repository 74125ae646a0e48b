/*
 * Loads one booking order from the API and routes the user from their current position to that
 * order's coordinates. Attaching the view creates and starts a LocationHelper, and dispose stops
 * it, so navigation expects to run between those two calls. navigateToOrderLocation reads the
 * stored order, so loadOrder must have delivered one first.
 */
package com.hikvision.park.user.book;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.location.LocationHelper;

public class BookOrderDetailPresenter extends BasePresenter<BookOrderDetailView>
        implements BookOrderDetailContract {

    private BookOrderInfo order;
    private String orderId;

    private LocationHelper locationClient;

    @Override
    protected void attachView(BookOrderDetailView view) {
        super.attachView(view);
        locationClient = new LocationHelper();
        locationClient.init(getContext());
        locationClient.start();
    }

    public void loadOrder(String orderNo) {
        // Kept so that refresh can repeat the same request.
        this.orderId = orderNo;
        request(apiService.getBookOrderDetail(orderId), new FyCallback<BookOrderInfo>() {
            @Override
            public void onResponse(BookOrderInfo orderInfo) {
                order = orderInfo;
                getView().showOrder(orderInfo);
            }
        });
    }

    @Override
    protected void dispose() {
        super.dispose();
        locationClient.stop();
    }
    
    public void navigateToOrderLocation() {
        double destLongitude, destLatitude;
        try {
            // Both coordinates arrive as strings. One that fails to parse shows the
            // invalid-location message and skips routing.
            destLongitude = Double.valueOf(order.getLongitude());
            destLatitude = Double.valueOf(order.getLatitude());
        } catch (NumberFormatException e) {
            PLog.e(e);
            getView().showInvalidLocation();
            return;
        }

        locationClient.requestLocation();
        LatLng selfLoc = locationClient.getLatLng();
        if (selfLoc == null) {
            PLog.e("Location provider latlng is null");
            getView().showLocationUnavailable();
            return;
        }

        // The route starts at the user's fix and ends at the order. Each point is passed longitude
        // first.
        getView().showRoute(selfLoc.longitude, selfLoc.latitude, destLongitude, destLatitude);
    }
    
    public void refresh() {
        loadOrder(orderId);
    }
}
