/*
 * Menu screen that routes the user to the invoicing flows. Each order button opens the order
 * chooser with a business code in a nested "bundle" extra. The records button logs an analytics
 * event and opens the record list with invoice_mode 1. The notice button opens the common web view
 * on the URL NoticeUrlHelper builds from 9 and 0L. Nothing is fetched, so parseIntent and
 * loadContent stay empty.
 */
package com.hikvision.park.invoice.hikinvoice;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.invoice.hikinvoice.chooserecord.InvoiceOrderChooseListActivity;
import com.hikvision.park.invoice.hikinvoice.invoicerecord.list.InvoiceRecordListActivity;
import com.hikvision.park.taiyuan.R;

/**
 * Entry screen for the user's invoices: invoicing package (2), booking (4) or parking (5) orders,
 * the invoice records and the invoice notice. Nothing is loaded here.
 */
public class AdminInvoiceActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admin_invoice);
        setToolbarTitle(getString(R.string.invoice_manage));
        // The code passed here becomes the invoice_busi argument that the chooser fragment uses as
        // its query type.
        findViewById(R.id.invoice_for_bag_btn).setOnClickListener(v -> startInvoiceOrderChoose(2));
        findViewById(R.id.invoice_for_book_btn).setOnClickListener(v -> startInvoiceOrderChoose(4));
        findViewById(R.id.invoice_for_park_btn).setOnClickListener(v -> startInvoiceOrderChoose(5));
        findViewById(R.id.invoice_record_btn).setOnClickListener(v -> {
            AnalyticsHelper.recordEvent(this, "invoice_record_list");
            Intent intent = new Intent(this, InvoiceRecordListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("invoice_mode", 1);
            // The arguments go inside a Bundle under the "bundle" key, the same wrapping that
            // startInvoiceOrderChoose uses.
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });
        findViewById(R.id.invoice_notice_btn).setOnClickListener(v -> {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(9, 0L));
            intent.putExtra("web_title", getString(R.string.invoice_note));
            startActivity(intent);
        });
    }

    /**
     * busi is passed through unchanged; InvoiceOrderChooseListActivity hands the whole nested
     * bundle to its fragment as arguments.
     */
    private void startInvoiceOrderChoose(int busi) {
        Intent intent = new Intent(this, InvoiceOrderChooseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("invoice_busi", busi);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void loadContent() {
    }
}
