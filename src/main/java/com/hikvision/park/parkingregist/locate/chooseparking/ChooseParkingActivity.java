/*
 * Hosts the parking-choosing screen. parseIntent builds the fragment with the caller's "bundle"
 * extra as its arguments, and initViews then adds it to ui_container, so parseIntent has to run
 * before initViews.
 */
package com.hikvision.park.parkingregist.locate.chooseparking;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ChooseParkingActivity extends BaseActivity {


    private ChooseParkingFragment parkingFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_parking);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), parkingFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        // The fragment is created here, not in initViews, so it exists with its arguments before
        // it is added.
        parkingFragment = new ChooseParkingFragment();
        Bundle bundle = intent.getBundleExtra("bundle");
        parkingFragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }

}
