/*
 * Shows the balance-history screen by inflating its own layout and placing a BargainListFragment
 * in the ui_container view.
 */
package com.hikvision.park.recharge.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BargainListActivity extends BaseActivity {
    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bargain_list);
        // Only on first creation, so a restored fragment is not duplicated after recreation.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager()
                    , new BargainListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
