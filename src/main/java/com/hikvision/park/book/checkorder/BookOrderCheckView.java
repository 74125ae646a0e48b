package com.hikvision.park.book.checkorder;

import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.OrderState;

/**
 * Callbacks the order-check presenter uses to report the polled booking outcome and deliver the
 * loaded order.
 */
interface BookOrderCheckView {
    void showOrderInfo(BookOrderInfo orderInfo);

    void showFailure(OrderState orderState);

    void showSuccess(OrderState orderState);

    void showHandling(OrderState orderState);
}
