/*
 * Hosts the bill payment result screen. It inflates the shared single-container layout and passes
 * the caller's nested "bundle" extra to a BillOrderCheckFragment as that fragment's arguments.
 */
package com.hikvision.park.park.checkorder;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 账单支付结果界面
 */
public class BillOrderCheckActivity extends BaseActivity {
    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // The fragment reads "order_no", "pay_amount" and "is_batch_pay" from this nested bundle.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        BillOrderCheckFragment fragment = new BillOrderCheckFragment();
        fragment.setArguments(bundle);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, and adding again would stack a second copy over it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
