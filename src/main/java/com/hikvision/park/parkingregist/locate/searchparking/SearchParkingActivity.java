/*
 * Hosts the parking search screen. parseIntent creates the fragment with the "bundle" extra as its
 * arguments, and initViews then adds it to ui_container.
 */
package com.hikvision.park.parkingregist.locate.searchparking;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class SearchParkingActivity extends BaseActivity {

    private SearchParkingFragment parkingFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_parking);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), parkingFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        // When started from ChooseParkingFragment this bundle is empty, so the fragment finds no
        // locate_city and uses its fallbacks.
        Bundle bundle = intent.getBundleExtra("bundle");
        parkingFragment = new SearchParkingFragment();
        parkingFragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }
}
