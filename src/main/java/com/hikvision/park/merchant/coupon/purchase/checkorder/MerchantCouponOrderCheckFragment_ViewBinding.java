/*
 * Connects MerchantCouponOrderCheckFragment's annotated fields and click method to its inflated
 * layout. The constructor finds each required view by id, assigns the state image, state text,
 * back button and button layout fields, and attaches debouncing click listeners. Those listeners
 * forward clicks on the back, finish and give buttons to onViewClicked. References to the three
 * clickable views are kept only so unbind can detach their listeners. unbind must run at most once
 * per binding.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class MerchantCouponOrderCheckFragment_ViewBinding implements Unbinder {
  private MerchantCouponOrderCheckFragment target;

  private View backBtnView;

  private View finishBtnView;

  private View toGiveBtnView;

  @UiThread
  public MerchantCouponOrderCheckFragment_ViewBinding(final MerchantCouponOrderCheckFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.mStateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'mStateImg'", ImageView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
    // The back button is both a bound field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDoubleBtnLayout = Utils.findRequiredViewAsType(source, R.id.double_btn_layout, "field 'mDoubleBtnLayout'", LinearLayout.class);
    // The finish and give buttons have no fields; only their listeners are bound, and the views
    // are kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onViewClicked'");
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_give_btn, "method 'onViewClicked'");
    toGiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponOrderCheckFragment target = this.target;
    // A second unbind call throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateImg = null;
    target.mStateTv = null;
    target.mBackBtn = null;
    target.mDoubleBtnLayout = null;

    // Removing the listeners stops the views from still calling back into the fragment after
    // unbinding.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    toGiveBtnView.setOnClickListener(null);
    toGiveBtnView = null;
  }
}
