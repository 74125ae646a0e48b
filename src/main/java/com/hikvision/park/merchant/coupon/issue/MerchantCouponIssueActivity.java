/*
 * Screen that hosts the coupon issuing fragment and passes the intent's "bundle" extra to it as
 * arguments.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 停车券出券
 */
public class MerchantCouponIssueActivity extends BaseActivity {
    private MerchantCouponIssueFragment issueFragment;

    @Override
    protected void parseIntent() {
        issueFragment = new MerchantCouponIssueFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        issueFragment.setArguments(bundle);
    }

    /**
     * parseIntent must have built issueFragment before this runs. The fragment is added only on a
     * fresh start, because after recreation the fragment manager restores the earlier instance.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), issueFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
