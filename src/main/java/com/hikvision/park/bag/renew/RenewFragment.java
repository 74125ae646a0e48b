/*
 * Shows a monthly-bag renewal screen for the order passed in as arguments and drives payment
 * through RenewPresenter. On each resume the presenter loads the renewal packages. Their arrival
 * reveals the layout, preselects the first package and fills a grid of up to six cells, the last
 * of which can open a dialog with the full list. Every selection change goes through
 * refreshSelectedPackage, which updates the summary text, the amount in the pay button child
 * fragment and the pay methods query. The pay button either re-shows the not-configured tip or
 * asks the presenter to submit, which calls back into showPaymentDialog; a successful payment
 * opens the order check screen and finishes the activity.
 */
package com.hikvision.park.bag.renew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.base.BaseListAdapter;
import com.hikvision.common.base.ViewHolder;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.PlateNoGridView;
import com.hikvision.park.bag.PlateNumAdapter;
import com.hikvision.park.bag.checkorder.BagOrderCheckActivity;
import com.hikvision.park.bag.suitableparkings.SuitableParkingListActivity;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.third.payment.PlateOrderRequest;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.bag.adminvehicle.AdminBagVehicleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 续费
 */
public class RenewFragment extends BaseMvpFragment<RenewPresenter> implements RenewView {
    private LinearLayout rootLayout;

    private ChoosePayMethodFragment payMethodFragment;

    private TextView paymentTipTv;
    private GridView packageGridView;
    private PlateNoGridView plateNoGridView;
    private TextView packageTv;
    /**
     * Package whose price is shown and paid. It is set to the first package when the list arrives,
     * changed by grid or dialog picks, and cleared by showNotConfiguredTip.
     */
    private BagPackage selectedPackage;
    private ImageView nextImg;
    /**
     * Order being renewed, read from the arguments in onCreate. Nearly every method dereferences
     * it, so the "bag_order_info" argument is required.
     */
    private BagOrderInfo orderInfo;
    private FeeAndPayBtnFragment feeAndPayFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfo = (BagOrderInfo) bundle.getSerializable("bag_order_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renew_bag, container, false);

        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        // Kept hidden until showPackages has data to show.
        rootLayout.setVisibility(View.GONE);

        paymentTipTv = (TextView) view.findViewById(R.id.payment_tip_tv);

        payMethodFragment = new ChoosePayMethodFragment();
        Bundle bundle = new Bundle();
        // The pay method list is set up for order type 2. The listener only updates the tip text
        // and hides it when the tip is empty.
        bundle.putInt("order_type", 2);
        payMethodFragment.setArguments(bundle);
        payMethodFragment.setPayMethodListener((payTypeBean, onlyPayTypeAndCouponId, payTips) -> {
            paymentTipTv.setVisibility(TextUtils.isEmpty(payTips) ? View.GONE : View.VISIBLE);
            paymentTipTv.setText(payTips);
        });

        // Both child fragments are added in one transaction and committed together.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.choose_method_pay_layout, payMethodFragment);

        feeAndPayFragment = new FeeAndPayBtnFragment();
        feeAndPayFragment.setPayClickListener(new FeeAndPayBtnFragment.OnPayClickListener() {
            @Override
            public void onPayClick() {
                // A null package means no package could be configured, so the click re-checks the
                // plate colors and shows that tip again. Otherwise the presenter submits with the
                // currently chosen pay method.
                if (selectedPackage == null) {
                    presenter.checkNewEnergyPlate(orderInfo);
                } else {
                    presenter.submitRenew(payMethodFragment.getPayMethod());
                }
            }
        });
        ft.add(R.id.pay_layout, feeAndPayFragment);
        ft.commit();

        nextImg = (ImageView) view.findViewById(R.id.next_img);
        nextImg.setVisibility(View.GONE);
        plateNoGridView = (PlateNoGridView) view.findViewById(R.id.plate_num_gv);
        LinearLayout plateLayout = (LinearLayout) view.findViewById(R.id.plate_info_layout);
        plateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plate management opens only for bags that allow several plates, the same
                // condition showPlateNos uses for the arrow.
                if (orderInfo.isSupportMultiple()) {
                    Intent intent = new Intent(getActivity(), AdminBagVehicleActivity.class);
                    intent.putExtra("bag_id", orderInfo.getBagId());
                    intent.putExtra("bag_pkg_type", orderInfo.getPackageType());
                    intent.putExtra("park_id", orderInfo.getParkingInfos().get(0).getParkId());
                    startActivity(intent);
                }
            }
        });
        TextView parkNameTv = (TextView) view.findViewById(R.id.park_name_tv);
        // With several parkings the label becomes the "see suitable parkings" text and gets a
        // trailing arrow; with one parking it shows that parking's name. The first parking's id is
        // used wherever a single id is needed.
        boolean isMultiPark = orderInfo.getParkingInfos().size() > 1;
        parkNameTv.setText(isMultiPark ? getString(R.string.see_suitable_parkings)
                : orderInfo.getParkingInfos().get(0).getParkingName());
        parkNameTv.setClickable(isMultiPark);
        parkNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SuitableParkingListActivity.class);
                intent.putExtra("park_id", orderInfo.getParkingInfos().get(0).getParkId());
                intent.putExtra("busi_type", 1);
                startActivity(intent);
            }
        });
        parkNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isMultiPark ? R.drawable.btn_next_arrow_white : 0, 0);

        TextView berthNumTv = (TextView) view.findViewById(R.id.berth_num_tv);
        String berthText;
        // More than one berth shows a count. Otherwise the single berth number is shown, and the
        // label is hidden when that number is empty.
        if (orderInfo.getBerthCount() > 1) {
            berthNumTv.setVisibility(View.VISIBLE);
            berthText = getString(R.string.berth_count_format, orderInfo.getBerthCount());
        } else {
            berthNumTv.setVisibility(TextUtils.isEmpty(orderInfo.getBerthNo())
                    ? View.GONE : View.VISIBLE);
            berthText = getString(R.string.berth_number, orderInfo.getBerthNo());
        }
        berthNumTv.setText(berthText);

        packageGridView = (GridView) view.findViewById(R.id.grid_view);
        packageTv = (TextView) view.findViewById(R.id.bag_package_tv);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.bag_renew));
        // Called on every resume. The presenter fetches packages only the first time; later calls
        // just update its order reference.
        presenter.loadPackages(orderInfo);
    }

    @Override
    public RenewPresenter createPresenter() {
        return new RenewPresenter();
    }

    /**
     * Asks the presenter to reload the plate list each time it is called, then reports whether the
     * bag supports multiple plates.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadPlates(orderInfo.getBagId());
        return orderInfo.isSupportMultiple();
    }

    @Override
    public void showPackages(List<BagPackage> packages) {
        rootLayout.setVisibility(View.VISIBLE);

        // The presenter calls this only with a non-empty list, so the first package is always
        // there to preselect.
        selectedPackage = packages.get(0);
        refreshSelectedPackage();

        packageGridView.setVisibility(View.VISIBLE);
        // At most six cells are built (indices 0 to 5). When there are more than six packages,
        // cell 5 becomes the "more" cell. For example, 8 packages give cells for packages 0-4 plus
        // a more cell, while exactly 6 packages give six plain cells.
        final List<PackageItem> items = new ArrayList<>();
        for (int i = 0; i < packages.size() && i <= 5; i++) {
            PackageItem item = new PackageItem();
            item.setPackage(packages.get(i));
            item.setSelected(i == 0);
            item.setMore(i == 5 && packages.size() > (5 + 1));
            items.add(item);
        }
        final PackageAdapter adapter =
                new PackageAdapter(getActivity(), items, R.layout.bag_renew_package_item_layout);
        packageGridView.setAdapter(adapter);
        packageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Grid index of the highlighted cell. It starts at 0 to match the preselected first
            // item.
            private int selectedIndex;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the "more" item stays clickable even when it is the selected one
                if ((packages.size() <= (5 + 1) && selectedIndex != position)
                        || (packages.size() > (5 + 1) && (position >= 5 || selectedIndex != position))) {
                    // The more cell opens a dialog over the full package list, preselecting the
                    // current package by its full-list index rather than its grid index.
                    if (items.get(position).isMore()) {
                        ChoosePackageDialog dialog = new ChoosePackageDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("package_list", (ArrayList<BagPackage>) packages);
                        bundle.putInt("busi_type", 2);
                        bundle.putInt("select_pos", packages.indexOf(selectedPackage));
                        dialog.setArguments(bundle);
                        dialog.setOnPackageSelectedListener((bagPackage, pos) -> {
                            selectedPackage = packages.get(pos);
                            // The dialog reports a full-list index. Any index past 5 is shown by
                            // highlighting the more cell; for example, pos 7 highlights cell 5
                            // while selectedPackage becomes packages[7].
                            int realNextSelectedPos = pos > 5 ? 5 : pos;
                            items.get(selectedIndex).setSelected(false);
                            items.get(realNextSelectedPos).setSelected(true);
                            selectedIndex = realNextSelectedPos;
                            adapter.notifyDataSetChanged();
                            refreshSelectedPackage();
                        });
                        dialog.show(getChildFragmentManager(), null);
                    } else {
                        selectedPackage = items.get(position).getPackage();
                        // The new cell is marked before the old one is cleared. The guard above
                        // keeps position and selectedIndex distinct on this path.
                        items.get(position).setSelected(true);
                        items.get(selectedIndex).setSelected(false);
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                        refreshSelectedPackage();
                    }
                }
            }
        });
    }

    /**
     * Needs a non-null selectedPackage. Pay methods are queried again for the new price with the
     * first parking's id, so the offered methods can change with the package.
     */
    private void refreshSelectedPackage() {
        packageTv.setText(formatPackage(selectedPackage, false));
        feeAndPayFragment.updateAmount(selectedPackage.getPrice());
        payMethodFragment.queryPayMethods(selectedPackage.getPrice(),
                orderInfo.getParkingInfos().get(0).getParkId());
    }

    /**
     * Builds a package label: a duration phrase chosen by pkgType, then the price converted with
     * AmountUtils.fen2yuan and put into the yuan string. multiRow puts the price on a second line
     * for grid cells; the summary line uses three spaces instead.
     */
    private String formatPackage(BagPackage pkg, boolean multiRow) {
        Integer pkgType = pkg.getPkgType();
        int duration = pkg.getDuration();
        int amount = pkg.getPrice();
        String timeText = null;
        // Type 1 durations count months. Values under 12 stay as months; otherwise they split into
        // years and months, e.g. 14 gives 1 year 2 months and 24 gives 2 years. Types 2 and 3 use
        // the time-count and day-count formats.
        if (pkgType == 1) {
            if (duration < 12) {
                timeText = getString(R.string.month_count_format, duration);
            } else {
                int yearCount = duration / 12;
                int monthCount = duration % 12;
                if (monthCount == 0) {
                    timeText = getString(R.string.year_count_format, yearCount);
                } else {
                    timeText = getString(R.string.year_month_count_format, yearCount, monthCount);
                }
            }
        } else if (pkgType == 2) {
            timeText = getString(R.string.time_count_format, duration);
        } else if (pkgType == 3) {
            timeText = getString(R.string.day_count_format, duration);
        }
        return timeText + (multiRow ? "\n" : "   ") + getString(R.string.yuan,
                AmountUtils.fen2yuan(Long.valueOf(amount)));
    }

    /**
     * Renders each grid cell. The more cell shows a fixed label instead of a package, and the
     * selected cell gets the highlighted background and text color.
     */
    private class PackageAdapter extends BaseListAdapter<PackageItem> {

        public PackageAdapter(Context context, List<PackageItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        protected void convert(ViewHolder holder, PackageItem item) {
            TextView packageTv = holder.getView(R.id.bag_package_tv);
            packageTv.setText(
                    item.isMore() ? getString(R.string.more_package) : formatPackage(item.getPackage(),
                            true));
            if (item.isSelected()) {
                packageTv.setBackgroundResource(R.drawable.bg_package_selected);
                packageTv.setTextColor(getResources().getColor(R.color.light_blue));
            } else {
                packageTv.setBackgroundResource(R.drawable.white_button_with_stroke_r5);
                packageTv.setTextColor(getResources().getColor(R.color.text_color_shallow_black));
            }
        }
    }

    /**
     * Grid cell state: the package it shows, whether it is highlighted, and whether it is the more
     * cell that opens the full list.
     */
    private class PackageItem {

        private BagPackage pkg;

        private boolean selected;

        private boolean more;

        public BagPackage getPackage() {
            return pkg;
        }

        public void setPackage(BagPackage pkg) {
            this.pkg = pkg;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isMore() {
            return more;
        }
    }

    /**
     * Builds a PlateOrderRequest from the selected package and the values the presenter computed,
     * then starts payment with the chosen pay type. Both outcomes are recorded through
     * AnalyticsHelper with the package's price and duration.
     */
    @Override
    public void showPaymentDialog(int payType, Long parkId, List<PlateInfo> plateInfos,
            String berthNo, Integer busiType, String packageNo) {
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        PlateOrderRequest request = new PlateOrderRequest();
        request.couponId = selectedPackage.getDuration();
        request.payType = selectedPackage.getPkgType();
        request.recordId = parkId;
        request.plates = plateInfos;
        request.status = busiType;
        request.orderNo = berthNo;
        request.remark = packageNo;
        builder.setPayment(request);
        builder.setPayType(payType);
        builder.setListener(new PaymentController.PaymentListener() {
            private void reportPurchase(boolean success) {
                AnalyticsHelper.recordPurchase(getActivity(), "purchase_bag", "包月续费",
                        "包月", payType, selectedPackage.getPrice(),
                        selectedPackage.getDuration(), success);
            }

            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                reportPurchase(false);
                ToastUtils.showShortToast(hostActivity, errorMsg, false);
            }

            @Override
            public void onPaySuccess(String orderNo) {
                reportPurchase(true);
                // After a 200 ms delay, opens the order check screen with the plate numbers,
                // berth, the package's default start and end times and the new order number,
                // flagged as a renewal. It then finishes the activity, so the renewal screen is
                // not left behind.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), BagOrderCheckActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<String> plateNos = new ArrayList<>();
                        for (PlateInfo plate : plateInfos) {
                            plateNos.add(plate.getPlateNo());
                        }
                        bundle.putStringArrayList("plate_num_list", plateNos);
                        bundle.putString("berth_no", orderInfo.getBerthNo());
                        bundle.putInt("berth_count", orderInfo.getBerthCount());
                        bundle.putString("start_time", selectedPackage.getDefaultStartTime());
                        bundle.putString("end_name", selectedPackage.getDefaultEndTime());
                        bundle.putString("order_no", orderNo);
                        bundle.putBoolean("is_renew", true);
                        intent.putExtra("bundle", bundle);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }, 200);
            }
        });
        builder.build().pay();
    }

    @Override
    public void showPlateNos(ArrayList<String> plateNos) {
        // Fills the plate grid with the numbers from the presenter. The arrow appears only for
        // multi-plate bags, the same condition that lets the plate area open plate management.
        PlateNumAdapter plateNoAdapter = new PlateNumAdapter(getActivity(), plateNos,
                R.layout.plate_no_bg_white_list_item, 0, 3,
                R.drawable.bg_bag_useful_list_plate_no_list_item, -1);
        plateNoGridView.setAdapter(plateNoAdapter);
        nextImg.setVisibility(orderInfo.isSupportMultiple() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown when no package fits. onlyNew selects the new energy wording; the dialog cannot be
     * cancelled, and confirming closes the activity.
     */
    @Override
    public void showNotConfiguredTip(boolean onlyNew) {
        TipDialog dialog = new TipDialog();
        dialog.makeNotCancelable();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content",
                onlyNew ? getString(R.string.renew_package_not_config_new_energy)
                        : getString(R.string.renew_package_not_config_general));
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), null);

        // Zeroing the amount and clearing the package stops a later pay click from submitting and
        // routes it back to the tip.
        feeAndPayFragment.updateAmount(0);
        selectedPackage = null;
    }
}
