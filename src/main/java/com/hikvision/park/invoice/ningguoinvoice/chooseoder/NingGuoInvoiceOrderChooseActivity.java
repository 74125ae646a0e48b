/*
 * Hosts the order-choice fragment inside the shared single-container layout. It parses no intent
 * and loads no content itself, because the fragment and its presenter do the loading.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

public class NingGuoInvoiceOrderChooseActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
        // no operation
    }

    @Override
    protected void loadContent() {
        // no operation
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        NingGuoInvoiceOrderChooseFragment fragment = new NingGuoInvoiceOrderChooseFragment();
        // A new fragment is built on every call but only added on first creation. After
        // recreation, the fragment manager restores the earlier instance, so adding again would
        // stack a second copy over it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }
}
