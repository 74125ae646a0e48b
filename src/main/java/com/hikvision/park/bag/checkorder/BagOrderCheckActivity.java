/*
 * Hosts the bag order status screen: it passes the intent's "bundle" extra as arguments to a new
 * BagOrderCheckFragment and adds that fragment to the common container only on a fresh start.
 */
package com.hikvision.park.bag.checkorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BagOrderCheckActivity extends BaseActivity {


    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment bagOrderCheckFragment = new BagOrderCheckFragment();
        bagOrderCheckFragment.setArguments(bundle);
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // would stack a second copy; the fragment built above then goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    bagOrderCheckFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

}
