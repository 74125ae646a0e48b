/*
 * Hosts the berth list fragment, giving it the bundle extra as arguments, and passes the
 * park-choice reply on to it. The fragment starts the park chooser through this activity with
 * request code 100, so the reply arrives here. Only a reply with result code 101 and data is
 * forwarded.
 */
package com.hikvision.park.parkingregist.locate.chooseberth;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 选择泊位页面
 */
public class ChooseBerthActivity extends BaseActivity {

    private ChooseBerthFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new ChooseBerthFragment();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_berth);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),
                    fragment,
                    R.id.ui_container
            );
        } else if (getSupportFragmentManager().findFragmentById(R.id.ui_container) instanceof ChooseBerthFragment) {
            // Reuses the restored fragment so onActivityResult updates the one on screen, not the
            // unattached instance from parseIntent.
            fragment = (ChooseBerthFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101 && data != null) {
            fragment.updateParkingInfo(data);
        }
    }
}
