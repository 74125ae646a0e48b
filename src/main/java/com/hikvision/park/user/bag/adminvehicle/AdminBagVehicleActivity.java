/*
 * Hosts the bag vehicle management screen: copies the bag id, package type, park id and editable
 * flag from the launching intent into an argument bundle and hands it to a single
 * AdminVehicleFragment placed in the common container.
 */
package com.hikvision.park.user.bag.adminvehicle;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class AdminBagVehicleActivity extends BaseActivity {

    private Bundle argumentBundle;

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        String bagId = intent.getStringExtra("bag_id");
        // Missing extras fall back to 0 for package type and park id and to true for editable, the
        // same defaults the fragment applies when reading these keys.
        int packagePkgType = intent.getIntExtra("bag_pkg_type", 0);
        long parkId = intent.getLongExtra("park_id", 0);
        boolean canEdit = intent.getBooleanExtra("editable", true);
        argumentBundle = new Bundle();
        argumentBundle.putInt("bag_pkg_type", packagePkgType);
        argumentBundle.putString("bag_id", bagId);
        argumentBundle.putLong("park_id", parkId);
        argumentBundle.putBoolean("editable", canEdit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Fragment fragment = new AdminVehicleFragment();
        fragment.setArguments(argumentBundle);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and this new instance is left unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
