/*
 * Hosts the locate-registration fragment in ui_container and hands a park and berth chosen
 * elsewhere to it. The fragment is created in parseIntent and added only on a fresh start. After
 * recreation, the restored instance is taken back instead.
 */
package com.hikvision.park.parkingregist.locate;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 定位登记页面
 */
public class ParkingRegistByLocateActivity extends BaseActivity {

    private ParkingRegistByLocateFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new ParkingRegistByLocateFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_regist);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),
                    fragment,
                    R.id.ui_container
            );
        } else if (getSupportFragmentManager().findFragmentById(R.id.ui_container) instanceof ParkingRegistByLocateFragment) {
            // After recreation the restored fragment replaces the one built in parseIntent, which
            // was never added, so onNewIntent reaches the fragment on screen.
            fragment = (ParkingRegistByLocateFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ParkingInfo parkingInfo = (ParkingInfo) intent.getSerializableExtra("parking_info");
        Berth berth = (Berth) intent.getSerializableExtra("berth_info");

        // The extras use the same keys that ChooseBerthFragment.confirmBerth writes.
        fragment.showBerthInfo(parkingInfo, berth);

    }
}
