/*
 * Binds UnusableCouponListFragment's recycler view field to its inflated layout by id in the
 * constructor. unbind sets the field back to null and may run only once; a second call throws
 * IllegalStateException.
 */
package com.hikvision.park.merchant.coupon.unusable;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.taiyuan.R;

public class UnusableCouponListFragment_ViewBinding implements Unbinder {
  private UnusableCouponListFragment target;

  @UiThread
  public UnusableCouponListFragment_ViewBinding(UnusableCouponListFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view is not a
    // RecyclerView.
    target.mUnusableListRecyclerView = Utils.findRequiredViewAsType(source, R.id.unusable_list_recycler_view, "field 'mUnusableListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnusableCouponListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnusableListRecyclerView = null;
  }
}
