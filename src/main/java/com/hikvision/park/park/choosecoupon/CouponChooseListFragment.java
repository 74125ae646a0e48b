/*
 * Shows the coupons a parking payment may use, lets the user check one or several, and returns the
 * chosen codes to the calling activity. onCreate reads the arguments and gives the presenter its
 * time and amount limits. needsRefresh starts a single load with the stored ids. Taps on rows go
 * to the presenter, which owns the checked state. The presenter calls back through the view
 * methods to redraw rows, show or hide the running total, ask for confirmation or show toasts. The
 * confirm button asks the presenter for the checked codes and finishes the activity.
 */
package com.hikvision.park.park.choosecoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Coupon;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.MultiItemTypeAdapter;
import com.hikvision.park.common.compat.adapter.base.ItemViewDelegate;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class CouponChooseListFragment
    extends BaseMvpFragment<CouponChooseListPresenter>
        implements CouponChooseListView {

    /**
     * Together with parkId and businessType, passed unchanged to the presenter's coupon query.
     */
    private String uniqueId;

    private long parkId;

    private int businessType;

    /**
     * Codes that were selected when the screen opened. They are used to pre-check rows and
     * compared on confirm to decide whether a result is set.
     */
    private String couponCode;

    private RecyclerView recyclerView;

    private TextView totalCouponInfoTv;

    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            uniqueId = data.getString("unique_id");
            parkId = data.getLong("park_id");
            businessType = data.getInt("business_type");
            couponCode = data.getString("coupon_code");
            // Bundle.getInt returns 0 for an absent key. A missing real_pay therefore makes the
            // presenter drop every type 4 coupon whose value is not negative.
            int parkTime = data.getInt("park_time");
            int realPay = data.getInt("real_pay");
            presenter.setLimits(parkTime, realPay);
        } else {
            // Without arguments the ids stay null or zero and setLimits is never called, so both
            // limits keep the value 0.
            PLog.e("bundle in null!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater
            .inflate(R.layout.fragment_coupon_choose_list, container, false);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter returns "" when the no-coupon row is checked, otherwise the
                // checked codes joined by commas in list order.
                String newCouponCode = presenter.getSelectedCouponCodes();
                //选择有变化时设置结果
                if (!TextUtils.equals(couponCode, newCouponCode)) {
                    Intent intent = new Intent();
                    intent.putExtra("coupon_code", newCouponCode);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                // When the selection is unchanged no result is set, so the caller receives
                // RESULT_CANCELED.
                getActivity().finish();
            }
        });
        recyclerView = view.findViewById(R.id.coupon_choose_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by 12dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
            LinearLayoutManager.HORIZONTAL,
            DensityUtils.dp2px(this.getResources(), 12.0F), 0));
        totalCouponInfoTv = (TextView) view.findViewById(R.id.total_coupon_info_tv);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than once.
        setToolbarTitle(getString(R.string.choose_coupon));
    }

    @Override
    public CouponChooseListPresenter createPresenter() {
        return new CouponChooseListPresenter();
    }

    /**
     * 列表未加载时加载优惠券，之后不需要刷新
     */
    @Override
    public boolean needsRefresh() {
        if (recyclerView.getAdapter() == null) {
            // The adapter is only attached inside showCoupons, so once the first response has been
            // shown this skips the query.
            presenter.loadCoupons(uniqueId, parkId, businessType, couponCode);
        }
        return false;
    }

    @Override
    public void showCoupons(List<Coupon> couponList) {
        // Later calls only redraw the adapter built the first time; the list passed in is not
        // handed to it again.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // The confirm button becomes visible only after the first list of coupons arrives.
            confirmButton.setVisibility(View.VISIBLE);
            MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<>(getActivity(), couponList);
            adapter.addItemViewDelegate(new ItemViewDelegate<Coupon>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.coupon_choose_list_not_use_item_layout;
                }

                @Override
                public boolean isForViewType(Coupon item, int position) {
                    // Index 0 holds the no-coupon placeholder the presenter inserts, so it gets
                    // the layout that shows just a checkbox.
                    return position == 0;
                }

                @Override
                public void convert(ViewHolder holder, Coupon coupon, int position) {
                    holder.setChecked(R.id.select_chk, coupon.isCheck());
                }
            });
            adapter.addItemViewDelegate(new ItemViewDelegate<Coupon>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.coupon_choose_list_item_layout;
                }

                @Override
                public boolean isForViewType(Coupon item, int position) {
                    // Every other row is a real coupon with the full layout.
                    return position > 0;
                }

                @Override
                public void convert(ViewHolder holder, Coupon coupon, int position) {
                    // The background is picked by coupon type through getCouponBackgroundRes.
                    holder.setBackgroundRes(R.id.coupon_item_rl,
                        getCouponBackgroundRes(coupon.getCouponType()));
                    ((AutoScalingTextView) holder.getView(R.id.coupon_value_tv))
                        .setScalingText(coupon.getCouponName());
                    holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
                    // The plate marker is visible only when the flag equals exactly 1.
                    holder.setVisible(R.id.specified_plate_tv,
                        coupon.getIsPlateSpecified() == 1);
                    holder.setText(R.id.due_date_tv, coupon.getValidDate());
                    holder.setText(R.id.limit_time_tv, coupon.getLimitTimeStr());
                    holder.setChecked(R.id.select_chk, coupon.isCheck());
                }
            });
            adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The row position goes straight to the presenter. The presenter ignores
                    // positions outside its list.
                    presenter.onCouponClick(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                    // Long clicks are consumed and do nothing.
                    return true;
                }
            });
            // The coupon adapter is wrapped so a separate empty layout can be supplied.
            EmptyWrapper emptyWrapper = new EmptyWrapper<>(adapter);
            emptyWrapper.setEmptyView(R.layout.empty_view_for_coupon_choose_list);
            recyclerView.setAdapter(emptyWrapper);
        }
    }

    @Override
    public void updateCouponItem(int position, Coupon selectedCoupon) {
        // The coupon is sent as the change payload for that row.
        recyclerView.getAdapter().notifyItemChanged(position, selectedCoupon);
    }

    @Override
    public void showTotalInfo(int selectedCouponNumber, Integer duction, int couponType) {
        String couponInfo;
        // For type 0 the deduction is in fen and is shown in yuan.
        if (couponType == 0) {
            String money = getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(duction));
            String reduceFree = getString(R.string.reduce_fee, money);
            couponInfo = getString(R.string.total_coupon_count, selectedCouponNumber, reduceFree);
        } else if (couponType == 3) {
            // For type 3 the deduction is in minutes and is shown as hours and minutes.
            String timeStr =
                TimeTransUtils.transMinToHm(getResources(), duction);
            String reduceTime = getString(R.string.reduce_time, timeStr);
            couponInfo = getString(R.string.total_coupon_count, selectedCouponNumber, reduceTime);
        } else {
            // Any other type hides the total and leaves the old text unchanged.
            totalCouponInfoTv.setVisibility(View.GONE);
            return;
        }
        SpannableString span = buildTotalInfoSpan(couponInfo);
        totalCouponInfoTv.setText(span);
        totalCouponInfoTv.setVisibility(View.VISIBLE);
    }

    private SpannableString buildTotalInfoSpan(String couponInfo) {
        // Colouring starts six characters after the first space and runs to the end. For example,
        // a space at index 4 colours from index 10 on. With no space, indexOf gives -1, so
        // colouring starts at index 5.
        int index = couponInfo.indexOf(" ");
        return SpanStringUtils
            .getColorSpanStr(couponInfo, getResources().getColor(R.color.coupon_statistics),
                index + 6, couponInfo.length());
    }

    /**
     * Types not listed below keep the deduction background set as the default.
     */
    private int getCouponBackgroundRes(Integer couponType) {
        int couponBackground = R.drawable.bg_shape_coupon_deduction;
        switch (couponType) {
            case 1: //折扣
                couponBackground = R.drawable.bg_shape_coupon_discount;
                break;
            case 0: //抵扣
                couponBackground = R.drawable.bg_shape_coupon_deduction;
                break;
            case 4: //固定金额
                couponBackground = R.drawable.bg_coupon_fixed;
                break;
            case 3://停车时长抵扣
                couponBackground = R.drawable.bg_shape_coupon_reduce_time;
                break;
            case 2://免费停车
                couponBackground = R.drawable.bg_shape_coupon_free;
                break;
            default:
                break;
        }
        return couponBackground;
    }

    @Override
    public void hideCouponInfo() {
        totalCouponInfoTv.setVisibility(View.GONE);
    }

    @Override
    public void confirmChangeCoupon(final int position, final Coupon coupon) {
        // Asks before replacing the current checked set with the tapped coupon.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(getString(R.string.change_choose_coupon_type));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {
                    // The selection changes only on confirm; declining leaves every row as it was.
                    presenter.replaceCoupon(position, coupon);
                }
            }
        });
        // The dialog is shown in the child fragment manager with no tag.
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showLimitToast(int limitNumber) {
        // The limit number is filled into the message text.
        ToastUtils.showShortToast(getActivity(),
            getString(R.string.choose_coupon_limit, limitNumber), false);
    }

    @Override
    public void showOverParkFeeToast() {
        ToastUtils.showShortToast(getActivity(), R.string.coupon_Over_Park_Fee, false);
    }
}
