/*
 * Shows the invoice record list screen. parseIntent creates the list fragment and passes it the
 * intent's "bundle" extra as its arguments, and initViews then attaches that fragment, so
 * parseIntent has to run before initViews or a null fragment would be added.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.list;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class InvoiceRecordListActivity extends BaseActivity {

    private InvoiceRecordListFragment fragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parking_list);
        // The fragment is added only on a fresh start, because on recreation the fragment manager
        // restores the existing fragment and adding another would stack a duplicate into
        // ui_container.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment = new InvoiceRecordListFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void loadContent() {

    }

}
