/*
 * Callbacks the record list presenter uses to show the first page, redraw, or end paging.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import com.cloud.api.bean.NingGuoInvoiceRecordInfo;

import java.util.List;

interface NingGuoInvoiceRecordListView {
    void showInvoiceRecords(List<NingGuoInvoiceRecordInfo> records);
    void refreshList();
    void showNoMoreData();
}
