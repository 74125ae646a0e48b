/*
 * Wires the dialog's views to the target's fields and click handlers through ButterKnife, looking
 * each one up by id in the source view and throwing at once if a required view is missing. The
 * constructor does all the binding. unbind() reverses it only once: it nulls the fields and
 * detaches the two click listeners, whose views are kept here for that purpose.
 */
package com.hikvision.park.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.taiyuan.R;

public class NingGuoInvoiceBottomDialog_ViewBinding implements Unbinder {
  private NingGuoInvoiceBottomDialog target;

  /**
   * Held only so unbind() can remove the click listener set on the cancel view.
   */
  private View cancelTvView;

  private View sureBtnView;

  @UiThread
  public NingGuoInvoiceBottomDialog_ViewBinding(final NingGuoInvoiceBottomDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInvoiceTypeTiv = Utils.findRequiredViewAsType(source, R.id.invoice_type_tiv, "field 'mInvoiceTypeTiv'", NingGuoTextInputView.class);
    target.mInvoiceHeaderTiv = Utils.findRequiredViewAsType(source, R.id.invoice_header_tiv, "field 'mInvoiceHeaderTiv'", NingGuoTextInputView.class);
    target.mInvoiceNumTiv = Utils.findRequiredViewAsType(source, R.id.invoice_num_tiv, "field 'mInvoiceNumTiv'", NingGuoTextInputView.class);
    target.mPhoneNumTiv = Utils.findRequiredViewAsType(source, R.id.phone_num_tiv, "field 'mPhoneNumTiv'", NingGuoTextInputView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn', method 'onViewClicked', and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    // A tap on the confirm button calls the no-argument onViewClicked() first and then the View
    // overload, so both handlers run, in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NingGuoInvoiceBottomDialog target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelTv = null;
    target.mInvoiceTypeTiv = null;
    target.mInvoiceHeaderTiv = null;
    target.mInvoiceNumTiv = null;
    target.mPhoneNumTiv = null;
    target.mSureBtn = null;

    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
