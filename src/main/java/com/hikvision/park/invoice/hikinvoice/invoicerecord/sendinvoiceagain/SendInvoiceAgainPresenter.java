/*
 * Resends an invoice to an email address, but only if the address passes
 * InspectionUtils.isEmailAddress; otherwise the view shows an invalid-email message and no request
 * is made.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.sendinvoiceagain;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.park.common.base.BasePresenter;

public class SendInvoiceAgainPresenter extends BasePresenter<SendInvoiceAgainView>
        implements SendInvoiceAgainPresenterApi {

    @Override
    protected void detachView() {
        super.detachView();
    }

    @Override
    protected void attachView(SendInvoiceAgainView view) {
        super.attachView(view);
    }

    public void sendInvoiceAgain(String emailAddr, String invoiceId) {
        if (InspectionUtils.isEmailAddress(emailAddr)) {
            request(apiService.resendInvoiceByEmail(emailAddr, invoiceId)
                    , baseBean -> getView().onSendSuccess());
        } else {
            getView().showEmailIllegal();
        }
    }

}
