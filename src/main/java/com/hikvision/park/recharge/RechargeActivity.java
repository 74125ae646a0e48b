/*
 * Hosts RechargeFragment in ui_container. It reads no intent data and loads nothing itself.
 */
package com.hikvision.park.recharge;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 账户充值界面
 */
public class RechargeActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge);
        RechargeFragment rechargeFragment = new RechargeFragment();
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // already holds the restored one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), rechargeFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
