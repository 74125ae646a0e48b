/*
 * Hosts the vehicle detail screen for one plate and closes itself when a local broadcast with
 * action com.close.activity arrives. parseIntent builds the fragment with the plate id and
 * registers the receiver, initViews adds the fragment, and onDestroy unregisters the receiver.
 */
package com.hikvision.park.user.vehicle.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class VehicleDetailActivity extends BaseActivity{
    private VehicleDetailFragment fragment;

    @Override
    protected void parseIntent() {
        int plateId = getIntent().getIntExtra("plate_id", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("plate_id", plateId);
        fragment = new VehicleDetailFragment();
        fragment.setArguments(bundle);
        // The receiver field is already set here, because field initializers run during
        // construction, before any lifecycle call.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("com.close.activity"));
    }
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_detail);

        // A recreated activity keeps the fragment the manager restores, so the one built in
        // parseIntent is not added.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in parseIntent.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }
}
