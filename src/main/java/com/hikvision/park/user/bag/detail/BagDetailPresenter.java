/*
 * Fetches a bag order's details and flattens them into one list for the view: all parking infos
 * first, then the bag records.
 */
package com.hikvision.park.user.bag.detail;

import com.cloud.api.bean.BagRecord;
import com.cloud.api.bean.BaseBean;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BagDetailPresenter extends BasePresenter<BagDetailView> implements IBagDetailPresenter {
    @Override
    protected void attachView(BagDetailView view) {
        super.attachView(view);
    }

    public void loadDetail(Integer packageType, String bagId) {
        request(apiService.getBagOrderDetail(packageType, bagId), orderDetail -> {
            // Copying into a new list means appending records does not change the response's own
            // parking list.
            List<BaseBean> data = new ArrayList<>(orderDetail.getParkingInfos());
            if (orderDetail.getBagRecords() != null && !orderDetail.getBagRecords().isEmpty()) {
                data.addAll(orderDetail.getBagRecords());
            } else {
                // With no records a single empty BagRecord is added; its missing order number
                // makes the view show the private-order tip.
                data.add(new BagRecord());
            }
            getView().showBagDetails(data);
        });
    }
}
