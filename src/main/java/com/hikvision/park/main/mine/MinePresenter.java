/*
 * Builds three lists of menu entries for the personal page and keeps their counters in step with a
 * summary fetched from the server. The three lists are overview counts, business shortcuts and
 * personal items. Each toggle method builds its list on the first call and hands it to the view.
 * Later calls rebuild that same list object in place and only ask the view to refresh, so the view
 * keeps holding this presenter's lists. Entries are told apart by a type number that is unique
 * within one list, and since feature flags decide which entries exist, positions are found by
 * scanning.
 */
package com.hikvision.park.main.mine;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.VariousInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter extends BasePresenter<MineView> implements MinePresenterContract {

    private List<MineItem> mineItems = new ArrayList<>();
    private List<MineItem> businessItems = new ArrayList<>();
    private List<MineItem> overviewItems = new ArrayList<>();
    /**
     * Last summary received; null before the first response and after a logout is noticed, in
     * which case every count getter below returns 0.
     */
    private VariousInfo variousInfo;

    /**
     * Finds the first type-1 business entry, sets its count and redraws only that row by index; if
     * the business list was never built, no view call is made.
     */
    private void updateParkingBillCount(int count) {
        int index = 0;
        for (MineItem item : businessItems) {
            if (item.getType() == 1) {
                item.setCount(count);
                getView().notifyBusinessItemChanged(index);
                break;
            }
            index++;
        }
    }

    private void buildOverviewItems(boolean init) {
        MineItem item = new MineItem();
        item.setNameRes(R.string.vehicle);
        // Only the first build passes true, so the vehicle entry starts at -1 instead of a cached
        // count; rebuilds use the cached summary or 0.
        item.setCount(init ? -1 : getVehicleCount());
        item.setType(1);
        overviewItems.add(item);
        item = new MineItem();
        item.setNameRes(R.string.collection);
        item.setCount(getCollectionCount());
        item.setType(2);
        overviewItems.add(item);
        // Coupon and lock entries depend on feature flags, so the list holds two to four entries
        // and the lock entry may sit at index 2 or 3.
        if (UiConfig.isCoupon()) {
            item = new MineItem();
            item.setNameRes(R.string.coupon);
            item.setCount(getCouponCount());
            item.setType(3);
            overviewItems.add(item);
        }
        if (UiConfig.isLock()) {
            item = new MineItem();
            item.setNameRes(R.string.parking_lock);
            item.setCount(getLockCount());
            item.setType(4);
            overviewItems.add(item);
        }
    }

    private void buildBusinessItems() {
        MineItem item = new MineItem();
        item.setNameRes(R.string.pay_parking_fee);
        item.setIconRes(R.drawable.ic_main_business_parking_payment);
        item.setType(1);
        item.setCount(getParkingBillCount());
        businessItems.add(item);
        item = new MineItem();
        item.setNameRes(R.string.payment_record);
        item.setIconRes(R.drawable.ic_main_business_parking_record);
        item.setType(2);
        businessItems.add(item);
        if (UiConfig.isBookable()) {
            item = new MineItem();
            item.setNameRes(R.string.book_order);
            item.setIconRes(R.drawable.ic_main_business_book);
            item.setType(3);
            businessItems.add(item);
        }
        if (UiConfig.isBagable()) {
            item = new MineItem();
            item.setNameRes(R.string.bag_manage);
            item.setIconRes(R.drawable.ic_main_business_bag);
            item.setType(4);
            businessItems.add(item);
        }
    }

    private void buildMineItems() {
        // With no app config, neither the balance nor the withhold entry is added, while the
        // entries further down are added regardless.
        AppConfigInfo info = UserSession.getInstance(getContext()).getAppConfigInfo();
        if (info != null) {
            // The null check comes first, so a missing flag hides the balance entry instead of
            // failing on unboxing.
            if (info.getBalanceEnable() != null && info.getBalanceEnable() == 1) {
                MineItem item = new MineItem();
                item.setNameRes(R.string.account_balance);
                item.setIconRes(R.drawable.ic_mine_amount);
                item.setType(1);
                mineItems.add(item);
            }

            if (UiConfig.isAutoDeduction()) {
                if (info.getICBCEnable() == 1) {
                    MineItem item = new MineItem();
                    item.setNameRes(R.string.open_withhold);
                    item.setIconRes(R.drawable.ic_mine_withhold);
                    item.setType(2);
                    mineItems.add(item);
                }
            }
        }

        if (UiConfig.isLock()) {
            MineItem item = new MineItem();
            item.setNameRes(R.string.control_lock);
            item.setIconRes(R.drawable.ic_mine_control_lock);
            item.setType(3);
            mineItems.add(item);
        }

        if (UiConfig.isInvoice()) {
            MineItem item = new MineItem();
            item.setNameRes(R.string.invoice_manage);
            item.setIconRes(R.drawable.ic_mine_invoice_manage);
            item.setType(4);
            mineItems.add(item);
        }

        // These three entries are always added, so a built list is never empty and later toggles
        // always take the rebuild branch.
        MineItem item = new MineItem();
        item.setNameRes(R.string.customer_service);
        item.setIconRes(R.drawable.ic_mine_customer_service);
        item.setType(5);
        mineItems.add(item);

        item = new MineItem();
        item.setNameRes(R.string.recommend_to_friends);
        item.setIconRes(R.drawable.ic_mine_recommend);
        item.setType(6);
        mineItems.add(item);

        item = new MineItem();
        item.setNameRes(R.string.system_setting);
        item.setIconRes(R.drawable.ic_mine_setting);
        item.setType(7);
        mineItems.add(item);
    }

    private int getAmount() {
        return variousInfo != null ? variousInfo.getAmount() : 0;
    }

    private int getCollectionCount() {
        return variousInfo != null ? variousInfo.getCollectionNum() : 0;
    }

    private int getCouponCount() {
        return variousInfo != null ? variousInfo.getCouponNum() : 0;
    }

    private int getLockCount() {
        return variousInfo != null ? variousInfo.getLockNum() : 0;
    }

    private int getParkingBillCount() {
        return variousInfo != null ? variousInfo.getParkingBillNum() : 0;
    }

    private int getVehicleCount() {
        return variousInfo != null ? variousInfo.getVehicleNum() : 0;
    }

    @Override
    protected void attachView(MineView view) {
        super.attachView(view);
        // When a reattach finds the user logged out but a summary still cached, the cached figures
        // are dropped. All overview counts go to 0, the type-1 personal row is redrawn and the
        // parking-fee count is reset. When nothing was cached, nothing changes.
        if (!sessionHelper.isLoggedIn() && variousInfo != null) {
            variousInfo = null;
            for (MineItem item : overviewItems) {
                item.setCount(0);
            }
            getView().notifyOverviewItemsChanged();
            int index = 0;
            for (MineItem item : mineItems) {
                if (item.getType() == 1) {
                    getView().notifyMineItemChanged(index);
                    break;
                }
                index++;
            }
            // 更新停车缴费条目
            updateParkingBillCount(0);
        }
    }

    public void toggleBusinessItems() {
        if (businessItems.isEmpty()) {
            buildBusinessItems();
            getView().showBusinessItems(businessItems);
        } else {
            businessItems.clear();
            buildBusinessItems();
            getView().notifyBusinessItemsChanged();
        }
    }

    public void toggleMineItems() {
        if (mineItems.isEmpty()) {
            buildMineItems();
            getView().showMineItems(mineItems);
        } else {
            mineItems.clear();
            buildMineItems();
            getView().notifyMineItemsChanged();
        }
    }

    /**
     * The isEmpty test is what makes only the very first build pass true.
     */
    public void toggleOverviewItems() {
        if (overviewItems.isEmpty()) {
            buildOverviewItems(true);
            getView().showOverviewItems(overviewItems);
        } else {
            overviewItems.clear();
            buildOverviewItems(false);
            getView().notifyOverviewItemsChanged();
        }
    }

    /**
     * Copies the new summary's counts into the overview entries, then updates the balance and
     * parking-fee rows only where they differ from the previous summary.
     */
    public void loadVariousInfo() {
        requestWithLoading(apiService.getVariousInfo(),
                false, info -> {
            // 更新其他条目
            for (MineItem item : overviewItems) {
                int type = item.getType();
                Integer count;
                // Types 1 to 4 take the vehicle, collection, coupon and lock counts; any other
                // type is skipped by continue and keeps its count.
                switch (type) {
                    case 2:
                        count = info.getCollectionNum();
                        break;
                    case 3:
                        count = info.getCouponNum();
                        break;
                    case 4:
                        count = info.getLockNum();
                        break;
                    case 1:
                        count = info.getVehicleNum();
                        break;
                    default:
                        continue;
                }
                item.setCount(count);
            }
            getView().notifyOverviewItemsChanged();
            // 更新余额
            if (getAmount() != info.getAmount()) {
                int index = 0;
                for (MineItem item : mineItems) {
                    if (item.getType() == 1) {
                        item.setCount(info.getAmount());
                        getView().notifyMineItemChanged(index);
                        break;
                    }
                    index++;
                }
            }
            // 更新停车缴费条目
            if (getParkingBillCount() != info.getParkingBillNum()) {
                updateParkingBillCount(info.getParkingBillNum());
            }
            // Stored last on purpose; assigning it earlier would make both comparisons above see
            // equal values and skip the row updates.
            variousInfo = info;
        });
    }
}
