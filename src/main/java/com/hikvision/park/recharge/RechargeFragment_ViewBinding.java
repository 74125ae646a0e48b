/*
 * Attaches RechargeFragment's four view fields and its bargain-detail click to the inflated
 * layout, and detaches them again. The fragment gets it from ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView.
 */
package com.hikvision.park.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  private View bargainDetailView;

  @UiThread
  public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
    this.target = target;

    View view;
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mRechargePackageRv = Utils.findRequiredViewAsType(source, R.id.recharge_package_rv, "field 'mRechargePackageRv'", RecyclerView.class);
    target.mRechargeExplainTv = Utils.findRequiredViewAsType(source, R.id.recharge_explain_tv, "field 'mRechargeExplainTv'", TextView.class);
    target.mBalanceUseLimitTip = Utils.findRequiredViewAsType(source, R.id.balance_use_limit_tip, "field 'mBalanceUseLimitTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bargain_detail_tv, "method 'onBargainDetailTvClicked'");
    bargainDetailView = view;
    // DebouncingOnClickListener drops rapid repeat taps before it calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBargainDetailTvClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment target = this.target;
    // A second unbind throws. The fields are then nulled and the click listener removed, so the
    // view no longer reaches the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceTv = null;
    target.mRechargePackageRv = null;
    target.mRechargeExplainTv = null;
    target.mBalanceUseLimitTip = null;

    bargainDetailView.setOnClickListener(null);
    bargainDetailView = null;
  }
}
