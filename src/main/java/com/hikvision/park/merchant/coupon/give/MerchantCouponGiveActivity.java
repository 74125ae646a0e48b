/*
 * Hosts MerchantCouponGiveFragment in the common container layout. The intent's "bundle" extra is
 * passed on unchanged as the fragment's arguments.
 */
package com.hikvision.park.merchant.coupon.give;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 赠送优惠券界面
 */
public class MerchantCouponGiveActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // The "bundle" extra carries batch_id, coupon_name and type_name.
        Fragment fragment = new MerchantCouponGiveFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier instance, and the one built above is simply dropped.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
