/*
 * Hosts the customer service screen: initViews sets the shared container layout and adds
 * CustomerServiceFragment into R.id.ui_container, where later screens replace it, while
 * parseIntent and loadContent do nothing.
 */
package com.hikvision.park.customerservice;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Description:客服中心Activity
 */
public class CustomerServiceActivity extends BaseActivity{

  @Override
  protected void parseIntent() {

  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_customer_service);
    // add客服中心Fragment
    if (savedInstanceState == null) {
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
          new CustomerServiceFragment(), R.id.ui_container);
    }
  }

  @Override
  protected void loadContent() {

  }
}
