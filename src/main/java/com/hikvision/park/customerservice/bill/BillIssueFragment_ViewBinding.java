/*
 * Wires BillIssueFragment's two buttons to its click methods: the constructor finds each required
 * view in source and sets a DebouncingOnClickListener that calls onBillFeedbackBtnClicked or
 * onBillComplainBtnClicked. The views are kept so unbind can remove the listeners and drop the
 * references; the fragment binds in onCreateView and unbinds in onDestroyView.
 */
package com.hikvision.park.customerservice.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class BillIssueFragment_ViewBinding implements Unbinder {
  private BillIssueFragment target;

  private View viewBillFeedbackBtn;

  private View viewBillComplainBtn;

  @UiThread
  public BillIssueFragment_ViewBinding(final BillIssueFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bill_feedback_btn, "method 'onBillFeedbackBtnClicked'");
    viewBillFeedbackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillFeedbackBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_complain_btn, "method 'onBillComplainBtnClicked'");
    viewBillComplainBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillComplainBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBillFeedbackBtn.setOnClickListener(null);
    viewBillFeedbackBtn = null;
    viewBillComplainBtn.setOnClickListener(null);
    viewBillComplainBtn = null;
  }
}
