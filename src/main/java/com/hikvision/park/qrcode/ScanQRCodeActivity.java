/*
 * Hosts ScanQRCodeFragment in ui_container and passes the bundle from the "bundle" extra on as the
 * fragment's arguments.
 */
package com.hikvision.park.qrcode;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 扫描二维码页面
 *
 */
public class ScanQRCodeActivity extends BaseActivity{

    private ScanQRCodeFragment scanFragment;

    @Override
    protected void parseIntent() {
        // The fragment is created here and added in initViews, so it must exist before the layout
        // is set.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        scanFragment = new ScanQRCodeFragment();
        scanFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_qrcode);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    scanFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

}
