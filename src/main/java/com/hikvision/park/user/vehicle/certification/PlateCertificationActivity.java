/*
 * Hosts a PlateCertificationFragment in the shared activity_common layout. The fragment gets every
 * extra of the launching intent as its arguments.
 */
package com.hikvision.park.user.vehicle.certification;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class PlateCertificationActivity extends BaseActivity {

    private PlateCertificationFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // The fragment is created in parseIntent, so that call must have run before this line.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected void parseIntent() {
        fragment = new PlateCertificationFragment();
        fragment.setArguments(getIntent().getExtras());
    }
}
