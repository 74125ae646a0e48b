/*
 * Hosts the renewal screen: it inflates the shared container layout and places a RenewFragment in
 * it, passing the intent's "bundle" extra on as the fragment's arguments.
 */
package com.hikvision.park.bag.renew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 包月续费界面
 */
public class RenewActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The fragment is added only on first creation. After a recreate, the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new RenewFragment();
            fragment.setArguments(bundle);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }

}
