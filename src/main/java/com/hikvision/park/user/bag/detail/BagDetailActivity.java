/*
 * Hosts BagDetailFragment and passes the launching intent's "bundle" extra through unchanged as
 * its arguments. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores the earlier one.
 */
package com.hikvision.park.user.bag.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BagDetailActivity extends BaseActivity {

    private BagDetailFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new BagDetailFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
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
