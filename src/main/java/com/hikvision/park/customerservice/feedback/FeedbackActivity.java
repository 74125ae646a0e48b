package com.hikvision.park.customerservice.feedback;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 反馈页
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * No extras are read; the feedback screen needs no input.
     */
    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        // The fragment is added only when there is no saved state; after recreation the
        // restored fragment is kept.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new FeedbackFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
