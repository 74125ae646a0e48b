/*
 * Hosts the feedback record list: the activity inflates its layout and, on a fresh start only,
 * places a new FeedbackRecordListFragment into the ui_container view.
 */
package com.hikvision.park.customerservice.reply.list;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class FeedbackRecordListActivity extends BaseActivity {
    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_record_list);
        // A restored state already holds the fragment, so adding another here would stack a
        // duplicate on top of it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new FeedbackRecordListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
