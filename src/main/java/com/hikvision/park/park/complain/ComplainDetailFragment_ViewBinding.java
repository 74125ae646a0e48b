/*
 * Binds ComplainDetailFragment's view fields to their views by ID and sends clicks on the
 * call-customer-service row to onViewClicked. The constructor must run on the UI thread with the
 * inflated root; unbind reverses every assignment and detaches the click listener, and may run
 * only once.
 */
package com.hikvision.park.park.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class ComplainDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ComplainDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View viewCallCustomerService;

  @UiThread
  public ComplainDetailFragment_ViewBinding(final ComplainDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the description string names the
    // field in the error raised when it does not.
    target.mComplainStateTitleTv = Utils.findRequiredViewAsType(source, R.id.complain_state_title_tv, "field 'mComplainStateTitleTv'", TextView.class);
    target.mComplainStateContentTv = Utils.findRequiredViewAsType(source, R.id.complain_state_content_tv, "field 'mComplainStateContentTv'", TextView.class);
    target.mComplainInfoTv = Utils.findRequiredViewAsType(source, R.id.complain_info_tv, "field 'mComplainInfoTv'", TextView.class);
    target.mComplainTypeTv = Utils.findRequiredViewAsType(source, R.id.complain_type_tv, "field 'mComplainTypeTv'", TextView.class);
    target.mComplainParkingStartTv = Utils.findRequiredViewAsType(source, R.id.complain_parking_start_tv, "field 'mComplainParkingStartTv'", TextView.class);
    target.mComplainParkingLeaveTv = Utils.findRequiredViewAsType(source, R.id.complain_parking_leave_tv, "field 'mComplainParkingLeaveTv'", TextView.class);
    target.mComplainReasonTv = Utils.findRequiredViewAsType(source, R.id.complain_reason_tv, "field 'mComplainReasonTv'", TextView.class);
    target.mComplainReasonLayout = Utils.findRequiredViewAsType(source, R.id.complain_reason_layout, "field 'mComplainReasonLayout'", LinearLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mComplainStateImg = Utils.findRequiredViewAsType(source, R.id.complain_state_img, "field 'mComplainStateImg'", ImageView.class);
    target.mCallTip = Utils.findRequiredViewAsType(source, R.id.call_tip, "field 'mCallTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_customer_service_number_layout, "method 'onViewClicked'");
    viewCallCustomerService = view;
    // Debouncing ignores rapid repeat taps, so one burst of clicks opens the call flow once.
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
    ComplainDetailFragment target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer references the fragment.
    this.target = null;

    target.mComplainStateTitleTv = null;
    target.mComplainStateContentTv = null;
    target.mComplainInfoTv = null;
    target.mComplainTypeTv = null;
    target.mComplainParkingStartTv = null;
    target.mComplainParkingLeaveTv = null;
    target.mComplainReasonTv = null;
    target.mComplainReasonLayout = null;
    target.mRootLayout = null;
    target.mComplainStateImg = null;
    target.mCallTip = null;

    // Removing the listener drops the anonymous class that captured the fragment, so the view no
    // longer reaches it.
    viewCallCustomerService.setOnClickListener(null);
    viewCallCustomerService = null;
  }
}
