/*
 * Lets the presenter report back once invoice submission succeeds.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

/**
 * Callback of NingGuoInvoiceViewPresenter.
 */
interface NingGuoInvoiceViewView {
    void onInvoiceSubmitted();
}
