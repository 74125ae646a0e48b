/*
 * Hosts the invoice detail fragment in the ui_container of the shared invoice layout, passing the
 * launching intent's extras on as the fragment's arguments.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class NingGuoInvoiceDetailActivity extends BaseActivity {

    private NingGuoInvoiceDetailFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice);
        // Added only on a first creation; after recreation the fragment manager restores the
        // earlier fragment itself, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        Bundle bundle = this.getIntent().getExtras();
        fragment = new NingGuoInvoiceDetailFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {
    }
}
