/*
 * Connects FeeAndPayBtnFragment's annotated fields and click handler to views inside a given root
 * view, and undoes that in unbind. The constructor throws an exception naming the field when
 * either id is missing or has the wrong view type.
 */
package com.hikvision.park.common.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class FeeAndPayBtnFragment_ViewBinding implements Unbinder {
  private FeeAndPayBtnFragment target;

  private View payBtnView;

  @UiThread
  public FeeAndPayBtnFragment_ViewBinding(final FeeAndPayBtnFragment target,
      View source) {
    this.target = target;

    View view;
    target.mShouldPayTv = Utils.findRequiredViewAsType(source, R.id.should_pay_tv, "field 'mShouldPayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onClick'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", Button.class);
    payBtnView = view;
    // Clicks pass through ButterKnife's debouncing listener, so repeat taps that arrive together
    // are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeAndPayBtnFragment target = this.target;
    // Nulling target first makes a second unbind fail here rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShouldPayTv = null;
    target.mPayBtn = null;

    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
