/*
 * Hosts SettingFragment in ui_container, adding it only on first creation because a recreated
 * activity restores it. The about screen later replaces this same container.
 */
package com.hikvision.park.setting;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class SettingActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new SettingFragment(), R.id.ui_container);
        }
    }
}
