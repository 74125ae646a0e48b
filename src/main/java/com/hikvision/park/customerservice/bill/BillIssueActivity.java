/*
 * Opens the bill problem screen on its own: it reuses the customer service container layout and
 * adds BillIssueFragment into R.id.ui_container, while parseIntent and loadContent do nothing.
 */
package com.hikvision.park.customerservice.bill;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class BillIssueActivity extends BaseActivity {
    
    @Override
    protected void parseIntent() {
        
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_service);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new BillIssueFragment(), R.id.ui_container);
        }
    }
    
    @Override
    protected void loadContent() {
    
    }
}
