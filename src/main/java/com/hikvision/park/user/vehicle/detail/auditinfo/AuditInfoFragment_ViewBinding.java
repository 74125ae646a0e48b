/*
 * Attaches the audit info fragment's views by id, routes modify button clicks to
 * onModifyBtnClicked, and releases all of it on unbind. Each required lookup throws if its view is
 * missing or of the wrong type. The button view is kept so its listener can be removed, and unbind
 * throws if called again.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class AuditInfoFragment_ViewBinding implements Unbinder {
  private AuditInfoFragment target;

  private View modifyBtnView;

  @UiThread
  public AuditInfoFragment_ViewBinding(final AuditInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mAuditStateTv = Utils.findRequiredViewAsType(source, R.id.audit_state_tv, "field 'mAuditStateTv'", TextView.class);
    target.mAuditRefuseExplainTv = Utils.findRequiredViewAsType(source, R.id.audit_refuse_explain_tv, "field 'mAuditRefuseExplainTv'", TextView.class);
    target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'", RecyclerView.class);
    // The button serves both the mModifyBtn field and the click handler, so one lookup feeds both
    // the cast and the listener.
    view = Utils.findRequiredView(source, R.id.modify_btn, "field 'mModifyBtn' and method 'onModifyBtnClicked'");
    target.mModifyBtn = Utils.castView(view, R.id.modify_btn, "field 'mModifyBtn'", Button.class);
    modifyBtnView = view;
    // Debounced, so a rapid double tap on modify starts the certification screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyBtnClicked();
      }
    });
    target.mFlAuditFailInfo = Utils.findRequiredViewAsType(source, R.id.fl_audit_fail_info, "field 'mFlAuditFailInfo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mAuditStateTv = null;
    target.mAuditRefuseExplainTv = null;
    target.mPicGridRv = null;
    target.mModifyBtn = null;
    target.mFlAuditFailInfo = null;

    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
  }
}
