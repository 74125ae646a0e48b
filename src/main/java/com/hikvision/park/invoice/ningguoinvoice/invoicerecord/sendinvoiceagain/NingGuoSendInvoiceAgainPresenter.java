/*
 * Asks the server to resend an invoice by SMS and tells the view when the request succeeds.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

import com.hikvision.park.common.base.BasePresenter;

public class NingGuoSendInvoiceAgainPresenter
        extends BasePresenter<NingGuoSendInvoiceAgainView> implements
        NingGuoSendInvoiceAgainPresenterContract {

    @Override
    protected void detachView() {
        super.detachView();
    }

    @Override
    protected void attachView(NingGuoSendInvoiceAgainView view) {
        super.attachView(view);
    }

    public void sendInvoiceAgain(String phone, long invoiceId) {
        // Only a successful response shows the tip.
        request(apiService.resendInvoiceBySms(phone, invoiceId), baseBean -> getView().showSendSuccessTip());
    }
}
