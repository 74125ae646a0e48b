/*
 * Shows one bag order's detail: the parking lots it covers, followed by its purchase records, in
 * one list with two row types. It reads a BagOrderInfo from its arguments, asks the presenter for
 * details using that order's package type and bag id, and renders the mixed list in
 * showBagDetails. Package type 1 gives record rows the month-order title, a berth line and a
 * refund amount; other types show the purchased package line instead. Tapping a parking row opens
 * that lot's detail screen.
 */
package com.hikvision.park.user.bag.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BagRecord;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.MultiItemTypeAdapter;
import com.hikvision.park.common.compat.adapter.base.ItemViewDelegate;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class BagDetailFragment extends BaseMvpFragment<BagDetailPresenter>
        implements BagDetailView {

    private RecyclerView recyclerView;
    private BagOrderInfo orderInfo;

    @Override
    public BagDetailPresenter createPresenter() {
        return new BagDetailPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must carry "bagOrderInfo", because needsRefresh and every record row read
        // orderInfo without a null check.
        orderInfo = (BagOrderInfo) bundle.getSerializable("bagOrderInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bag_detail, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.bag_detail_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 0, 0));
        return view;
    }

    @Override
    public boolean needsRefresh() {
        // The result comes back through showBagDetails.
        presenter.loadDetail(orderInfo.getPackageType(), orderInfo.getBagId());
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.detail));
    }

    @Override
    public void showBagDetails(List<BaseBean> details) {
        recyclerView.setVisibility(View.VISIBLE);


        // A new adapter is built on each call, so every reload replaces the whole list; each
        // delegate claims rows by item type, ParkingInfo or BagRecord.
        MultiItemTypeAdapter<BaseBean> adapter = new MultiItemTypeAdapter<>(getActivity(), details);

        adapter.addItemViewDelegate(new ItemViewDelegate<BaseBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.parking_info_simple_list_item_layout;
            }

            @Override
            public boolean isForViewType(BaseBean item, int position) {
                return item instanceof ParkingInfo;
            }

            @Override
            public void convert(ViewHolder holder, BaseBean parkingInfo, int position) {
                // The section title shows only on row 0, which is a parking row whenever the
                // presenter returns at least one parking info.
                holder.setVisible(R.id.title_tv, position == 0);
                // The divider is hidden only when the next row is a record: for parking, parking,
                // record, row 0 shows it and row 1 does not, and the record's own title separates
                // the sections.
                holder.setVisible(R.id.divider_line, position + 1 >= details.size() || !(details.get(position + 1) instanceof BagRecord));
                ParkingInfo info = (ParkingInfo) parkingInfo;
                holder.setText(R.id.parking_name_tv, info.getParkingName());
                holder.setText(R.id.parking_addr_tv, info.getParkingAddr());
            }
        });

        adapter.addItemViewDelegate(new ItemViewDelegate<BaseBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.user_bag_detail_list_item_layout;
            }

            @Override
            public boolean isForViewType(BaseBean item, int position) {
                return item instanceof BagRecord;
            }

            @Override
            public void convert(ViewHolder holder, BaseBean bagHistory, int position) {
                BagRecord bagRecord = (BagRecord) bagHistory;
                // Only the first record, the one right after the last parking row, shows the
                // title; later records share it.
                holder.setVisible(R.id.title_tv, position - 1 >= 0 && details.get(position - 1) instanceof ParkingInfo);
                holder.setText(R.id.title_tv, getString(orderInfo.getPackageType() == 1 ? R.string.bag_month_order : R.string.bag_time_order));
                // An empty order number, as on the placeholder record the presenter adds when none
                // exist, replaces the details with the private-order tip.
                if (TextUtils.isEmpty(bagRecord.getOrderNo())) {
                    holder.setVisible(R.id.private_order_tip_tv, true);
                    holder.setVisible(R.id.root_layout, false);
                } else {
                    holder.setVisible(R.id.private_order_tip_tv, false);
                    holder.setText(R.id.bag_time_tv, bagRecord.getPurchaseTime());
                    holder.setVisible(R.id.berth_no_tv, orderInfo.getPackageType() == 1);
                    // A berth count above 1 shows the count format, for example 3 berths;
                    // otherwise it shows the single berth number, or the no-lock-berth text when
                    // that number is empty. The line is visible only for package type 1.
                    holder.setText(R.id.berth_no_tv, bagRecord.getBerthCount() > 1 ? getString(R.string.berth_count_format, bagRecord.getBerthCount()) :
                            getString(R.string.berth_number, TextUtils.isEmpty(bagRecord.getBerthNo())
                                    ? getString(R.string.no_lock_berth) : bagRecord.getBerthNo()));
                    holder.setVisible(R.id.package_tv, orderInfo.getPackageType() != 1);
                    holder.setText(R.id.package_tv, getString(R.string.purchased_package_format, bagRecord.getBagPackage()));
                    holder.setText(R.id.effective_date_tv, getString(R.string.effective_date, bagRecord.getValidDate()));
                    holder.setText(R.id.pay_method_tv, getString(R.string.pay_type_colon, bagRecord.getPayType()));
                    holder.setText(R.id.order_no_tv, getString(R.string.order_no_format, bagRecord.getOrderNo()));

                    String bagState = "";
                    // State codes map to a label: 2 cancelling, 3 refunded with amount for package
                    // type 1 and cancelled otherwise, 4 expired, 5 used up; any other code leaves
                    // the label empty.
                    if (bagRecord.getOrderState() == 2) {
                        bagState = getString(R.string.cancelling);
                    } else if (bagRecord.getOrderState() == 3) {
                        if (orderInfo.getPackageType() == 1) {
                            bagState = getString(R.string.refund_success)
                                    + getString(R.string.rmb_sign)
                                    + AmountUtils.fen2yuan(bagRecord.getRefundMoney());
                        } else {
                            bagState = getString(R.string.cancelled);
                        }
                    } else if (bagRecord.getOrderState() == 4) {
                        bagState = getString(R.string.expired);
                    } else if (bagRecord.getOrderState() == 5) {
                        bagState = getString(R.string.use_up);
                    }

                    // With a label the text reads label, " | ", then currency sign and price;
                    // without one only the currency sign and price appear.
                    holder.setText(R.id.pay_money_and_bag_state_tv, (TextUtils.isEmpty(bagState) ? "" : bagState + " | ") + getString(R.string.rmb_sign)
                            + AmountUtils.fen2yuan(bagRecord.getPrice(), false));
                }
            }
        });


        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only parking rows react to taps, opening the lot detail by its park id; taps on
                // record rows are ignored.
                if (details.get(position) instanceof ParkingInfo) {
                    ParkingInfo info = (ParkingInfo) details.get(position);
                    Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                    intent.putExtra("park_id", info.getParkId());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
    }

}
