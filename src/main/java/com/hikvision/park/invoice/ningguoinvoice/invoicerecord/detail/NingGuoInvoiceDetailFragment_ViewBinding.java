/*
 * Binds the detail fragment's view fields to views looked up by id in the inflated layout and
 * routes the two action buttons' clicks to its onViewClicked. The constructor does every lookup at
 * once and keeps the two button views so unbind can detach their listeners. unbind nulls each
 * field and listener and marks the binding spent; a second call throws.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.taiyuan.R;

public class NingGuoInvoiceDetailFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set to null by unbind, which is how a repeat unbind is detected.
   */
  private NingGuoInvoiceDetailFragment target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View restartSendInvoiceView;
  private View restartInvoiceView;

  @UiThread
  public NingGuoInvoiceDetailFragment_ViewBinding(final NingGuoInvoiceDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field when the id is absent from
    // the layout or the view is not of the given class.
    target.mInvoiceTitleTiv = Utils.findRequiredViewAsType(source, R.id.invoice_title_tiv,
        "field 'mInvoiceTitleTiv'", NingGuoTextInputView.class);
    target.mInvoiceNumTiv = Utils.findRequiredViewAsType(source, R.id.invoice_num_tiv,
        "field 'mInvoiceNumTiv'", NingGuoTextInputView.class);
    target.mInvoiceAmountTiv = Utils.findRequiredViewAsType(source, R.id.invoice_amount_tiv,
        "field 'mInvoiceAmountTiv'", NingGuoTextInputView.class);
    target.mInvoiceApplyTimeTiv = Utils.findRequiredViewAsType(source, R.id.invoice_apply_time_tiv,
        "field 'mInvoiceApplyTimeTiv'", NingGuoTextInputView.class);
    target.mPhoneTiv = Utils.findRequiredViewAsType(source, R.id.phone_tiv, "field 'mPhoneTiv'",
        NingGuoTextInputView.class);
    // Buttons are looked up as plain views first, so the same view can be cast into the field and
    // also given the listener; the message names both field and method because both depend on this
    // view.
    view = Utils.findRequiredView(source, R.id.restart_send_invoice_btn,
        "field 'mRestartSendInvoiceBtn' and method 'onViewClicked'");
    target.mRestartSendInvoiceBtn = Utils.castView(view, R.id.restart_send_invoice_btn,
        "field 'mRestartSendInvoiceBtn'", Button.class);
    restartSendInvoiceView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap does not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_invoice_btn,
        "field 'mRestartInvoiceBtn' and method 'onViewClicked'");
    target.mRestartInvoiceBtn = Utils.castView(view, R.id.restart_invoice_btn,
        "field 'mRestartInvoiceBtn'", Button.class);
    restartInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInvoiceStateTv = Utils.findRequiredViewAsType(source, R.id.invoice_state_tv,
        "field 'mInvoiceStateTv'", TextView.class);
    target.mInvoiceStateBtnLayout = Utils.findRequiredViewAsType(source,
        R.id.invoice_state_btn_layout, "field 'mInvoiceStateBtnLayout'", LinearLayout.class);
    target.mInvoiceNumLayout = Utils.findRequiredViewAsType(source, R.id.invoice_num_layout,
        "field 'mInvoiceNumLayout'", LinearLayout.class);
    target.mTaxpayerAddrLayout = Utils.findRequiredViewAsType(source, R.id.taxpayer_addr_layout,
        "field 'mTaxpayerAddrLayout'", LinearLayout.class);
    target.mTaxpayerAddrTiv = Utils.findRequiredViewAsType(source, R.id.taxpayer_addr_tiv,
        "field 'mTaxpayerAddrTiv'", NingGuoTextInputView.class);
    target.mTaxpayerAccountLayout = Utils.findRequiredViewAsType(source,
        R.id.taxpayer_account_layout, "field 'mTaxpayerAccountLayout'", LinearLayout.class);
    target.mTaxpayerAccountTiv = Utils.findRequiredViewAsType(source, R.id.taxpayer_account_tiv,
        "field 'mTaxpayerAccountTiv'", NingGuoTextInputView.class);
    target.mRemarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout,
        "field 'mRemarkLayout'", LinearLayout.class);
    target.mRemarkTiv = Utils.findRequiredViewAsType(source, R.id.remark_tiv, "field 'mRemarkTiv'",
        NingGuoTextInputView.class);
  }

  /**
   * Subclasses overriding unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, because the field is cleared before the bound fields are nulled.
    NingGuoInvoiceDetailFragment target = this.target;
    // A binding can be released only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mInvoiceTitleTiv = null;
    target.mInvoiceNumTiv = null;
    target.mInvoiceAmountTiv = null;
    target.mInvoiceApplyTimeTiv = null;
    target.mPhoneTiv = null;
    target.mRestartSendInvoiceBtn = null;
    target.mRestartInvoiceBtn = null;
    target.mInvoiceStateTv = null;
    target.mInvoiceStateBtnLayout = null;
    target.mInvoiceNumLayout = null;
    target.mTaxpayerAddrLayout = null;
    target.mTaxpayerAddrTiv = null;
    target.mTaxpayerAccountLayout = null;
    target.mTaxpayerAccountTiv = null;
    target.mRemarkLayout = null;
    target.mRemarkTiv = null;

    // Listeners are removed so the button views no longer reach the fragment through these
    // callbacks.
    restartSendInvoiceView.setOnClickListener(null);
    restartSendInvoiceView = null;
    restartInvoiceView.setOnClickListener(null);
    restartInvoiceView = null;
  }
}
