/*
 * Presenter for the order detail screen: fetches an order, checks whether it can be cancelled, and
 * cancels it, each through the base request helper, with results passed to the view.
 */
package com.hikvision.park.book.checkorder;

import com.hikvision.park.common.base.BasePresenter;

public class BookDetailPresenter extends BasePresenter<BookDetailView> implements BookDetailPresenterContract {

    public void loadOrderInfo(String orderNo) {
        request(apiService.getBookOrderDetail(orderNo),
                orderInfo -> getView().showOrderInfo(orderInfo)
        );
    }

    public void cancelOrder(String orderNo, String previewCancelTime) {
        request(apiService.cancelBookOrder(orderNo, previewCancelTime),
                cancelResult -> {
                    getView().showCancelSuccess();
                    // Reloading after success sends the order's new state to showOrderInfo, which
                    // stops the countdown when the order leaves state 1.
                    loadOrderInfo(orderNo);
                }
        );
    }

    public void checkCancelable(String orderNo) {
        request(apiService.getBookCancelPreview(orderNo), orderCancelInfo -> {
            // Only 1 opens the preview; any other value is reported as not cancelable.
            if (orderCancelInfo.getIsCancelable() == 1) {
                getView().showCancelPreview(orderCancelInfo);
            } else {
                getView().showCannotCancel();
            }
        });
    }
}
