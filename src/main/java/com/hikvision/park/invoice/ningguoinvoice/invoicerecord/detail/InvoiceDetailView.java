/*
 * Contract the presenter uses to deliver loaded invoice detail.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import com.cloud.api.bean.NingGuoInvoiceDetailInfo;

interface InvoiceDetailView {
    void showInvoiceDetail(NingGuoInvoiceDetailInfo detail);
}
