/*
 * Hosts MonitoredVehicleListFragment in the shared single-container layout; all of the list logic
 * lives in the fragment.
 */
package com.hikvision.park.monitor;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 管家车辆列表Activity
 */
public class MonitoredVehicleListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only while the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.ui_container) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new MonitoredVehicleListFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
