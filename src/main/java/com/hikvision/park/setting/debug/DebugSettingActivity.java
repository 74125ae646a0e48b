/*
 * Debug menu screen. It sets its layout and title, then opens UIConfigActivity when the ui_config
 * button is tapped. It reads no intent data and loads no content.
 */
package com.hikvision.park.setting.debug;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Debug menu; its one entry opens the feature-flag editor.
 */
public class DebugSettingActivity extends BaseActivity {

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_debug_setting);
        setToolbarTitle(getString(R.string.debug_setting));
        findViewById(R.id.ui_config_btn).setOnClickListener(
                v -> startActivity(new Intent(this, UIConfigActivity.class)));
    }

    @Override
    protected void loadContent() {

    }
}
