/*
 * Shows the result of a coupon purchase order while its presenter polls the order state. The order
 * number, coupon name, type name and batch id come from the fragment arguments in onCreate. The
 * view starts with a rotating loading image, and needsRefresh starts the query. The presenter then
 * calls exactly one of the three show methods for each outcome it reports. Each show method stops
 * the animation and reveals either the single back button or the two-button layout. The give
 * button passes the stored batch and names on to the coupon give screen.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 代金券购买订单检查
 */
public class MerchantCouponOrderCheckFragment extends BaseMvpFragment<MerchantCouponOrderCheckPresenter>
        implements MerchantCouponOrderCheckView {

    @BindView(R.id.state_img)
    ImageView  mStateImg;
    @BindView(R.id.state_tv)
    TextView   mStateTv;
    @BindView(R.id.back_btn)
    Button     mBackBtn;
    @BindView(R.id.double_btn_layout)
    LinearLayout mDoubleBtnLayout;

    private Unbinder unbinder;

    private String orderNo;

    private int batchId;

    private String couponName;

    private String typeName;

    /**
     * Starts polling with the order number read in onCreate; retries and the final display are
     * handled by the presenter and the show methods.
     */
    @Override
    public boolean needsRefresh() {
        presenter.queryOrderState(orderNo);
        return false;
    }

    @Override
    public MerchantCouponOrderCheckPresenter createPresenter() {
        return new MerchantCouponOrderCheckPresenter();
    }

    /**
     * Failure shows only the back button; the two-button layout stays hidden.
     */
    @Override
    public void showOrderFailed(OrderState orderState) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_failed);
        mStateTv.setText(R.string.purchase_failed_and_refunding);
        mBackBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Success reveals the layout holding the finish and give buttons, not the back button.
     */
    @Override
    public void showOrderSuccess(OrderState orderState) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_success);
        mStateTv.setText(R.string.purchase_success);
        mDoubleBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reached when the order is still pending after the presenter's retries run out; the user can
     * only go back.
     */
    @Override
    public void showOrderHandling(OrderState orderState) {
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_handle);
        mStateTv.setText(getString(R.string.biz_handling_and_wait));
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderNo and the names stay null and batchId stays 0, and those values
        // are used as they are for the query and for the give screen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNo = bundle.getString("order_no");
            couponName = bundle.getString("coupon_name");
            typeName = bundle.getString("type_name");
            batchId = bundle.getInt("batch_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_coupon_order_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The loading image keeps rotating until one of the show methods calls clearAnimation.
        mStateImg.setImageResource(R.drawable.loading_after_payment);
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        mStateImg.startAnimation(rotation);
        mStateTv.setText(getString(R.string.biz_handling));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null, so none of the show methods may touch
        // views after this point.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.purchase_coupon));
    }

    @OnClick({R.id.back_btn, R.id.finish_btn, R.id.to_give_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back and finish both just close the host activity.
            case R.id.back_btn:
            case R.id.finish_btn:
                getActivity().finish();
                break;
            case R.id.to_give_btn:
                // The give screen receives the same batch id and names this fragment got, under
                // the same keys, wrapped in a "bundle" extra.
                Intent intent = new Intent(getActivity(), MerchantCouponGiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("batch_id", batchId);
                bundle.putString("coupon_name", couponName);
                bundle.putString("type_name", typeName);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
