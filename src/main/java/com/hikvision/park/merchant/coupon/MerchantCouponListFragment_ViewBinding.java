/*
 * Binds the fragment's two RecyclerViews and its tab layout from the inflated view into its
 * fields, and clears them again on unbind. Binding happens once, in the constructor, and unbind
 * may be called only once per binding.
 */
package com.hikvision.park.merchant.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.park.taiyuan.R;

public class MerchantCouponListFragment_ViewBinding implements Unbinder {
    private MerchantCouponListFragment target;

    @UiThread
    public MerchantCouponListFragment_ViewBinding(MerchantCouponListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in its message.
        target.mGivableCouponListRecyclerView = Utils.findRequiredViewAsType(source, R.id.givable_coupon_list_recycler_view, "field 'mGivableCouponListRecyclerView'", RecyclerView.class);
        target.mPurchasableCouponListRecyclerView = Utils.findRequiredViewAsType(source, R.id.purchasable_coupon_list_recycler_view, "field 'mPurchasableCouponListRecyclerView'", RecyclerView.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantCouponListFragment target = this.target;
        // The cleared target marks the binding as used, so a second unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGivableCouponListRecyclerView = null;
        target.mPurchasableCouponListRecyclerView = null;
        target.mTabs = null;
    }
}
