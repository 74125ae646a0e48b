/*
 * Shows the result of checking one bill payment. onCreate reads the order number and amount from
 * the arguments, and onCreateView shows a spinning image with the confirm button disabled.
 * needsRefresh then starts the presenter's check. When the presenter reaches a final state it
 * calls showSuccess, showFailed or showHandling. Each of these stops the spin, sets the final
 * image and text, and enables the button, whose click finishes the host activity.
 */
package com.hikvision.park.park.checkorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.OrderState;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * Shows the outcome of one parking bill payment: a spinning image until the presenter reports
 * success, failure or still handling.
 */
public class BillOrderCheckFragment extends BaseMvpFragment<BillOrderCheckPresenter>
        implements BillOrderCheckView {

    private ImageView mStateImg;
    private TextView mStateTv;
    private TextView mPayAmountTv;
    private Button mConfirmBtn;
    private String orderNo;
    /**
     * Stays 0 when the arguments carry no "pay_amount", and then showSuccess hides the amount
     * line.
     */
    private int payAmount;

    @Override
    public BillOrderCheckPresenter createPresenter() {
        return new BillOrderCheckPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Each call counts as one of the presenter's three checks. orderNo is still null here if
        // the fragment had no arguments.
        presenter.checkOrder(orderNo);
        return false;
    }

    @Override
    public void showFailed(OrderState state) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_failed);
        mStateTv.setText(R.string.err_pay_fail);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setText(R.string.back);
    }

    @Override
    public void showSuccess(OrderState state) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_success);
        mStateTv.setText(R.string.pay_success);
        mPayAmountTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(payAmount)));
        // A pay_amount of 0 or below hides the line. For example, with no amount passed, only the
        // success text shows.
        mPayAmountTv.setVisibility(payAmount > 0 ? View.VISIBLE : View.GONE);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setText(R.string.done);
    }

    @Override
    public void showHandling(OrderState state) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_handle);
        mStateTv.setText(R.string.handle_pay_wait);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setText(R.string.back);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNo = bundle.getString("order_no");
            payAmount = bundle.getInt("pay_amount");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_bill_order_check, container, false);
        mStateImg = view.findViewById(R.id.state_img);
        mStateTv = view.findViewById(R.id.state_tv);
        mPayAmountTv = view.findViewById(R.id.pay_amount_tv);
        mConfirmBtn = view.findViewById(R.id.confirm_btn);
        // The button stays disabled until a final state arrives, so it cannot be tapped mid-check.
        // Once enabled, every state makes it simply finish the activity.
        mConfirmBtn.setOnClickListener(v -> getActivity().finish());
        mConfirmBtn.setEnabled(false);
        mStateImg.setImageResource(R.drawable.loading_after_payment);
        // The spin runs until one of the show methods calls clearAnimation.
        mStateImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.animation));
        mStateTv.setText(R.string.handle_pay);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.pay_parking_fee));
    }
}
