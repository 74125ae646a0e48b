/*
 * Hosts ControlLockFragment. parseIntent builds the fragment and gives it the Bundle stored under
 * the "bundle" extra, which must hold the serialized lock that the fragment reads in onCreate.
 */
package com.hikvision.park.controllock;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ControlLockActivity extends BaseActivity {

    private ControlLockFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new ControlLockFragment();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unlock_or_lock);
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment already attached, and the one just built is not added.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
