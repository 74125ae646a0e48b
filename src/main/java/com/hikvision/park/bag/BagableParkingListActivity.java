/*
 * Shows BagableParkingListFragment in the shared container layout; it reads no intent data and
 * loads nothing itself.
 */
package com.hikvision.park.bag;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 可包月停车场列表界面
 */
public class BagableParkingListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Adding only when savedInstanceState is null stops a recreated activity from stacking a
        // second copy on top of the restored fragment.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new BagableParkingListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

}
