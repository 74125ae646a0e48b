/*
 * Hosts the manual registration screen. It reads nothing from the intent and adds a new
 * ParkingRegistFragment only when there is no saved state, since on recreation the fragment
 * manager restores the earlier one.
 */
package com.hikvision.park.parkingregist.input;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 输入车位号登记页面
 */
public class ParkingRegistActivity extends BaseActivity {

    @Override
    protected void loadContent() {
    }

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_regist);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new ParkingRegistFragment(), R.id.ui_container);
        }
    }
}
