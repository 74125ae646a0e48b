/*
 * Shell activity for choosing orders. It inflates the common container layout and, only on first
 * creation, adds a chooser fragment whose arguments are the nested "bundle" extra. On recreation
 * the fragment manager restores the earlier fragment instead of adding another.
 */
package com.hikvision.park.invoice.hikinvoice.chooserecord;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Hosts the order-choosing fragment; the "bundle" extra carries "invoice_busi" (2 package,
 * 4 booking, 5 parking, 6 merchant coupon).
 */
public class InvoiceOrderChooseListActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Fragment fragment = new InvoiceOrderChooseListFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
