/*
 * Hosts the deduction-order screen for one plate: parseIntent copies the plate id from the
 * launching intent into a new DeductionSortFragment's arguments, and initViews puts that fragment
 * into the container.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class DeductionSortActivity extends BaseActivity {
    private DeductionSortFragment fragment;

    @Override
    protected void parseIntent() {
        int plateId = getIntent().getIntExtra("plate_id", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("plate_id", plateId);
        fragment = new DeductionSortFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_detail);

        // Adding only without saved state keeps a recreated activity from stacking a second
        // fragment on the one the fragment manager restores.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
