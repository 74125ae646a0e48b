/*
 * Hosts PasswordChangeFragment in the common single-container layout; parseIntent and loadContent
 * have nothing to do.
 */
package com.hikvision.park.setting.account;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 密码修改界面，界面上两个密码输入框。
 *
 */
public class PasswordChangeActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Added only on first creation: after recreation the fragment manager restores the
        // existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new PasswordChangeFragment(), R.id.ui_container);
        }
    }
}
