/*
 * Hosts ShareByPhoneFragment and passes its intent's bundle extra through as the fragment's
 * arguments.
 */
package com.hikvision.park.adminlock.share.sharebyphone;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class ShareByPhoneActivity extends BaseActivity {
    private ShareByPhoneFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_by_phone);
        // Uses the fragment that parseIntent created, so parseIntent must run first.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }

    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("intent is null!");
        }
        // A missing bundle is not checked here. The fragment then throws in onCreate because its
        // arguments are null.
        Bundle bundle = intent.getBundleExtra("bundle");

        fragment = new ShareByPhoneFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }

}
