/*
 * Shows the user's month cards and time cards in two lists switched by tabs: tab 0 maps to package
 * type 1 (month) and tab 1 to type 2 (time). Selecting a tab, a needsRefresh call or a pending
 * reload flag at resume asks UserBagListPresenter to load that type. The presenter answers through
 * showMonthCardOrders or showTimeCardOrders with its own list, which gets an adapter once and is
 * only refreshed after that. bindBagItem draws every row, and its buttons lead to vehicle
 * management, renewal, details, re-bagging or a cancel preview whose confirmation goes back to the
 * presenter.
 */
package com.hikvision.park.user.bag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagOrderCancelPreviewInfo;
import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.PlateNoGridView;
import com.hikvision.park.bag.PlateNumAdapter;
import com.hikvision.park.bag.renew.RenewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.OrderCancelPreviewDialog;
import com.hikvision.park.common.dialog.BagPlateLoader;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.bag.adminvehicle.AdminBagVehicleActivity;
import com.hikvision.park.user.bag.detail.BagDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class UserBagListFragment extends BaseMvpFragment<UserBagListPresenter> implements UserBagListView {

    private TabLayout tabLayout;
    private RecyclerView monthRecyclerView;
    private RecyclerView timeRecyclerView;

    /**
     * Set by markReloadNeeded and consumed by onResume, which reloads the selected tab once and
     * clears it.
     */
    private boolean reloadOnResume;

    /**
     * 获取包月卡、时长卡的描述信息
     * @param bagOrderInfo
     * @return
     */
    private String getBagDescription(BagOrderInfo bagOrderInfo){
        // Worked cases on the month tab: describe "A" and coming due gives "A · " followed by the
        // coming_due text; an empty describe and coming due gives only that text; not coming due
        // gives just "A". The time tab shows only the coming_due text or nothing.
        String bagDescribe = "";
        String bagDesc = "";
        //包月卡
        if(getCurrentTabType() == 1){
            if(!TextUtils.isEmpty(bagOrderInfo.getBagDescribe())){
                bagDescribe = bagOrderInfo.getBagDescribe();
            }
            //拼接信息：描述 · 即将到期
            if(!TextUtils.isEmpty(bagDescribe) && bagOrderInfo.getIsComingDue() == 1){
                bagDescribe += " · ";
            }
            bagDesc = bagOrderInfo.getIsComingDue() == 1 ?
                    getString(R.string.coming_due) : "";

            bagDesc =  bagDescribe + bagDesc;
        }else{//时长卡
            bagDesc = bagOrderInfo.getIsComingDue() == 1 ?
                    getString(R.string.coming_due) : "";
        }

        return bagDesc;
    }

    /**
     * 绘制单个包月、包时项目
     * @param viewHolder
     * @param bagOrder
     */
    private void bindBagItem(ViewHolder viewHolder, final BagOrderInfo bagOrder) {
        // The type comes from the selected tab, not from the order, so the row's buttons follow
        // whichever tab is showing when it is bound.
        int bagType = getCurrentTabType();
        //判断是否可用
        boolean isUseful = bagOrder.getBagState() == 1 || bagOrder.getBagState() == 2;
        viewHolder.setBackgroundRes(R.id.root_layout, isUseful ?
                R.drawable.bg_bag_list_usable : R.drawable.bg_bag_list_expire);
        GridView plateNoGrid = (PlateNoGridView) viewHolder.getView(R.id.plate_num_gv);
        ArrayList<String> plateNoStrList = new ArrayList<>();
        List<PlateInfo> plateInfoList = bagOrder.getPlateInfos();
        //车牌超过6个时，仅显示前5个车牌
        boolean exceedSixLimit = plateInfoList.size() > 6;
        for (PlateInfo plateInfo : plateInfoList) {
            plateNoStrList.add(plateInfo.getPlateNo());
            //车牌超过6个 显示上限为5个
            if(exceedSixLimit && plateNoStrList.size() >= 5){
                plateNoStrList.add(getString(R.string.view_more));
                break;
            }
        }
        PlateNumAdapter plateNumAdapter = new PlateNumAdapter(getActivity(),
                plateNoStrList,
                R.layout.plate_no_bg_white_list_item,
                0,
                3,
                isUseful ? R.drawable.bg_bag_useful_list_plate_no_list_item :
                        R.drawable.bg_bag_expire_list_plate_no_list_item,
                -1);
        plateNoGrid.setAdapter(plateNumAdapter);

        //仅时长卡显示剩余量
        viewHolder.setVisible(R.id.package_remaining_tv, bagType == 2);
        // On the time tab this describe text serves as the remaining amount; on the month tab it
        // is set but the view is hidden.
        viewHolder.setText(R.id.package_remaining_tv, bagOrder.getBagDescribe());
        // The plate area gets a listener only when editable; otherwise a listener kept by a
        // recycled holder for an earlier item is cleared, and a tap there opens the row.
        if(bagOrder.getCanEditPlate() == 1){
            //点击车牌信息区域，进行车牌编辑相关操作
            viewHolder.setOnClickListener(R.id.plate_info_layout,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openVehicleManage(bagOrder);
                        }
                    });
        }else{
            viewHolder.getView(R.id.plate_info_layout).setOnClickListener(null);
            // setOnClickListener makes the view clickable; taps must reach the row again.
            viewHolder.getView(R.id.plate_info_layout).setClickable(false);
        }
        // The arrow is shown only for editable plates, but its listener is set on every row.
        viewHolder.setVisible(R.id.next_img, bagOrder.getCanEditPlate() == 1);
        viewHolder.setOnClickListener(R.id.next_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openVehicleManage(bagOrder);
                    }
                });

        //停车场名称
        viewHolder.setText(R.id.parking_name_tv, bagOrder.getParkingInfos().size()
                > 1 ? getString(R.string.see_parkings_in_detail) :
                bagOrder.getParkingInfos().get(0).getParkingName());
        //当车位数量大于1时，显示车位数量信息
        if(bagOrder.getBerthCount() > 1){
            // More than one berth shows a count through berth_count_format, for example 3.
            // Otherwise the single berth number is shown only when it is non-empty.
            viewHolder.setVisible(R.id.berth_no_tv, true);
            viewHolder.setText(R.id.berth_no_tv,
                    getString(R.string.berth_count_format, bagOrder.getBerthCount()));
        }else{
            viewHolder.setVisible(R.id.berth_no_tv, !TextUtils.isEmpty(bagOrder.getBerthNo()));
            viewHolder.setText(R.id.berth_no_tv,
                    getString(R.string.berth_number, bagOrder.getBerthNo()));
        }
        //有效期
        viewHolder.setText(R.id.effective_date_tv,
                getString(R.string.effective_date, bagOrder.getValidDate()));

        // Usable bags colour the description with the state colour, expired ones with shallow
        // black.
        viewHolder.setText(R.id.bag_describe_tv, getBagDescription(bagOrder));
        viewHolder.setTextColor(R.id.bag_describe_tv,
                getResources().getColor(isUseful ?
                        R.color.bag_state_describe : com.hikvision.common.R.color.shallow_black));

        //包月卡且状态为1时，按可退租状态显示退租按钮
        if(bagType == 1 && bagOrder.getBagState() == 1){
            // The cancel button appears only on the month tab for state-1 bags whose
            // cancelBagState is 1. Tapping it asks the presenter for a cancel preview, not for the
            // cancellation itself.
            viewHolder.setVisible(R.id.cancel_btn, bagOrder.getCancelBagState() == 1);
            viewHolder.setTextColor(R.id.cancel_btn, Color.WHITE);
            viewHolder.setOnClickListener(R.id.cancel_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.previewCancel(bagOrder);
                }
            });
        }else{
            viewHolder.setVisible(R.id.cancel_btn, false);
        }

        //包月卡且可续费，点击后跳转到续费页面
        if(bagType == 1 && bagOrder.getIsRenewable() == 1){
            viewHolder.setVisible(R.id.renew_btn, true);
            viewHolder.setTextColor(R.id.renew_btn, Color.WHITE);
            viewHolder.setOnClickListener(R.id.renew_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //集团包不支持在线续费
                    if(bagOrder.getBagType() == 2){
                        ToastUtils.showShortToast(getActivity(),
                                getString(R.string.not_support_group_bag_online), false);
                        return;
                    }
                    // The order travels to RenewActivity as a Serializable under bag_order_info,
                    // inside a bundle extra named bundle.
                    Intent intent = new Intent(hostActivity, RenewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bag_order_info", bagOrder);
                    intent.putExtra("bundle", bundle);
                    hostActivity.startActivity(intent);
                }
            });
        }else{
            viewHolder.setVisible(R.id.renew_btn, false);
        }

        // The detail button is always visible and opens the same page as tapping the row; only its
        // styling follows usability.
        viewHolder.setVisible(R.id.detail_btn, true);
        viewHolder.setBackgroundRes(R.id.detail_btn, isUseful ?
                R.drawable.white_hollow_button_for_useful_bag_list :
                R.drawable.white_hollow_button_for_expire_bag_list);
        viewHolder.setTextColor(R.id.detail_btn, isUseful ?
                Color.WHITE : getResources().getColor(R.color.renew_color));
        viewHolder.setOnClickListener(R.id.detail_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBagDetail(bagOrder);
            }
        });

        // Re-bagging passes the first parking's id, name and address, the multiple-plate flag and
        // the package type to a BagPlateLoader and starts it.
        if(bagOrder.canReBag()){
            viewHolder.setVisible(R.id.rebag_btn, true);
            viewHolder.setBackgroundRes(R.id.rebag_btn,
                    R.drawable.white_hollow_button_for_expire_bag_list);
            viewHolder.setTextColor(R.id.rebag_btn, getResources().getColor(R.color.renew_color));
            viewHolder.setOnClickListener(R.id.rebag_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    ParkingInfo parkingInfo = bagOrder.getParkingInfos().get(0);
                    data.putLong("park_id", parkingInfo.getParkId());
                    data.putString("park_name", parkingInfo.getParkingName());
                    data.putString("park_addr", parkingInfo.getParkingAddr());
                    data.putBoolean("is_support_multiple", bagOrder.isSupportMultiple());
                    data.putInt("rebag_pkg_type", bagOrder.getPackageType());
                    BagPlateLoader loader = new BagPlateLoader(getActivity(), data);
                    loader.start();
                }
            });
        }else{
            viewHolder.setVisible(R.id.rebag_btn, false);
        }
    }

    private int getCurrentTabType() {
        // Tab position 0 maps to type 1 (month card). Any other position, including -1 when no tab
        // is selected, maps to type 2.
        return tabLayout.getSelectedTabPosition() == 0 ? 1 : 2;
    }

    /**
     * 打开包车辆管理页面
     */
    private void openVehicleManage(BagOrderInfo bagOrderInfo) {
        Intent intent = new Intent(getActivity(), AdminBagVehicleActivity.class);
        intent.putExtra("bag_id", bagOrderInfo.getBagId());
        intent.putExtra("bag_pkg_type", bagOrderInfo.getPackageType());
        intent.putExtra("park_id", bagOrderInfo.getParkingInfos().get(0).getParkId());
        // The manage page is editable only when plates may be edited and the bag is not a group
        // bag (type 2). It takes the first parking's id, so the order needs at least one parking.
        intent.putExtra("editable", bagOrderInfo.getCanEditPlate() == 1 && bagOrderInfo.getBagType() != 2);
        startActivity(intent);
    }

    /**
     * 打开包时、包月详情页
     *
     * @param bagOrderInfo
     */
    private void openBagDetail(BagOrderInfo bagOrderInfo) {
        Intent intent = new Intent(getActivity(), BagDetailActivity.class);
        Bundle bundle = new Bundle();
        // The order is passed as a Serializable under bagOrderInfo, inside a bundle extra named
        // bundle.
        bundle.putSerializable("bagOrderInfo", bagOrderInfo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 显示时长卡
     *
     * @param bagOrders
     */
    @Override
    public void showTimeCardOrders(final List<BagOrderInfo> bagOrders) {
        // The list passed in is the presenter's own list, which it refills in place, so after the
        // first call the existing adapter only needs to be notified.
        if(timeRecyclerView.getAdapter() != null){
            timeRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        CommonAdapter adapter = new CommonAdapter<BagOrderInfo>(getActivity(), R.layout.parking_bag_list_item_layout, bagOrders) {
            @Override
            protected void bindItem(ViewHolder holder, BagOrderInfo item, int position) {
                bindBagItem(holder, item);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click listener reads from that same list, so positions follow the latest
                // load.
                openBagDetail(bagOrders.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_bag_time_card_list);
        timeRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public UserBagListPresenter createPresenter() {
        return new UserBagListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts a reload of the selected tab's orders and always returns false.
        presenter.loadBagOrders(getCurrentTabType());
        return false;
    }

    @Override
    public void onCancelSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.request_cancel_bag_order_success, true);
    }

    /**
     * Called by the host activity on a new intent; it only sets the flag and loads nothing itself.
     */
    public void markReloadNeeded() {
        reloadOnResume = true;
    }

    @Override
    public void showCancelPreview(BagOrderCancelPreviewInfo previewInfo, final BagOrderInfo bagOrder) {
        // Deposit and explanation reach the dialog as arguments. On confirm the presenter cancels
        // with the bag id, the first parking's id and the cancel time from this preview; a
        // negative result does nothing.
        OrderCancelPreviewDialog previewDialog = new OrderCancelPreviewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("refundable_deposit",
                previewInfo.getRefundableDeposit());
        bundle.putString("explain", previewInfo.getExplain());
        previewDialog.setArguments(bundle);

        previewDialog.setConfirmListener(new OrderCancelPreviewDialog.ConfirmListener() {
            @Override
            public void onConfirmResult(boolean isOk) {
                if (isOk) {
                    presenter.cancelOrder(bagOrder.getBagId(),
                            bagOrder.getParkingInfos().get(0).getParkId(), previewInfo.getCancelTime());
                }
            }
        });
        previewDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showMonthCardOrders(final List<BagOrderInfo> bagOrders) {
        // Same once-only adapter setup as the time list, with the month-card empty layout.
        if(monthRecyclerView.getAdapter() != null){
            monthRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        CommonAdapter adapter = new CommonAdapter<BagOrderInfo>(getActivity(), R.layout.parking_bag_list_item_layout, bagOrders) {
            @Override
            protected void bindItem(ViewHolder holder, BagOrderInfo item, int position) {
                bindBagItem(holder, item);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                openBagDetail(bagOrders.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_bag_month_card_list);
        monthRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_user_bag_list, container, false);

        tabLayout = layout.findViewById(R.id.tabs);
        // TabLayout selects the first tab added before the listener below is registered, so no
        // load starts from that listener while the view is being created.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.bag_month_card));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.bag_time_card));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs swaps which list is visible and reloads that type every time.
                if(tab.getPosition() == 0){
                    monthRecyclerView.setVisibility(View.VISIBLE);
                    timeRecyclerView.setVisibility(View.GONE);
                    presenter.loadBagOrders(1);
                }else if(tab.getPosition() == 1){
                    monthRecyclerView.setVisibility(View.GONE);
                    timeRecyclerView.setVisibility(View.VISIBLE);
                    presenter.loadBagOrders(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener uses these list fields only on later tab taps, by which time they are
        // assigned.
        monthRecyclerView = layout.findViewById(R.id.bag_month_list_recycler_view);
        monthRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        monthRecyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), 0, 0, 0));

        timeRecyclerView = layout.findViewById(R.id.bag_time_list_recycler_view);
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        timeRecyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), 0, 0, 0));

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.bag_manage));
        // The flag is cleared before loading, so one new intent causes one reload.
        if(reloadOnResume){
            reloadOnResume = false;
            presenter.loadBagOrders(getCurrentTabType());
        }
    }

    @Override
    public void onCancelNotAllowed() {
        ToastUtils.showShortToast(getActivity(), R.string.order_can_not_be_canceled, false);
    }
}
