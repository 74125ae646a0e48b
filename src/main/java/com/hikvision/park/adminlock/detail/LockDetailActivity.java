/*
 * Hosts the lock detail screen. parseIntent creates a LockDetailFragment and gives it, as its
 * arguments, the "bundle" extra from the launching intent. initViews sets the layout and places
 * that fragment into the ui_container view.
 */
package com.hikvision.park.adminlock.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class LockDetailActivity extends BaseActivity {

    private LockDetailFragment lockDetailFragment;


    @Override
    protected void loadContent() {

    }

    @Override
    protected void parseIntent() {
        lockDetailFragment = new LockDetailFragment();
        lockDetailFragment.setArguments(getIntent().getBundleExtra("bundle"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_lock_detail);
        // Only on a fresh start: after recreation the fragment manager restores the fragment by
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    lockDetailFragment, R.id.ui_container);
        }
    }
}
