/*
 * Hosts OpenAlipayDeductionFragment in the common single-container layout and gives it no
 * arguments; the fragment does all loading and click handling, so parseIntent and loadContent have
 * nothing to do.
 */
package com.hikvision.park.user.vehicle.deduction.open.alipay;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 开通、关闭支付宝代扣功能页面
 */
public class OpenAlipayDeductionActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        OpenAlipayDeductionFragment fragment = new OpenAlipayDeductionFragment();
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment.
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
