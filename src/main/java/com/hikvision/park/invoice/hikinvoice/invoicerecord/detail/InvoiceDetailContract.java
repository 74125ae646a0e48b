/*
 * Empty contract implemented by InvoiceDetailPresenter; it declares no methods.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.detail;

interface InvoiceDetailContract {

}
