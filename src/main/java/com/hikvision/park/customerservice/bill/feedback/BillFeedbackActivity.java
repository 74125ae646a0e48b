/*
 * Hosts the bill feedback form by adding a new BillFeedbackFragment to the container on first
 * creation only; it reads nothing from its intent and loads nothing itself.
 */
package com.hikvision.park.customerservice.bill.feedback;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 停车账单反馈界面
 *
 * @see BillFeedbackFragment
 */
public class BillFeedbackActivity extends BaseActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        // A restored activity already has its fragment back, so the fragment is not added twice.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new BillFeedbackFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void loadContent() {

    }
}
