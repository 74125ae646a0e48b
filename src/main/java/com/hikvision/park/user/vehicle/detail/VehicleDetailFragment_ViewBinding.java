/*
 * Binds the vehicle detail fragment's views and click handlers to a root view, and later releases
 * them. The constructor looks up each required view by id and stores it on the fragment. It also
 * attaches debouncing click listeners that forward to the fragment's handler methods. The four
 * clickable views are kept here so unbind can detach their listeners. Construction must come
 * before unbind, and unbind may run only once.
 */
package com.hikvision.park.user.vehicle.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.taiyuan.R;

public class VehicleDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which marks the bindings as cleared.
   */
  private VehicleDetailFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the sort text and the
   * audit layout have no matching field on the fragment.
   */
  private View deductionChkImgView;

  private View deductionNoticeImgView;

  private View autoDeductionSortView;

  private View auditStatusLayoutView;

  @UiThread
  public VehicleDetailFragment_ViewBinding(final VehicleDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given field description when the id is absent or the
    // view has another type, so a layout mismatch fails here rather than later as a null field.
    target.mPlateNumTv = Utils.findRequiredViewAsType(source, R.id.plate_num_tv, "field 'mPlateNumTv'", AutoScalingTextView.class);
    // One lookup serves both the field and the click handler, so the same view object is cast to
    // ImageView and receives the listener.
    view = Utils.findRequiredView(source, R.id.balance_deduction_chk_img, "field 'mBalanceDeductionChkImg' and method 'onDeductionChkImgClicked'");
    target.mBalanceDeductionChkImg = Utils.castView(view, R.id.balance_deduction_chk_img, "field 'mBalanceDeductionChkImg'", ImageView.class);
    deductionChkImgView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one is handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeductionChkImgClicked();
      }
    });
    target.mAuditStatusTv = Utils.findRequiredViewAsType(source, R.id.audit_status_tv, "field 'mAuditStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balance_deduction_notice_img, "field 'mBalanceDeductionNoticeIv' and method 'onBalanceDeductionNoticeImgClicked'");
    target.mBalanceDeductionNoticeIv = Utils.castView(view, R.id.balance_deduction_notice_img, "field 'mBalanceDeductionNoticeIv'", ImageView.class);
    deductionNoticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceDeductionNoticeImgClicked();
      }
    });
    target.mBalanceAutoDeductionLayout = Utils.findRequiredViewAsType(source, R.id.balance_auto_deduction_layout, "field 'mBalanceAutoDeductionLayout'", RelativeLayout.class);
    target.mThirdAutoDeductionSortLayout = Utils.findRequiredViewAsType(source, R.id.third_auto_deduction_sort_layout, "field 'mThirdAutoDeductionSortLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.third_auto_deduction_sort_tv, "method 'onDeductionSortTvClicked'");
    autoDeductionSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeductionSortTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_status_layout, "method 'onAuditInfoClicked'");
    auditStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuditInfoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleDetailFragment target = this.target;
    // target is read and nulled first, so a second unbind throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlateNumTv = null;
    target.mBalanceDeductionChkImg = null;
    target.mAuditStatusTv = null;
    target.mBalanceDeductionNoticeIv = null;
    target.mBalanceAutoDeductionLayout = null;
    target.mThirdAutoDeductionSortLayout = null;

    // Removing each listener means the views no longer reach the fragment through the anonymous
    // listeners that captured it.
    deductionChkImgView.setOnClickListener(null);
    deductionChkImgView = null;
    deductionNoticeImgView.setOnClickListener(null);
    deductionNoticeImgView = null;
    autoDeductionSortView.setOnClickListener(null);
    autoDeductionSortView = null;
    auditStatusLayoutView.setOnClickListener(null);
    auditStatusLayoutView = null;
  }
}
