/*
 * Hosts PlateListFragment in the common single-container layout; the fragment loads and shows
 * everything itself.
 */
package com.hikvision.park.user.vehicle.list;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 车牌列表页面
 */
public class PlateListActivity extends BaseActivity {

    private PlateListFragment fragment;

    @Override
    protected void parseIntent() {
        // initViews adds this instance, so it must be built first; the intent's "bundle" extra
        // becomes its arguments, and a missing extra leaves them null so the fragment keeps its
        // defaults.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment = new PlateListFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

}
