/*
 * Callbacks the list presenter drives: rebuild on the first page, refresh after appending, and
 * end-of-list.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.list;

import com.cloud.api.bean.InvoiceInfo;

import java.util.List;

interface InvoiceRecordListView {

    void showInvoices(List<InvoiceInfo> invoices);

    void notifyDataChanged();

    void showNoMore();

}
