/*
 * An empty interface implemented by the resend presenter; it declares no methods.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.sendinvoiceagain;

interface SendInvoiceAgainPresenterApi {
}
