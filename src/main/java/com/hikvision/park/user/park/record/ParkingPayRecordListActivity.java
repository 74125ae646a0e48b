/*
 * Hosts the payment record list: it sets the layout and places a ParkingPayRecordListFragment in
 * ui_container, while parseIntent and loadContent do nothing.
 */
package com.hikvision.park.user.park.record;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ParkingPayRecordListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initViews(Bundle savedInstance) {
        setContentView(R.layout.activity_parking_pay_record_list);
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // would duplicate it.
        if (savedInstance == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new
                            ParkingPayRecordListFragment(),
                    R.id.ui_container);
        }
    }
}
