/*
 * Empty package-private marker interface implemented by the invoice detail presenter.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

interface InvoiceDetailMarker {
}
