/*
 * Hosts one UserBagListFragment in ui_container and turns each new intent into a reload request
 * for the fragment's next resume.
 */
package com.hikvision.park.user.bag;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class UserBagListActivity extends BaseActivity {
    private UserBagListFragment bagListFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_bag_list);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and the field is pointed at that restored instance so onNewIntent marks the
        // fragment actually shown.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), bagListFragment,
                    R.id.ui_container);
        } else if (getSupportFragmentManager().findFragmentById(R.id.ui_container) instanceof UserBagListFragment) {
            bagListFragment = (UserBagListFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent doesn't reload at once; the fragment reloads when it next resumes.
        bagListFragment.markReloadNeeded();
    }

    @Override
    protected void parseIntent() {
        bagListFragment = new UserBagListFragment();
    }

    @Override
    protected void loadContent() {

    }

}
