/*
 * Screen that hosts the coupon purchase fragment and hands it the intent's "bundle" extra as
 * arguments.
 */
package com.hikvision.park.merchant.coupon.purchase;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 停车券购买
 */
public class MerchantCouponPurchaseActivity extends BaseActivity {

    private MerchantCouponPurchaseFragment purchaseFragment;

    @Override
    protected void parseIntent() {
        purchaseFragment = new MerchantCouponPurchaseFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        purchaseFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Added only on a fresh start. After recreation the fragment manager restores the earlier
        // fragment, so the one built in parseIntent goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), purchaseFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

}
