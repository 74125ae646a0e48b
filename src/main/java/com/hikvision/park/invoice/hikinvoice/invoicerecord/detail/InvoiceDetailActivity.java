/*
 * Hosts the invoice detail fragment, passing it the Bundle stored under the "bundle" intent extra
 * as its arguments.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.detail;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 发票详情页面
 */

public class InvoiceDetailActivity extends BaseActivity {

    private InvoiceDetailFragment invoiceFragment;

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        invoiceFragment = new InvoiceDetailFragment();
        invoiceFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager already holds the restored one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),
                    invoiceFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {

    }
}
