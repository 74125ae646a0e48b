/*
 * Hosts the plate-binding screen. parseIntent creates the fragment and passes it the intent's
 * "bundle" extra as its arguments. initViews inflates the layout and adds that fragment to the
 * container only on a fresh start, because on recreation the fragment manager restores it.
 */
package com.hikvision.park.user.vehicle.binding;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class PlateBindingActivity extends BaseActivity {

    private PlateBindingFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new PlateBindingFragment();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate_binding);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id
                    .ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

}
