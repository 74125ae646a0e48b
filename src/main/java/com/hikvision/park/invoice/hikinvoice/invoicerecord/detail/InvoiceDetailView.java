/*
 * Callback through which the presenter hands a loaded invoice to the fragment.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.detail;

import com.cloud.api.bean.InvoiceInfo;

interface InvoiceDetailView {
    void showInvoice(InvoiceInfo invoiceInfo);
}
