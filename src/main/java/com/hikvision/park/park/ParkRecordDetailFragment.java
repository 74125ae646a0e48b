/*
 * Drives one parking bill screen together with its presenter. The arguments give the record keys.
 * The presenter loads the bill and fills the page through showBill, showPayButton and
 * showPrepayInfo, or calls showFeeError to swap in a retry panel. Two child fragments take part in
 * payment: ChoosePayMethodFragment supplies the method and a tip, and FeeAndPayBtnFragment shows
 * the amount and sends its click to the presenter. A successful payment, like showPayOrder, ends
 * in openBillCheck, which opens BillOrderCheckActivity and finishes this activity. parkRecord and
 * parkingInfo keep the last data the presenter delivered, for the click handlers.
 */
package com.hikvision.park.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.BagPlateLoader;
import com.hikvision.park.common.dialog.BillChangePromptDialog;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.third.payment.PayRecordRequest;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.park.choosecoupon.CouponChooseListActivity;
import com.hikvision.park.park.complain.BillComplainActivity;
import com.hikvision.park.park.payrecord.PayRecordActivity;
import com.hikvision.park.taiyuan.R;
import com.youth.banner.Banner;

import java.io.Serializable;

/**
 * 停车账单详情。
 * <p/>
 * Shows one parking bill, refreshed by the presenter every two minutes, and pays what is left of
 * it. The pay click refreshes the bill first; the presenter then asks to pay, to confirm a changed
 * amount, or, when nothing is left to pay, creates the order itself.
 */
public class ParkRecordDetailFragment extends BaseMvpFragment<ParkRecordDetailPresenter>
        implements ParkRecordView {

    /**
     * Request code used when opening the coupon list; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int CHOOSE_COUPON_REQ = 256;

    FrameLayout mChooseMethodPayLayout;
    View mRecordStateBgView;
    TextView mRecordStateTitleTv;
    TextView mRecordStateContentTv;
    LinearLayout mRecordStateLayout;
    TextView mPlateNoTv;
    TextView mParkNameTv;
    TextView mBerthNoTv;
    TextView mStartTimeTv;
    TextView mParkInTimeTv;
    TextView mTotalFeeTv;
    TextView mCouponNameTv;
    TextView mCardDeductMoneyTv;
    TextView mCouponDiscountTv;
    TextView mPreChargeTv;
    TextView mPaymentTipTv;
    LinearLayout mDeductLayout;
    RelativeLayout mBerthNoLayout;
    RelativeLayout mPreChargeLayout;
    RelativeLayout mCardDeductLayout;
    RelativeLayout mCouponNameLayout;
    RelativeLayout mCouponDiscountLayout;
    TextView mActualPaidTotalTv;
    RelativeLayout mActualPaidTotalLayout;
    ViewStub mRefreshBillLayoutVS;
    LinearLayout mRootRl;
    FrameLayout mPayLayout;
    ViewStub mArrearsLayoutVs;
    TextView mPayArrearsHintTv;
    RelativeLayout mAdRl;
    Banner mBanner;
    private Unbinder unbinder;

    /**
     * Both child fragments are created anew on each onCreateView and then used by the show and pay
     * callbacks.
     */
    private ChoosePayMethodFragment payMethodFragment;
    private FeeAndPayBtnFragment feeAndPayFragment;
    /**
     * Inflated from the ViewStub on the first fee error and reused afterwards; it is null until
     * then, which showBill checks.
     */
    private View refreshBillView;

    private String uniqueId;
    private long parkId;
    private long recordId;
    /**
     * The bill last shown, kept for the coupon, pay record and complaint pages.
     */
    private ParkRecordInfo parkRecord;
    /**
     * Set only by showParkingInfo; onTextClick does nothing while this is null.
     */
    private ParkingInfo parkingInfo;

    @Override
    public ParkRecordDetailPresenter createPresenter() {
        return new ParkRecordDetailPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave uniqueId null and both ids 0, and those values still reach
            // the presenter below.
            uniqueId = bundle.getString("unique_id");
            parkId = bundle.getLong("park_id");
            recordId = bundle.getLong("record_id");
        }
        // The presenter keeps the park id in its field named recordId and the record id in the
        // one named parkingId; every request it builds reads them in that order.
        presenter.setParkParams(uniqueId, parkId, recordId);
    }

    @Override
    public boolean needsRefresh() {
        // The bill itself is loaded by the presenter's refresh timer once the view is attached.
        presenter.loadParkRecord(parkId);
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_park_record_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The content and pay areas start hidden until the presenter's show callbacks reveal them.
        // The card-deduct row and the ad area are not made visible again anywhere in this code.
        mRootRl.setVisibility(View.GONE);
        mPayLayout.setVisibility(View.GONE);
        mChooseMethodPayLayout.setVisibility(View.GONE);
        mCardDeductLayout.setVisibility(View.GONE);
        mAdRl.setVisibility(View.GONE);
        payMethodFragment = new ChoosePayMethodFragment();
        Bundle args = new Bundle();
        args.putInt("order_type", 3);
        payMethodFragment.setArguments(args);
        // Only the tip is used. The tip line hides when the tip is empty and shows it otherwise.
        payMethodFragment.setPayMethodListener((hasData, hasThirdData, payMethodTip) -> {
            mPaymentTipTv.setVisibility(TextUtils.isEmpty(payMethodTip) ? View.GONE : View.VISIBLE);
            mPaymentTipTv.setText(payMethodTip);
        });
        feeAndPayFragment = new FeeAndPayBtnFragment();
        // The bill is refreshed before paying, so the user pays the amount it has now.
        feeAndPayFragment.setPayClickListener(() -> presenter.refreshBillIfValid());
        // Both children go into containers of this layout in one transaction, committed before the
        // view is returned.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.choose_method_pay_layout, payMethodFragment);
        ft.add(R.id.pay_layout, feeAndPayFragment);
        ft.commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.pay_parking_fee));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    private String yuan(Integer fen) {
        // A null amount is treated as 0 fen, so it prints as zero yuan.
        return getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(fen == null ? 0 : fen));
    }

    private void showAmountRow(View layout, TextView textView, Integer fen) {
        // The row hides for null, zero or negative amounts. For example, 0 hides it, and 350 shows
        // yuan(350) with 350 fen converted to yuan.
        boolean show = fen != null && fen > 0;
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            textView.setText(yuan(fen));
        }
    }

    @Override
    public void showBill(ParkRecordInfo info) {
        // Kept so that later clicks and pay steps work on the bill last shown.
        parkRecord = info;
        mRootRl.setVisibility(View.VISIBLE);
        if (refreshBillView != null) {
            // A successful load hides the retry panel left by an earlier fee error.
            refreshBillView.setVisibility(View.GONE);
        }
        // parkState 2 marks a finished stay; null or any other value counts as unfinished.
        boolean isLeft = info.getParkState() != null && info.getParkState() == 2;
        mRecordStateTitleTv.setText(isLeft ? R.string.parking_finished : R.string.parking_unfinished);
        // A finished stay can be complained about from the state line.
        mRecordStateContentTv.setVisibility(isLeft ? View.VISIBLE : View.GONE);
        // The complaint text is always set; visibility alone decides whether it is seen.
        mRecordStateContentTv.setText(R.string.bill_complain);
        mPlateNoTv.setText(info.getPlateNo());
        mParkNameTv.setText(info.getParkingName());
        mBerthNoLayout.setVisibility(TextUtils.isEmpty(info.getBerthNo()) ? View.GONE : View.VISIBLE);
        mBerthNoTv.setText(info.getBerthNo());
        mStartTimeTv.setText(info.getParkStartTime());
        mParkInTimeTv.setText(info.getParkPeriodTime());
        mTotalFeeTv.setText(yuan(info.getShouldPayTotal()));
        // Coupon state 1: coupons can be chosen, 2: a coupon is chosen; other states show no row.
        Integer couponState = info.getCouponState();
        boolean showCoupon = couponState != null && (couponState == 1 || couponState == 2);
        mCouponNameLayout.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
        // Without a chosen coupon, the row prompts the user to choose one.
        mCouponNameTv.setText(info.getCouponInfo() != null ? info.getCouponInfo().getCouponName()
                : getString(R.string.choose_coupon));
        showAmountRow(mCouponDiscountLayout, mCouponDiscountTv, info.getDiscount());
        showAmountRow(mPreChargeLayout, mPreChargeTv, info.getPreCharge());
        Integer total = info.getShouldPayTotal();
        Integer left = info.getShouldPayLeft();
        // The paid-so-far amount is total minus left. With total 1000 and left 400, the row shows
        // 600 fen. With total 1000 and left 1000 it gets 0 and hides. If either value is missing
        // it also hides.
        showAmountRow(mActualPaidTotalLayout, mActualPaidTotalTv,
                total == null || left == null ? null : total - left);
        // This must follow the two showAmountRow calls above: the block is visible when the
        // discount or the prepaid row is visible.
        mDeductLayout.setVisibility(mCouponDiscountLayout.getVisibility() == View.VISIBLE
                || mPreChargeLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // The arrears hint is shown only for a finished stay that still has more than 0 fen left
        // to pay.
        mPayArrearsHintTv.setVisibility(isLeft && left != null && left > 0 ? View.VISIBLE : View.GONE);
        mPayArrearsHintTv.setText(R.string.parking_arrears);
    }

    @Override
    public void showPayButton(boolean canPay, int payableAmount) {
        mPayLayout.setVisibility(canPay ? View.VISIBLE : View.GONE);
        // Negative amounts are clamped before reaching the button, so -50 is shown as 0.
        feeAndPayFragment.updateAmount(Math.max(payableAmount, 0));
    }

    @Override
    public void showPrepayInfo(boolean isPayment, int paymentAmount) {
        // Pay methods are queried only when paying applies and the amount is above zero. Each such
        // call queries again with the current amount and park id.
        boolean show = isPayment && paymentAmount > 0;
        mChooseMethodPayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            payMethodFragment.queryPayMethods(paymentAmount, parkId);
        }
    }

    @Override
    public void showFeeError(String msg) {
        mRootRl.setVisibility(View.GONE);
        mPayLayout.setVisibility(View.GONE);
        // The stub can be inflated only once, so later errors reuse the same panel and only update
        // its message.
        if (refreshBillView == null) {
            refreshBillView = mRefreshBillLayoutVS.inflate();
            refreshBillView.findViewById(R.id.refresh_bill_btn).setOnClickListener(
                    v -> presenter.refreshBill(false));
        }
        refreshBillView.setVisibility(View.VISIBLE);
        ((TextView) refreshBillView.findViewById(R.id.fee_error_tv)).setText(msg);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showParkingInfo(ParkingInfo parkingInfoBean) {
        parkingInfo = parkingInfoBean;
    }

    @Override
    public void showAdvertising(AdvertisingInfo advertisingInfo) {
        // Opens the advert's URL in the common web view, with its title.
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", advertisingInfo.getAdvertUrl());
        intent.putExtra("web_title", advertisingInfo.getAdvertTitle());
        startActivity(intent);
    }

    @Override
    public void showAmountChanged(ParkRecordInfo info, Integer payableAmount) {
        // On confirm, an amount of 0 takes the no-payment path through showParkRecord, and any
        // other amount goes to payment. Declining does nothing, and the user stays on the bill.
        BillChangePromptDialog dialog = new BillChangePromptDialog();
        Bundle bundle = new Bundle();
        bundle.putString("park_total_time", info.getParkPeriodTime());
        bundle.putInt("park_fee", payableAmount);
        dialog.setArguments(bundle);
        dialog.setListener(confirm -> {
            if (confirm) {
                if (payableAmount == 0) {
                    showParkRecord(info);
                } else {
                    showPayableAmount(info, payableAmount);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Nothing is left to pay (a coupon covers it): the presenter creates the order directly.
     */
    @Override
    public void showParkRecord(ParkRecordInfo info) {
        presenter.showParkRecord(info);
    }

    @Override
    public void showPayOrder(ParkRecordInfo info, String orderNo) {
        // Goes straight to the order check page with a pay amount of 0; this screen is finished
        // there as well.
        openBillCheck(orderNo, 0);
    }

    @Override
    public void showPayableAmount(ParkRecordInfo info, Integer payableAmount) {
        // The request fields are filled by meaning rather than by name. orderNo carries the bill's
        // unique id and time the park id. message carries the chosen coupon code, or is empty with
        // no coupon. status carries the business type.
        PayRecordRequest request = new PayRecordRequest();
        request.orderNo = info.getUniqueId();
        request.time = info.getParkId();
        request.message = info.getCouponInfo() == null ? "" : info.getCouponInfo().getCouponCode();
        request.status = info.getBusiType();
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        builder.setPayment(request);
        // Uses whatever method ChoosePayMethodFragment holds at the moment of paying.
        builder.setPayType(payMethodFragment.getPayMethod());
        builder.setListener(new PaymentController.PaymentListener() {
            @Override
            public void onPayFailed(int code, String reason) {
                // Only a toast is shown on failure; the bill stays open so the user can try again.
                ToastUtils.showShortToast(hostActivity, reason, false);
            }

            @Override
            public void onPaySuccess(String orderNo) {
                // The check page opens after a 200 ms delay through a Handler on the current
                // thread's looper. It carries the amount confirmed before paying.
                new Handler().postDelayed(() -> openBillCheck(orderNo, payableAmount), 200);
            }
        });
        builder.build().pay();
    }

    /**
     * Opens the single-bill check (is_batch_pay false) and then finishes the host activity, so
     * Back does not return to the paid bill.
     */
    private void openBillCheck(String orderNo, int payAmount) {
        Intent intent = new Intent(getActivity(), BillOrderCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        bundle.putInt("pay_amount", payAmount);
        bundle.putBoolean("is_batch_pay", false);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * A null business type or park time is sent as 0. The chosen result comes back to
     * onActivityResult under CHOOSE_COUPON_REQ.
     */
    @Override
    public void showCouponPayPage(String uniqueId, Long parkId, Integer busiType, String couponCode,
                                  Integer parkTime, int payableAmount) {
        Intent intent = new Intent(getActivity(), CouponChooseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putLong("park_id", parkId);
        bundle.putInt("business_type", busiType == null ? 0 : busiType);
        bundle.putString("coupon_code", couponCode);
        bundle.putInt("park_time", parkTime == null ? 0 : parkTime);
        bundle.putInt("real_pay", payableAmount);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, CHOOSE_COUPON_REQ);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancel, or a result without data is ignored.
        if (requestCode == CHOOSE_COUPON_REQ && resultCode == Activity.RESULT_OK && data != null) {
            // The presenter reloads the bill with the chosen coupon codes.
            presenter.showSuccessMessage(data.getStringExtra("coupon_code"));
        }
    }

    /**
     * The state line of a finished stay opens the complaint page for this bill.
     */
    public void onClick() {
        // The complaint page reads its extras under "bill_complain_bundle", not the "bundle" key
        // the other pages here use.
        Intent intent = new Intent(getActivity(), BillComplainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", parkId);
        bundle.putString("unique_id", uniqueId);
        bundle.putString("tip_content", getString(R.string.bill_complain_tip_2));
        intent.putExtra("bill_complain_bundle", bundle);
        startActivity(intent);
    }

    public void onViewClicked(View view) {
        // Both clicks need a loaded bill and are ignored before the first showBill.
        if (parkRecord == null) {
            return;
        }
        if (view.getId() == R.id.coupon_name_tv) {
            // The coupon row does not open a page here; the presenter is asked to refresh the
            // coupon info instead.
            presenter.refreshCouponInfo();
        } else if (view.getId() == R.id.actual_paid_total_tv) {
            Intent intent = new Intent(getActivity(), PayRecordActivity.class);
            Bundle bundle = new Bundle();
            // The pay record list is cast to Serializable to fit in the Bundle. The list object
            // returned must really be Serializable, or the cast throws ClassCastException.
            bundle.putSerializable("pay_records", (Serializable) parkRecord.getPayRecords());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the package order for this record's parking, when it sells packages.
     */
    public void onTextClick() {
        // Nothing happens until showParkingInfo has delivered a lot, or when that lot's
        // canBeBaged() returns false.
        if (parkingInfo == null || !parkingInfo.canBeBaged()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", parkingInfo.getParkId());
        bundle.putString("park_name", parkingInfo.getParkingName());
        bundle.putString("park_addr", parkingInfo.getParkingAddr());
        bundle.putBoolean("is_support_multiple", parkingInfo.isSupportMultiple());
        new BagPlateLoader(getActivity(), bundle).start();
    }
}
