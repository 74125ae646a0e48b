package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Hosts the invoice application form. Callers pass plain extras (bill_no, busi_type_text,
 * busi_type, invoice_subject, invoice_subject_id, total_invoice_amout, rate and, for a reissue,
 * is_reinvoice and invoice_id); they become the fragment's arguments.
 */
public class NingGuoInvoiceViewActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Fragment fragment = new NingGuoInvoiceViewFragment();
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadContent() {
    }
}
