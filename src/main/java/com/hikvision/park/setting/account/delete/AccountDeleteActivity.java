/*
 * Hosts the account deletion flow in the shared single-container layout, starting with the
 * check-list fragment, which later swaps in the result fragment.
 */
package com.hikvision.park.setting.account.delete;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class AccountDeleteActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Skipped on recreation because the fragment manager restores the current fragment, which
        // may already be the result step.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new AccountDeleteCheckListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
