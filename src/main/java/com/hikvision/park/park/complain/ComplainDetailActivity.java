/*
 * Hosts the complaint detail screen. It passes the "bundle" extra through as
 * ComplainDetailFragment's arguments inside the shared container layout.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 投诉详情界面
 */
public class ComplainDetailActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // The "bundle" extra carries unique_id and park_id for the fragment.
        Fragment fragment = new ComplainDetailFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        // Fresh start only. After recreation the fragment manager already holds the restored
        // fragment, and adding again would place a second one over it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
