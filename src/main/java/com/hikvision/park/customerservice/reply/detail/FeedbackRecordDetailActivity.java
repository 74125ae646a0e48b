/*
 * Opens the feedback record detail screen. parseIntent copies record_id from the launching intent
 * into the arguments of a new FeedbackRecordDetailFragment, and initViews places that fragment in
 * ui_container.
 */
package com.hikvision.park.customerservice.reply.detail;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 反馈记录详情页
 */
public class FeedbackRecordDetailActivity extends BaseActivity {

    private FeedbackRecordDetailFragment fragment;

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        // A missing extra gives 0, which the fragment passes on to the presenter unchanged.
        long recordId = intent.getLongExtra("record_id", 0L);
        Bundle args = new Bundle();
        args.putLong("record_id", recordId);
        fragment = new FeedbackRecordDetailFragment();
        fragment.setArguments(args);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_record_detail);
        // On recreation the restored fragment stays, and the one built in parseIntent is not used.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
