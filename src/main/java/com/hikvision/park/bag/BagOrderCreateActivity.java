/*
 * Hosts BagOrderCreateFragment in the shared container layout, passing the intent's "bundle" extra
 * through as the fragment's arguments.
 */
package com.hikvision.park.bag;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 办理包月界面
 */
public class BagOrderCreateActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // The "bundle" extra (park_id, park_name, park_addr, is_support_multiple, rebag_pkg_type,
        // plate_no, plate_color) becomes the fragment's arguments unchanged.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment fragment = new BagOrderCreateFragment();
        fragment.setArguments(bundle);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier fragment, so the instance built above goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

}
