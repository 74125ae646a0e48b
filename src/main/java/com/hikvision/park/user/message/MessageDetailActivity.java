/*
 * Hosts a single message detail fragment, copying the "message" and "notification_flag" extras of
 * the launching intent into its arguments. initViews relies on the fragment that parseIntent has
 * already built.
 */
package com.hikvision.park.user.message;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.taiyuan.R;

/**
 * Activity显示留言详情
 *
 */
public class MessageDetailActivity extends BaseActivity {

    private MessageDetailFragment fragment;

    @Override
    protected void parseIntent() {
        Message2 message = (Message2) getIntent().getSerializableExtra("message");
        boolean notificationFlag = getIntent().getBooleanExtra("notification_flag", false);
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        args.putBoolean("notification_flag", notificationFlag);
        fragment = new MessageDetailFragment();
        fragment.setArguments(args);
    }

    @Override
    protected void loadContent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message_detail);
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment itself, and adding again would place a second copy in the container.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }
}
