/*
 * Hosts the WeChat deduction plate list: initViews sets a shared container layout and places an
 * OpenWxDeductionFragment in it, while parseIntent and loadContent do nothing.
 */
package com.hikvision.park.user.vehicle.deduction.open.wx;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 功能描述: 开通微信代扣 <p>
 */
public class OpenWxDeductionActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),
                    new OpenWxDeductionFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }
}
