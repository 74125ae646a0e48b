/*
 * Results the resend presenter reports: the invoice was sent, or the address was rejected.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.sendinvoiceagain;

interface SendInvoiceAgainView {

    void onSendSuccess();

    void showEmailIllegal();

}
