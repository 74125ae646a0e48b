/*
 * Callbacks through which the bag list presenter hands the fragment loaded month or time card
 * orders, cancel previews and cancel results.
 */
package com.hikvision.park.user.bag;

import com.cloud.api.bean.BagOrderCancelPreviewInfo;
import com.cloud.api.bean.BagOrderInfo;

import java.util.List;

interface UserBagListView {

    void showTimeCardOrders(List<BagOrderInfo> allBagInfoList);

    void onCancelSuccess();

    void showCancelPreview(BagOrderCancelPreviewInfo previewInfo, BagOrderInfo orderInfo);

    void showMonthCardOrders(List<BagOrderInfo> bagInfoList);

    void onCancelNotAllowed();
}
