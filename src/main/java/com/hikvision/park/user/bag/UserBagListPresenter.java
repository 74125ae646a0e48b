/*
 * Loads the user's bag orders one package type at a time into two lists, one per type, and hands
 * each list to the view. It also checks whether a bag may be cancelled and cancels it. The lists
 * are cleared and refilled in place, so the view's adapters keep holding the same instances. After
 * a successful cancel it reloads the type last requested.
 */
package com.hikvision.park.user.bag;

import com.cloud.api.bean.BagOrderInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class UserBagListPresenter extends BasePresenter<UserBagListView> implements
        UserBagPresenterContract {

    /**
     * Last requested type, which cancelOrder reuses for its reload.
     */
    private int packageType;

    private List<BagOrderInfo> monthBagOrders = new ArrayList<>();
    private List<BagOrderInfo> timeBagOrders = new ArrayList<>();

    public void loadBagOrders(int packageType) {
        this.packageType = packageType;
        request(apiService.getUserBagList(packageType),
                response -> {
                    // Type 1 fills the month list; any other type fills the time list. Each order
                    // is stamped with the requested type, which later screens read from the order.
                    if (packageType == 1) {
                        monthBagOrders.clear();
                        monthBagOrders.addAll(response.getList());

                        for (BagOrderInfo bagOrderInfo : monthBagOrders) {
                            bagOrderInfo.setPackageType(packageType);
                        }
                        getView().showMonthCardOrders(monthBagOrders);
                    } else {
                        timeBagOrders.clear();
                        timeBagOrders.addAll(response.getList());
                        for (BagOrderInfo bagOrderInfo : timeBagOrders) {
                            bagOrderInfo.setPackageType(packageType);
                        }
                        getView().showTimeCardOrders(timeBagOrders);
                    }
                });
    }

    /**
     * 取消前预览
     *
     * @param bagOrderInfo
     */
    public void previewCancel(final BagOrderInfo bagOrderInfo) {
        request(apiService.getBagCancelPreview(bagOrderInfo.getBagId(),
                bagOrderInfo.getParkingInfos().get(0).getParkId()),
                previewInfo -> {
                    // isCancelable may be null; null or any value other than 1 is reported as not
                    // cancelable.
                    if (previewInfo.getIsCancelable() != null && previewInfo.getIsCancelable() == 1) {
                        getView().showCancelPreview(previewInfo, bagOrderInfo);
                    } else {
                        getView().onCancelNotAllowed();
                    }
                });
    }

    public void cancelOrder(String bagId, Long parkId, String cancelTime) {
        request(apiService.cancelBagOrder(bagId, parkId, cancelTime), baseBean -> {
            getView().onCancelSuccess();
            loadBagOrders(packageType);
        });
    }
}
