/*
 * Presenter contract for the invoice record list; it declares no methods.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

interface NingGuoInvoiceRecordListPresenterContract {
}
