/*
 * Hosts the coupon chooser screen. parseIntent passes the intent's "bundle" extra to a new
 * CouponChooseListFragment as its arguments and throws when that extra is absent. initViews then
 * places that fragment in the container.
 */
package com.hikvision.park.park.choosecoupon;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class CouponChooseListActivity extends BaseActivity {

    CouponChooseListFragment couponChooseListFragment;

    @Override
    protected void parseIntent() {
        Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) {
            couponChooseListFragment = new CouponChooseListFragment();
            couponChooseListFragment.setArguments(data);
        } else {
            throw new RuntimeException("Bundle is empty");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_choose_list);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the fragment it already holds.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), couponChooseListFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

}
