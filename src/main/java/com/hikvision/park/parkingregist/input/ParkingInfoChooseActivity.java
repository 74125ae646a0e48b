/*
 * Hosts the parking lot choice list. parseIntent passes the required "bundle" extra unchanged as
 * the fragment's arguments, and initViews adds the fragment only on a fresh start, so a restored
 * one isn't duplicated.
 */
package com.hikvision.park.parkingregist.input;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 停车场信息选择 Activity
 */
public class ParkingInfoChooseActivity extends BaseActivity {

    private ParkingInfoChooseFragment chooseFragment;

    @Override
    protected void loadContent() {
    }

    @Override
    protected void parseIntent() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle fails at once because the fragment cannot work without the list it
        // carries.
        if (bundle == null) {
            throw new RuntimeException("Bundle is empty");
        }

        chooseFragment = new ParkingInfoChooseFragment();
        chooseFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_info_choose);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), chooseFragment,
                    R.id.ui_container);
        }
    }
}
