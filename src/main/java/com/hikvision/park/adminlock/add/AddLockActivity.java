/*
 * Activity that hosts AddLockFragment in the ui_container of the add-lock layout.
 */
package com.hikvision.park.adminlock.add;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class AddLockActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_lock);
        AddLockFragment addLock = new AddLockFragment();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), addLock, R.id.ui_container);
        }
    }
}
