/*
 * Hosts the bill complaint form. It passes the "bill_complain_bundle" extra through unchanged as
 * BillComplainFragment's arguments.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 账单申诉界面
 */
public class BillComplainActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Callers put park_id, unique_id and tip_content in the "bill_complain_bundle" extra.
        Fragment fragment = new BillComplainFragment();
        fragment.setArguments(getIntent().getBundleExtra("bill_complain_bundle"));
        // Adds the fragment only on a fresh start. On recreation the restored fragment is kept
        // instead of the instance built above.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
