/*
 * Hosts one ParkRecordDetailFragment in the ui_container view and hands it the Bundle stored under
 * the "bundle" intent extra as its arguments; parseIntent and loadContent do nothing here.
 */
package com.hikvision.park.park;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ParkRecordDetailActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_park_record_detail);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment parkRecordDetailFragment = new ParkRecordDetailFragment();
        parkRecordDetailFragment.setArguments(bundle);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), parkRecordDetailFragment,
                    R.id.ui_container);
        }
    }
}
