/*
 * Shows the order-check screen by placing one RechargeOrderCheckFragment in the shared container,
 * passing the intent's "bundle" extra through as its arguments.
 */
package com.hikvision.park.recharge.checkorder;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class RechargeOrderCheckActivity extends BaseActivity {
    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        RechargeOrderCheckFragment fragment = new RechargeOrderCheckFragment();
        fragment.setArguments(bundle);
        // Added only on first creation; on recreation the fragment manager restores the earlier
        // fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
