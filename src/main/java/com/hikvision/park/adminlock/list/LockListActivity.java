/*
 * Hosts LockListFragment in ui_container. The fragment is created in parseIntent and added in
 * initViews, and each new intent delivered to this activity asks the fragment to reload its locks
 * on its next resume.
 */
package com.hikvision.park.adminlock.list;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 我的车锁 - 锁列表
 */
public class LockListActivity extends BaseActivity {
    private LockListFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_lock_list);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        } else if (getSupportFragmentManager().findFragmentById(R.id.ui_container) instanceof LockListFragment) {
            fragment = (LockListFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在新Intent到来时，告知LockListFragment刷新数据
        fragment.requestRefreshOnResume();
    }

    @Override
    protected void parseIntent() {
        // initViews adds this field, so parseIntent must already have run by then.
        fragment = new LockListFragment();
    }

    @Override
    protected void loadContent() {

    }
}
