/*
 * Hosts the payment record list. parseIntent creates the fragment and gives it the launching
 * intent's "bundle" extra as its arguments, and initViews adds it to the container. initViews
 * relies on parseIntent having run first.
 */
package com.hikvision.park.park.payrecord;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 缴费记录页面
 */
public class PayRecordActivity extends BaseActivity {

    private PayRecordFragment payRecordFragment;

    @Override
    protected void loadContent() {
    }

    @Override
    protected void parseIntent() {
        payRecordFragment = new PayRecordFragment();
        Bundle args = getIntent().getBundleExtra("bundle");
        payRecordFragment.setArguments(args);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Only a fresh start adds the fragment, because on recreation the fragment manager
        // restores the earlier instance and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    payRecordFragment, R.id.ui_container);
        }
    }
}
