/*
 * Presenter contract for resending an invoice; it declares no methods.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

interface NingGuoSendInvoiceAgainPresenterContract {
}
