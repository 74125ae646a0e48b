/*
 * Callbacks from the list presenter: show a fresh list, refresh after an append, report that no
 * pages remain, and show the cancel preview or its outcome.
 */
package com.hikvision.park.user.book;

import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;

import java.util.List;

interface BookOrderListView {

    void showOrders(List<BookOrderInfo> orders);

    void showNoMore();

    void showCancelPreview(BookOrderCancelPreviewInfo cancelPreview, String orderNo);

    void showCancelSuccess();

    void showCannotCancel();

    void notifyDataChanged();
}
