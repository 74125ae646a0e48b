/*
 * Hosts the third-party account binding screen by loading the shared single-container layout and
 * placing an AuthAccountBindFragment in it; that fragment does all the loading and interaction.
 */
package com.hikvision.park.setting.account.binding;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 第三方账号绑定界面
 */
public class AuthAccountBindActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and adding another would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new AuthAccountBindFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
        // do nothing
    }

}
