/*
 * Callback that shows the tip after a resend succeeds.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

interface NingGuoSendInvoiceAgainView {
    void showSendSuccessTip();
}
