/*
 * An empty interface implemented by the list presenter; it declares no methods.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.list;

interface InvoiceRecordListPresenterApi {
}
