/*
 * Callbacks the order detail presenter uses to deliver a loaded order, a cancel preview, and the
 * cancel outcomes to the screen.
 */
package com.hikvision.park.book.checkorder;

import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;

interface BookDetailView {
    void showOrderInfo(BookOrderInfo orderInfo);

    void showCancelPreview(BookOrderCancelPreviewInfo preview);

    void showCancelSuccess();

    void showCannotCancel();
}
