/*
 * Connects RechargeOrderCheckFragment's annotated fields to views in its inflated layout. The
 * constructor looks up each required id, casts the view to the field type, and wires a debounced
 * click on the confirm button to onConfirmBtnClicked. unbind reverses all of this, and the
 * fragment calls it from onDestroyView.
 */
package com.hikvision.park.recharge.checkorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class RechargeOrderCheckFragment_ViewBinding implements Unbinder {
  private RechargeOrderCheckFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View confirmBtnView;

  @UiThread
  public RechargeOrderCheckFragment_ViewBinding(final RechargeOrderCheckFragment target,
      View source) {
    this.target = target;

    View view;
    target.mStateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'mStateImg'", ImageView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
    target.mRechargeAmountTv = Utils.findRequiredViewAsType(source, R.id.recharge_amount_tv, "field 'mRechargeAmountTv'", TextView.class);
    // Required lookups throw if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmBtnClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeOrderCheckFragment target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateImg = null;
    target.mStateTv = null;
    target.mRechargeAmountTv = null;
    target.mConfirmBtn = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
