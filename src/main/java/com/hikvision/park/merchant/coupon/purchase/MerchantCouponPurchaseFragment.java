/*
 * Lets a merchant choose how many coupons of a batch to buy and pay for them. Batch, price and
 * park come from the arguments. The presenter then reports the purchasable stock, which enables
 * the count field and sets its upper bound. The text handler, the minus and plus buttons and the
 * stock callback all keep the count between 1 and the stock. Each change recomputes the total in
 * fen, pushes it to the pay-method and fee child fragments and updates the buttons. Paying hands
 * the count and batch to the payment controller and, on success, opens the order check screen.
 */
package com.hikvision.park.merchant.coupon.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.PaymentController;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.third.payment.wxpay.WxPayRequest;
import com.hikvision.park.merchant.coupon.purchase.checkorder.MerchantCouponOrderCheckActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 停车券购买
 */
public class MerchantCouponPurchaseFragment extends BaseMvpFragment<MerchantCouponPurchasePresenter> implements MerchantCouponPurchaseView {

    @BindView(R.id.root_sv)
    ScrollView mRootSv;
    @BindView(R.id.count_et)
    EditText mCountEt;
    @BindView(R.id.minus_tv)
    TextView mMinusTv;
    @BindView(R.id.add_tv)
    TextView mAddTv;
    @BindView(R.id.coupon_type_name_tv)
    TextView mCouponTypeNameTv;
    @BindView(R.id.remaining_qty_tv)
    TextView mRemainingQtyTv;
    @BindView(R.id.total_cost_tv)
    TextView mTotalCostTv;
    @BindView(R.id.payment_tip_tv)
    TextView mPaymentTipTv;
    private Unbinder unbinder;

    private ChoosePayMethodFragment payMethodFragment;
    private FeeAndPayBtnFragment feeFragment;

    private String couponName;
    private String typeName;
    private Integer batchId;
    /**
     * Stays -1 until the stock arrives; the count field is disabled until then.
     */
    private int remainingQty = -1;
    /**
     * Price per coupon in fen, since the totals derived from it are shown through fen2yuan.
     */
    private int unitPrice;
    private long parkId;

    @Override
    public MerchantCouponPurchasePresenter createPresenter() {
        return new MerchantCouponPurchasePresenter();
    }

    /**
     * Each refresh reloads the stock for this batch and returns true.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadCouponStock(batchId);
        return true;
    }

    @Override
    public void showRemainingQty(int purchaseableQty) {
        remainingQty = purchaseableQty;
        mRemainingQtyTv.setText(getString(R.string.remaining_qty_format_with_unit, purchaseableQty));

        // With no stock left, the screen is closed instead of offering a purchase.
        if (purchaseableQty <= 0) {
            getActivity().onBackPressed();
            return;
        }
        mCountEt.setEnabled(true);
        // 初始数量
        if (mCountEt.length() == 0 || Integer.parseInt(mCountEt.getText().toString()) > purchaseableQty) {
            // An empty field or a count above the stock is set to the full stock. This setText
            // also fires onCountEtTextChanged, which finds the value in range.
            mCountEt.setText(String.valueOf(purchaseableQty));
            mCountEt.clearFocus(); // 清除焦点
        }
        int selectedQty = 0;
        int initQty = 0;
        if (mCountEt.length() > 0) {
            initQty = Integer.parseInt(mCountEt.getText().toString());
        }
        selectedQty += initQty;
        // Example: a unit price of 500 fen and a count of 3 give 1500 fen, shown through fen2yuan
        // and sent to both child fragments.
        int totalFee = unitPrice * selectedQty;
        mTotalCostTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(totalFee)));
        payMethodFragment.queryPayMethods(totalFee, parkId);
        feeFragment.updateAmount(totalFee);

        updateButtonState();
    }

    @OnTextChanged(R.id.count_et)
    public void onCountEtTextChanged(CharSequence s) {
        // A typed 0 is cleared, so the field is either empty or at least 1. A count above the
        // stock is clamped back to the stock with a toast. The setText calls re-enter this method,
        // where the new value passes unchanged.
        if (s.length() > 0) {
            int count = Integer.parseInt(s.toString());
            if (count == 0) {
                mCountEt.setText("");
                mCountEt.setSelection(0);
            } else if (count > remainingQty) {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.coupon_remaining_count_format, remainingQty), false);
                mCountEt.setText(remainingQty + "");
                mCountEt.setSelection(mCountEt.length());
            }
        }
        updateTotalCost();
        updateButtonState();
    }

    @OnClick(R.id.minus_tv)
    public void onMinusClick() {
        // Does nothing before the stock is known or while the field is empty.
        if (mCountEt.length() == 0 || remainingQty <= 0) {
            return;
        }
        int brandCount = Integer.parseInt(mCountEt.getText().toString());
        if (brandCount < 1) {
            return;
        }
        // The count never drops below 1; at 1 only a toast is shown.
        if (brandCount == 1) {
            ToastUtils.showShortToast(getContext(), R.string.coupon_purchase_count_least_one, false);
        } else {
            brandCount = brandCount - 1;
            mCountEt.setText(brandCount + "");
            mCountEt.setSelection(mCountEt.length());
        }
        updateTotalCost();
    }

    @OnClick(R.id.add_tv)
    public void onAddClick() {
        if (mCountEt.length() == 0 || remainingQty <= 0) {
            return;
        }
        int brandCount = Integer.parseInt(mCountEt.getText().toString());
        // The field is already clamped to the stock, so equality means the upper limit has been
        // reached and the count stays where it is.
        if (brandCount == remainingQty) {
            // 数字不超过剩余总数
            ToastUtils.showShortToast(getContext(), getResources().getString(R.string.coupon_remaining_count_format, remainingQty), false);
        } else {
            brandCount = brandCount + 1;
            mCountEt.setText(brandCount + "");
            mCountEt.setSelection(mCountEt.length());
        }
        updateTotalCost();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as null for the strings and 0 for the numbers.
        Bundle args = getArguments();
        if (args != null) {
            couponName = args.getString("coupon_name");
            typeName = args.getString("type_name");
            batchId = args.getInt("batch_id");
            unitPrice = args.getInt("unit_price");
            parkId = args.getLong("park_id");
        }
    }

    @Nullable
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_coupon_purchase, container, false);
        unbinder = ButterKnife.bind(this, view);
        // 支付方式选择
        payMethodFragment = new ChoosePayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 6);
        payMethodFragment.setArguments(bundle);
        // The tip row is visible only when the chosen method supplies a non-empty tip.
        payMethodFragment.setPayMethodListener((payMethod, payState, tip) -> {
            mPaymentTipTv.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            mPaymentTipTv.setText(tip);
        });

        // Both child fragments are added in this one transaction, committed below.
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.add(R.id.choose_method_pay_layout, payMethodFragment);

        feeFragment = new FeeAndPayBtnFragment();
        feeFragment.setPayClickListener(new FeeAndPayBtnFragment.OnPayClickListener() {
            @Override
            public void onPayClick() {
                showPayDialog();
            }
        });
        tx.add(R.id.pay_layout, feeFragment);

        tx.commit();

        mCouponTypeNameTv.setText(couponName + "-" + typeName);
        mCountEt.setEnabled(false); // 获取到可购买数量后再允许输入停车券数量
        mRootSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //输入框可用且为空时默认填1
                if (mCountEt.isEnabled() && mCountEt.length() == 0) {
                    mCountEt.setText("1");
                }
                //点击空白处输入框失去焦点时，隐藏软键盘
                mCountEt.clearFocus();
                KeyBoardUtils.closeKeyboard(mCountEt);
                // Returning true consumes the touch, so the scroll view's own touch handling does
                // not run.
                return true;
            }
        });
        // Runs while the field is still empty, so both buttons start disabled.
        updateButtonState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; none of them may be used after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.purchase_coupon));
    }

    /**
     * Minus is enabled above 1 and plus below the stock, and both are off for an empty field.
     * Example: with a stock of 5 and a count of 5, only minus is enabled.
     */
    private void updateButtonState() {
        int count = mCountEt.length();
        if (count == 0) {
            mMinusTv.setEnabled(false);
            mAddTv.setEnabled(false);
        } else {
            count = Integer.parseInt(mCountEt.getText().toString());
            mMinusTv.setEnabled(count > 1);
            mAddTv.setEnabled(count < remainingQty);
        }
    }

    private void showPayDialog() {
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        WxPayRequest wxPayRequest = new WxPayRequest();
        // The count goes into resultCode and the batch id into payType, as the fields stand. The
        // pay method comes from the child fragment.
        wxPayRequest.resultCode = Integer.valueOf(mCountEt.getText().toString());
        wxPayRequest.payType = batchId;
        builder.setPayment(wxPayRequest);
        builder.setPayType(payMethodFragment.getPayMethod());
        builder.setListener(new PaymentController.PaymentListener() {
            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                ToastUtils.showShortToast(hostActivity, errorMsg, false);
            }

            @Override
            public void onPaySuccess(String out_trade_no) {
                // After a 200 ms delay, the order check screen opens with the coupon name, type,
                // batch and order number, and this screen finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), MerchantCouponOrderCheckActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("coupon_name", couponName);
                        bundle.putString("type_name", typeName);
                        bundle.putInt("batch_id", batchId);
                        bundle.putString("order_no", out_trade_no);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }, 200);
            }
        });
        builder.build().pay();
    }

    private void updateTotalCost() {
        // With an empty field, the previous total and pay amount stay on screen.
        if (mCountEt.length() == 0) {
            return;
        }
        int selectedQty =Integer.valueOf(mCountEt.getText().toString());
        int totalFee = unitPrice * selectedQty;
        mTotalCostTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(totalFee)));
        payMethodFragment.queryPayMethods(totalFee, parkId);
        feeFragment.updateAmount(totalFee);
    }
}
