/*
 * Hosts the lock list screen. On first creation it adds a new LockControlListFragment to
 * ui_container; after recreation it leaves restoring to the fragment manager. It reads no intent
 * data and loads nothing itself.
 */
package com.hikvision.park.controllock;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class LockControlListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_lock_list);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new LockControlListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
