/*
 * Shows the outcome of a recharge order check. The screen opens with a looping loading animation,
 * and needsRefresh asks the presenter to check the order. The presenter then calls back through
 * RechargeOrderCheckView with one of three final states. The order number and amount come from the
 * fragment arguments, which onCreate reads before the view exists. Each state stops the animation,
 * sets the icon and text, and relabels the single button, which always just finishes the host
 * activity.
 */
package com.hikvision.park.recharge.checkorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.OrderState;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

public class RechargeOrderCheckFragment extends BaseMvpFragment<RechargeOrderCheckPresenter>
        implements RechargeOrderCheckView {

    @BindView(R.id.state_img)
    ImageView mStateImg;
    @BindView(R.id.state_tv)
    TextView mStateTv;
    @BindView(R.id.recharge_amount_tv)
    TextView mRechargeAmountTv;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    private String orderNo;
    private int rechargeAmount;
    private Unbinder unbinder;

    @Override
    public RechargeOrderCheckPresenter createPresenter() {
        return new RechargeOrderCheckPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts an order check whenever the base class invokes this hook and returns false; each
        // call also raises the presenter's check count, which caps how often it re-polls.
        presenter.checkOrder(orderNo);
        return false;
    }

    @Override
    public void showFailed(OrderState state) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_failed);
        mStateTv.setText(R.string.recharge_failed);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setText(R.string.recharge_again);
    }

    @Override
    public void showSuccess(OrderState state) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_success);
        mStateTv.setText(R.string.recharge_success);
        // rechargeAmount comes from the "recharge_amount" int argument and is formatted by
        // AmountUtils.fen2yuan inside rmb_sign_format; the amount line is made visible only in the
        // success state.
        mRechargeAmountTv.setText(getString(R.string.rmb_sign_format,
                AmountUtils.fen2yuan(Integer.valueOf(rechargeAmount))));
        mRechargeAmountTv.setVisibility(View.VISIBLE);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setText(R.string.done);
    }

    @Override
    public void showHandling(OrderState state) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_handle);
        mStateTv.setText(getString(R.string.handle_recharge_wait));
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setText(R.string.back);
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmBtnClicked() {
        getActivity().finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments orderNo stays null and rechargeAmount stays 0, so the check is
        // requested with a null order number.
        if (bundle != null) {
            orderNo = bundle.getString("order_no");
            rechargeAmount = bundle.getInt("recharge_amount");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_recharge_order_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The image keeps animating until a show* callback calls clearAnimation; a state code the
        // presenter does not handle leaves it animating.
        mStateImg.setImageResource(R.drawable.loading_after_payment);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        mStateImg.startAnimation(animation);
        mStateTv.setText(getString(R.string.handle_recharge));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, and the show* methods use those fields, so they
        // need a live view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is reapplied when the user returns to this screen.
        setToolbarTitle(getString(R.string.account_balance));
    }
}
