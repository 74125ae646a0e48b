/*
 * Hosts ParkingPayListFragment in R.id.ui_container and needs no intent parsing or content loading
 * of its own.
 */
package com.hikvision.park.user.park.pay;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 缴费列表
 */
public class ParkingPayListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_pay);
        // When the activity is recreated, the fragment manager restores the fragment it already
        // holds, so adding one only on a fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new ParkingPayListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
