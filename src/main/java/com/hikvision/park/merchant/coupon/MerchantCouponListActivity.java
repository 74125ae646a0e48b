/*
 * Hosts the merchant coupon list by setting a shared container layout and placing a
 * MerchantCouponListFragment in it.
 */
package com.hikvision.park.merchant.coupon;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 优惠券列表页
 */
public class MerchantCouponListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new MerchantCouponListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
