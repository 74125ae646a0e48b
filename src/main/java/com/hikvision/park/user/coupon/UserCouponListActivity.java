/*
 * Hosts the coupon list screen in ui_container and passes each new launch intent on to the
 * fragment as a refresh request.
 */
package com.hikvision.park.user.coupon;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class UserCouponListActivity extends BaseActivity {

    private UserCouponListFragment couponFragment;

    @Override
    protected void parseIntent() {
        // The fragment is created here, so initViews relies on parseIntent having run before it.
        couponFragment = new UserCouponListFragment();
    }

    @Override
    protected void initViews(Bundle savedInstance) {
        setContentView(R.layout.activity_user_coupon_list);
        // On recreation the fragment manager has already restored a UserCouponListFragment, so
        // that instance replaces the new one and receives later refresh marks; otherwise the new
        // one is added.
        if (savedInstance != null && getSupportFragmentManager()
                .findFragmentById(R.id.ui_container) instanceof UserCouponListFragment) {
            couponFragment = (UserCouponListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.ui_container);
        } else {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), couponFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Android resumes the activity after onNewIntent, so the fragment's onResume sees the flag
        // and reloads the selected tab.
        super.onNewIntent(intent);
        couponFragment.markNeedRefresh();
    }
}
