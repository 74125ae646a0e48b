/*
 * Callbacks the detail presenter uses to show an order, report a location problem, or draw a route
 * between two points.
 */
package com.hikvision.park.user.book;

import com.cloud.api.bean.BookOrderInfo;

interface BookOrderDetailView {

    void showOrder(BookOrderInfo order);

    void showInvalidLocation();

    void showLocationUnavailable();

    void showRoute(double startLongitude, double startLatitude, double endLongitude,
                   double endLatitude);
}
