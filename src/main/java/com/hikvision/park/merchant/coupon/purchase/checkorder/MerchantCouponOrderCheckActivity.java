/*
 * Hosts the coupon purchase order-check fragment in the common container layout. The "bundle"
 * extra from the launching intent is handed to the fragment unchanged as its arguments. The
 * fragment supplies the order number and coupon details and drives all state display; this
 * activity's own parse and load hooks do nothing.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 代金券购买订单检查
 */
public class MerchantCouponOrderCheckActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // If the intent has no "bundle" extra, this is null and the fragment gets no arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment fragment = new MerchantCouponOrderCheckFragment();
        fragment.setArguments(bundle);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing instance, and the one built above is never attached.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }
}
