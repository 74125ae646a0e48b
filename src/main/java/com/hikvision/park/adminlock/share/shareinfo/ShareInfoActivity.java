/*
 * Hosts ShareInfoFragment for one lock. parseIntent copies the "lock_code" extra into the
 * fragment's arguments, and initViews then attaches that fragment to the common container, so
 * initViews relies on parseIntent having run first.
 */
package com.hikvision.park.adminlock.share.shareinfo;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ShareInfoActivity extends BaseActivity {

    private ShareInfoFragment shareInfoFragment;

    @Override
    protected void parseIntent() {
        String lockCode = getIntent().getStringExtra("lock_code");
        Bundle bundle = new Bundle();
        bundle.putString("lock_code", lockCode);
        shareInfoFragment = new ShareInfoFragment();
        shareInfoFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), shareInfoFragment, R
                    .id.ui_container);
        }
    }

    /**
     * Nothing is loaded here; the fragment requests its own data when it resumes.
     */
    @Override
    protected void loadContent() {

    }
}
