/*
 * Shows a read-only list of bill payment records that arrive in the fragment arguments under
 * "pay_records". onCreate reads the list, and onCreateView binds the RecyclerView through
 * ButterKnife and builds the adapter over that same list. The adapter is wrapped so that an empty
 * list shows a dedicated empty view. Each row always shows pay time, paid amount and pay method.
 * The trade number, discount and refund sections appear only when their data is present.
 */
package com.hikvision.park.park.payrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.BillPayRecordInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 缴费记录页面
 */
public class PayRecordFragment extends BaseFragment {

    @BindView(R.id.pay_record_list_recycler_view)
    RecyclerView mPayRecordListRecyclerView;
    /**
     * Kept so onDestroyView can clear the bound view field when the view goes away while the
     * fragment lives on.
     */
    Unbinder unbinder;

    private List<BillPayRecordInfo> payRecords;

    private void initRecyclerView() {
        mPayRecordListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter<BillPayRecordInfo> adapter = new CommonAdapter<BillPayRecordInfo>(
                getActivity(), R.layout.bill_pay_record_list_item_layout, payRecords) {

            @Override
            protected void bindItem(ViewHolder holder, BillPayRecordInfo item, int position) {
                holder.setText(R.id.pay_time_tv, item.getPayTime());

                boolean showTradeNo = false;
                if (!TextUtils.isEmpty(item.getTradeNo())) {
                    showTradeNo = true;
                    holder.setText(R.id.trade_no_tv, item.getTradeNo());
                }
                // Visibility is set on every bind, both to true and to false, because rows are
                // recycled; setting it only when shown would leave a hidden or shown state from an
                // earlier row.
                holder.setVisible(R.id.trade_no_title_tv, showTradeNo);
                holder.setVisible(R.id.trade_no_tv, showTradeNo);

                boolean showDiscount = false;

                // Null is checked first so the comparison with 0 does not unbox a null. A
                // deduction of 0 hides the discount row just like a missing one.
                if (item.getDeductMoney() != null && item.getDeductMoney() != 0) {
                    showDiscount = true;
                    holder.setText(R.id.discount_tv,
                            getString(R.string.rmb_sign) + AmountUtils.fen2yuan(item.getDeductMoney()));
                }

                holder.setVisible(R.id.discount_title_tv, showDiscount);
                holder.setVisible(R.id.discount_tv, showDiscount);

                // Unlike the discount, the paid amount is always shown, formatted through
                // AmountUtils.fen2yuan with the currency sign in front.
                holder.setText(R.id.real_pay_amount_tv, getString(R.string.rmb_sign)
                        + AmountUtils.fen2yuan(item.getPayMoney()));
                holder.setText(R.id.pay_method_tv, item.getPayTypeValue());

                boolean showRefundRecord = false;

                // The whole refund block is keyed on the refund number alone; time, amount and
                // method are filled only then, and when it is empty the layout is hidden below, so
                // text left from a recycled row is not seen.
                if (!TextUtils.isEmpty(item.getRefundNo())) {
                    showRefundRecord = true;
                    holder.setText(R.id.refund_time_tv, item.getRefundTime());
                    holder.setText(R.id.refund_no_tv, item.getRefundNo());
                    holder.setText(R.id.refund_money_tv,
                            getString(R.string.rmb_sign) + AmountUtils.fen2yuan(item.getRefundMoney()));
                    holder.setText(R.id.refund_method_tv, item.getRefundTypeValue());
                }

                holder.setVisible(R.id.refund_record_layout, showRefundRecord);
            }
        };

        // The wrapper swaps in the empty-list layout when there are no records, so an empty list
        // still shows a message instead of a blank page.
        EmptyWrapper<BillPayRecordInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_pay_record_list);
        mPayRecordListRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is dereferenced directly, so the fragment must be given arguments before it
        // is created; the cast back to a list is unchecked.
        payRecords = (List<BillPayRecordInfo>) args.getSerializable("pay_records");
        // A missing list triggers the host activity's back action rather than showing the page.
        if (payRecords == null) {
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title is reapplied each time this page returns to the foreground.
        setToolbarTitle(getString(R.string.record_pay));
    }
}
