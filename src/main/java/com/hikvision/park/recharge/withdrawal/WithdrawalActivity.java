/*
 * Hosts the balance withdrawal form in the shared container layout. No intent data is read, so
 * WithdrawalFragment starts without arguments.
 */
package com.hikvision.park.recharge.withdrawal;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 余额提现界面
 */
public class WithdrawalActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Skipped on recreation, where the restored fragment is reused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new WithdrawalFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
