package com.hikvision.park.invoice.hikinvoice;

import android.content.Intent;

import com.hikvision.park.common.activity.CommonWebViewActivity;

/**
 * Shows an invoice page. Callers pass "invoice_url" and "title"; they are handed on as the web
 * view's "web_url" and "web_title".
 */
public class InvoiceWebViewActivity extends CommonWebViewActivity {

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        intent.putExtra("web_url", intent.getStringExtra("invoice_url"));
        intent.putExtra("web_title", intent.getStringExtra("title"));
        super.parseIntent();
    }
}
