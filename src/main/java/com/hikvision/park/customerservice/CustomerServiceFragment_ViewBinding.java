/*
 * Connects CustomerServiceFragment's layout to its field and click handlers: the constructor looks
 * up the phone number view, feedback button and bill button in source, stores the phone view in
 * mPhoneNumTv and routes each click through a DebouncingOnClickListener to the matching fragment
 * method. Each view is kept so unbind can remove its listener and drop every reference; the
 * fragment binds in onCreateView and unbinds in onDestroyView.
 */
package com.hikvision.park.customerservice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class CustomerServiceFragment_ViewBinding implements Unbinder {
  private CustomerServiceFragment target;

  private View viewFeedbackBtn;

  private View viewPhoneNumTv;

  private View viewBillProblemBtn;

  @UiThread
  public CustomerServiceFragment_ViewBinding(final CustomerServiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so these ids must stay in the layout.
    view = Utils.findRequiredView(source, R.id.phone_num_tv, "field 'mPhoneNumTv' and method 'onPhoneNumTvClicked'");
    target.mPhoneNumTv = Utils.castView(view, R.id.phone_num_tv, "field 'mPhoneNumTv'", TextView.class);
    viewPhoneNumTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneNumTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onFeedbackBtnClicked'");
    viewFeedbackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_problem_btn, "method 'onBillProblemBtnClicked'");
    viewBillProblemBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillProblemBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call before any listener is
    // removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumTv = null;

    viewPhoneNumTv.setOnClickListener(null);
    viewPhoneNumTv = null;
    viewFeedbackBtn.setOnClickListener(null);
    viewFeedbackBtn = null;
    viewBillProblemBtn.setOnClickListener(null);
    viewBillProblemBtn = null;
  }
}
