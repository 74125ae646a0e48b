/*
 * Binds the resend fragment's phone input and confirm button from the root view and sends confirm
 * taps to onViewClicked through a debouncing click listener. unbind clears these fields and the
 * listener. A second unbind throws.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.taiyuan.R;

public class NingGuoSendInvoiceAgainFragment_ViewBinding implements Unbinder {
  private NingGuoSendInvoiceAgainFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View sureBtnView;

  @UiThread
  public NingGuoSendInvoiceAgainFragment_ViewBinding(final NingGuoSendInvoiceAgainFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPhoneTiv = Utils.findRequiredViewAsType(source, R.id.phone_tiv, "field 'mPhoneTiv'", NingGuoTextInputView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.sure_btn, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NingGuoSendInvoiceAgainFragment target = this.target;
    // The target is cleared on the first call, so the check makes any later call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneTiv = null;
    target.mSureBtn = null;

    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
