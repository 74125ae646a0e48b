/*
 * Hosts the invoice record list screen by placing a single list fragment into the activity's
 * container.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * desc   :发票记录列表
 */

public class NingGuoInvoiceRecordListActivity extends BaseActivity {
    private NingGuoInvoiceRecordListFragment recordListFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parking_list);
        // The fragment is added only on a fresh start, because after a restore the fragment
        // manager brings back the earlier fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), recordListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntent() {
        recordListFragment = new NingGuoInvoiceRecordListFragment();
    }

    @Override
    protected void loadContent() {

    }
}
