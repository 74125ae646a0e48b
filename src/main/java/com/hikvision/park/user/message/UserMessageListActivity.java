/*
 * Hosts the message list fragment and, when the running activity receives a new intent, marks that
 * fragment to reload its selected tab at its next resume.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 留言列表页面
 *
 */
public class UserMessageListActivity extends BaseActivity {

    private UserMessageListFragment fragment;

    @Override
    protected void parseIntent() {
        fragment = new UserMessageListFragment();
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message_list);
        // After recreation the restored fragment replaces the one made in parseIntent, so
        // onNewIntent flags the instance that is actually on screen.
        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(R.id.ui_container) instanceof UserMessageListFragment) {
            fragment = (UserMessageListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.ui_container);
            return;
        }
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                fragment, R.id.ui_container);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fragment.setPendingRefresh();
    }
}
