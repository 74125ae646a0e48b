/*
 * Lists the user's parking records for viewing and for paying several unpaid bills at once, under
 * ParkingPayListPresenter. showBills installs an adapter over ModifierData items, where the mod
 * flag means checked. Taps on check boxes and on the arrears header go to the presenter, and the
 * screen is updated through refreshItem, refreshList, showBatchSummary and showNoSelection. The
 * pay button leads to batchPay, then showPaymentDialog, then showConfirmDialog, and
 * BatchPayCallback handles the result. A success opens the bill check screen and sets payPending,
 * and onResume then keeps reloading bills until refreshList clears the flag.
 */
package com.hikvision.park.user.park.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.ChoosePayMethodDialog;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.third.payment.IdListRequest;
import com.hikvision.park.common.third.payment.PaymentSupportInfo;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;

import java.util.List;

/**
 * 停车缴费列表界面实现
 */
public class ParkingPayListFragment extends BaseMvpFragment<ParkingPayListPresenter> implements ParkingPayListView {
    @BindView(R.id.bill_list_recycler_view)
    RecyclerView mBillListRecyclerView;
    @BindView(R.id.bill_count_tv)
    TextView mBillCountTv;
    @BindView(R.id.pay_amount_tv)
    TextView mPayAmountTv;
    @BindView(R.id.batch_pay_btn)
    Button mBatchPayBtn;
    @BindView(R.id.bottom_pay_layout)
    LinearLayout mBottomPayLayout;
    Unbinder unbinder;

    /**
     * Created in showBills, so it is null until the first list is shown, and onResume checks for
     * that.
     */
    private View emptyView;

    /**
     * 标记，在外部停车缴费完成后，需要跳转到对账界面，等后台对账完成后，刷新界面
     */
    boolean payPending = false;

    /**
     * 停车列表为空时，提示用户添加车辆，然后查看账单
     */
    private void updateEmptyView() {
        // The tip and button depend on whether the session has plate info. The method runs from
        // showBills and from onResume, so the text updates after the user returns from binding a
        // vehicle.
        TextView emptyTip = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        Button emptyBtn = (Button) emptyView.findViewById(R.id.btn);
        if (session.getPlateInfo() == null) {
            emptyTip.setText(R.string.check_bill_only_after_adding_vehicle);
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setText(R.string.add_vehicle);
            emptyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PlateBindingActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            emptyTip.setText(R.string.no_park_record);
            emptyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Rows use park state 1 for records still in progress and state 2 for arrears. State 2 rows
     * get a check box, a duration and a fee. The full list is passed in so a row can compare
     * itself with the previous one.
     */
    private void bindParkRecord(ViewHolder holder, final List<ModifierData<ParkRecordInfo, Boolean>> data, int position) {
        ParkRecordInfo item = data.get(position).getData();
        int currentState = item.getParkState();
        // 列表根据停车状态分组排序，但界面用两个相邻的列表无法实现，所以在每组第一条记录上显示停车状态
        if (position == 0 || data.get(position - 1).getData().getParkState() != currentState) {
            // 是第一条，或与上一条的停车状态不同，则是新的一组，当前条目显示标题
            holder.setText(R.id.title_tv, getString(currentState == 1 ?
                    R.string.parking_unfinished : R.string.pay_parking_arrears));
            holder.setVisible(R.id.title_tv, true);
            TextView titleTv = (TextView) holder.getView(R.id.title_tv);
            // The listener keeps the all-checked value computed at this bind, so a tap asks for
            // the opposite of what the header showed when it was last bound.
            if (currentState == 2){
                // 仅欠费列表需要显示全选按钮
                final boolean isAllChecked = isAllArrearsChecked(data);
                titleTv.setCompoundDrawablesWithIntrinsicBounds(isAllChecked ? R.drawable.chk_selected_for_batch_pay :
                        R.drawable.chk_unselected_for_batch_pay, 0, 0, 0);
                titleTv.setClickable(true);
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: one of three arrears is unchecked, so isAllChecked is false and
                        // tapping the header asks the presenter to check them all.
                        presenter.setAllArrearsChecked(!isAllChecked);
                    }
                });
            }else {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleTv.setClickable(false);
            }

        } else {
            holder.setVisible(R.id.title_tv, false);
        }

        // State 1 rows hide the check area and the duration. Every other state shows them.
        if (currentState == 1) {
            // 在场记录不显示选择框和停车时长
            holder.setVisible(R.id.item_check_layout, false);
            holder.setVisible(R.id.park_total_time_tv, false);
        } else {
            holder.setVisible(R.id.item_check_layout, true);
            // The tap passes the position bound here to the presenter, which flips that item's mod
            // flag.
            holder.setOnClickListener(R.id.item_check_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换子项的可缴费状态
                    presenter.toggleItemChecked(position);
                }
            });
            // The check box mirrors the mod flag, so a change to the flag appears only after the
            // row is rebound.
            holder.setChecked(R.id.item_chk, data.get(position).getMod());
            holder.setVisible(R.id.park_total_time_tv, true);
            String parkTime = getString(R.string.park_time_colon, item.getParkPeriodTime());
            holder.setText(R.id.park_total_time_tv, parkTime);
        }
        holder.setText(R.id.park_in_time_tv, item.getParkStartTime());
        holder.setText(R.id.plate_num_tv, item.getPlateNo());
        holder.setText(R.id.park_name_tv, item.getParkingName());
        int stateTip = R.string.ing;
        if (currentState == 2) {
            // A null remaining amount shows an empty fee after the label. Otherwise the amount
            // goes through AmountUtils.fen2yuan and the currency format.
            Integer shouldPayLeft = item.getShouldPayLeft();
            String fee = shouldPayLeft == null ? "" : getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(shouldPayLeft));
            ((TextView) holder.getView(R.id.fee_tv)).setText(buildArrearageText(fee));
            holder.setVisible(R.id.fee_tv, true);
            stateTip = R.string.parking_arrears;
        } else {
            holder.setVisible(R.id.fee_tv, false);
        }
        holder.setText(R.id.park_state_tv, getString(stateTip));
    }

    /**
     * 跳转到批量缴费的账单对账界面
     */
    final void startBillCheck(String orderId, int payAmount) {
        // Extras are packed into a Bundle under the "bundle" key, with is_batch_pay set to true.
        final Intent intent = new Intent(getActivity(), BillOrderCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderId);
        bundle.putInt("pay_amount", payAmount);
        bundle.putBoolean("is_batch_pay",true);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Rows that are not state 2 are ignored, so a list with no arrears counts as all checked.
     */
    private boolean isAllArrearsChecked(List<ModifierData<ParkRecordInfo, Boolean>> data) {
        for (ModifierData<ParkRecordInfo, Boolean> item : data) {
            if (item.getData().getParkState() == 2 && !item.getMod()) {
                return false;
            }
        }
        return true;
    }

    private SpannableString buildBillCountText(int count) {
        String billCountTip = getString(R.string.bill_count_format, count);
        SpannableString billCountSS = new SpannableString(billCountTip);
        // 从账单数开始到末尾显示为橙色
        int countStart = billCountTip.indexOf(String.valueOf(count));
        // The span starts at the first occurrence of the count's decimal text, so everything from
        // the number to the end of the string is colored.
        int countEnd = billCountSS.length();
        billCountSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_red)), countStart, countEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return billCountSS;
    }

    private SpannableString buildPayAmountText(int amount) {
        final String payAmountTip = getString(R.string.batch_pay_amount_format, AmountUtils.fen2yuan(amount));
        SpannableString payAmountSS = new SpannableString(payAmountTip);
        // The color runs from the currency sign to the end, covering the amount that follows it.
        int symbolStart = payAmountTip.indexOf(getString(R.string.rmb_sign));
        int amountEnd = payAmountSS.length();
        payAmountSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_red)),
                symbolStart, amountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return payAmountSS;
    }

    private SpannableString buildArrearageText(String fee) {
        String arrearageFullTip = getString(R.string.arrearage_format, fee);
        // Filling the same template with an empty fee gives the length of the label text. That
        // length bounds the gray, 12dp styling, so the fee characters after it keep the default
        // style.
        String arrearageTip = getString(R.string.arrearage_format, "");
        SpannableString arrearageSS = new SpannableString(arrearageFullTip);
        arrearageSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.form_title_text_color)),
                0, arrearageTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        arrearageSS.setSpan(new AbsoluteSizeSpan(12, true),
                0, arrearageTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return arrearageSS;
    }

    @Override
    public ParkingPayListPresenter createPresenter() {
        return new ParkingPayListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Every call starts a reload through the presenter and reports false.
        presenter.loadBillList();
        return false;
    }

    @Override
    public void showEmptyBillCount() {
        ToastUtils.showShortToast(getActivity(), R.string.check_the_batch_pay_bills, false);
    }

    public void showConfirmDialog(List<String> ids, int amount, int payApp, String payCode,int payMethod){
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        // Field mapping: ids are the selected records, code is the amount, type is payApp and
        // reason is payCode.
        IdListRequest req = new IdListRequest();
        req.ids = ids;
        req.code = amount;
        req.type = payApp;
        req.reason = payCode;
        builder.setPayment(req);
        builder.setPayType(payMethod);
        // The callback gets the amount and chosen method so it can record analytics and later pass
        // the amount to startBillCheck.
        builder.setListener(new BatchPayCallback(this, amount, payMethod));
        builder.build().pay();
    }

    @Override
    public void showPaymentDialog(final List<String> ids, final int amount, final int payApp, final String payCode, PaymentSupportInfo psi) {
        // Choosing a method forwards the captured ids, amount, app and code with that method to
        // showConfirmDialog.
        ChoosePayMethodDialog dialog = new ChoosePayMethodDialog();
        dialog.setOnPayMethodListener(new ChoosePayMethodDialog.OnPayMethodSelectedListener() {
            @Override
            public void onPayMethodSelected(int payType) {
                showConfirmDialog(ids, amount, payApp, payCode, payType);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("cost", amount);
        bundle.putBoolean("alipay_enable", psi.isAliPaySupport());
        bundle.putBoolean("wxpay_enable", psi.isWxPaySupport());
        bundle.putBoolean("balance_pay_enable", psi.isBalancePaySupport());
        bundle.putBoolean("show_confirm_btn", true);
        // The balance is passed only when balance payment is supported.
        if (psi.isBalancePaySupport()) {
            bundle.putInt("balance", psi.getBalance());
        }
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void refreshItem(int position) {
        // The RecyclerView's adapter is the EmptyWrapper installed by showBills, so the
        // notification goes through the wrapper.
        mBillListRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void showBatchSummary(int count, int amount) {
        mBillCountTv.setText(buildBillCountText(count));
        mPayAmountTv.setText(buildPayAmountText(amount));
        mBottomPayLayout.setVisibility(View.VISIBLE);
        // A single selected bill shows the plain payment label, and any other count shows the
        // batch label.
        mBatchPayBtn.setText(count == 1 ? R.string.payment : R.string.batch_pay);
    }

    public void openRecordDetail(ParkRecordInfo record) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", record.getUniqueId());
        bundle.putLong("park_id", record.getParkId());
        bundle.putLong("record_id", record.getRecordId());
        intent.putExtra("bundle", bundle);
        // The detail screen gets the record's unique id, park id and record id inside the "bundle"
        // extra.
        requireActivity().startActivity(intent);
    }

    @Override
    public void showNoSelection() {
        mBottomPayLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBills(final List<ModifierData<ParkRecordInfo, Boolean>> data) {
        // The adapter and the binder share the same data list, so the presenter changes that list
        // and then calls refreshItem or refreshList.
        CommonAdapter adapter = new CommonAdapter<ModifierData<ParkRecordInfo, Boolean>>(
                getActivity(), R.layout.park_record_list_item_with_check_layout, data) {
            // The item argument is not used. Binding reads from the data list by position so the
            // previous row's state is available for grouping.
            @Override
            protected void bindItem(ViewHolder holder, ModifierData<ParkRecordInfo, Boolean> item, int position) {
                bindParkRecord(holder, data, position);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ParkRecordInfo item = data.get(position).getData();
                // The event name depends on the row's park state (1 or other) before the detail
                // screen opens.
                AnalyticsHelper.recordChildEvent(getActivity(), item.getParkState() == 1 ?
                        "bill_details_parking" : "bill_details_parked",
                        "\u505c\u8f66\u7f34\u8d39\uf99c\u8868\u5165\u53e3");
                openRecordDetail(item);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Each call builds a new adapter, wrapper and empty view and replaces whatever the
        // RecyclerView had.
        EmptyWrapper ew = new EmptyWrapper(adapter);
        // The empty view is inflated against the RecyclerView's layout params but not attached.
        // EmptyWrapper decides when to show it.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_with_button, mBillListRecyclerView, false);
        updateEmptyView();
        ew.setEmptyView(emptyView);
        mBillListRecyclerView.setAdapter(ew);
    }

    @Override
    public void refreshList() {
        mBillListRecyclerView.getAdapter().notifyDataSetChanged();
        // Once the list refreshes, the pending flag is cleared, so onResume stops reloading bills.
        payPending = false;
    }

    @OnClick(R.id.batch_pay_btn)
    public void onBatchPayBtnClicked(){
        presenter.batchPay();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_parking_pay_list, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // The layout manager and divider are set here, before showBills supplies an adapter.
        mBillListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBillListRecyclerView.addItemDecoration(new RecyclerViewDivider(
                getActivity(), 0, 0, 0));
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.pay_parking_fee));
        // Before the first showBills call there is no empty view to update.
        if (emptyView != null) {
            updateEmptyView();
        }
        // 如果有账单的对账流程没有完成，刷新账单
        if (payPending) {
            // Set by PaySuccessTask after a successful payment, so returning from the bill check
            // screen reloads bills until refreshList clears the flag.
            presenter.loadBillList();
        }
    }
}
