/*
 * Hosts ShareHomepageFragment and hands it the launching intent's bundle extra, unchanged, as its
 * arguments. A missing bundle throws in parseIntent.
 */
package com.hikvision.park.adminlock.share;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ShareHomepageActivity extends BaseActivity {
    private ShareHomepageFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_homepage);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        // The fragment needs hik_lock in these arguments and throws in its onCreate if it is
        // absent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            throw new RuntimeException("bundle is null！");
        }
        fragment = new ShareHomepageFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }

}
