package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import com.hikvision.park.common.base.BasePresenter;

/**
 * Submits an invoice application; invoiceId is null for a first application and the old invoice
 * for a reissue.
 */
public class NingGuoInvoiceViewPresenter extends BasePresenter<NingGuoInvoiceViewView> {

    public void submitInvoice(int titleType, int amount, String title, String taxpayerId,
                              String billNo, String busiType, String phone, String taxpayerAddr,
                              String taxpayerAccount, String remark, Long invoiceId,
                              long invoiceSubjectId, String busiTypeText) {
        request(apiService.submitInvoice(titleType, amount, title, taxpayerId, billNo, busiType,
                phone, taxpayerAddr, taxpayerAccount, remark, invoiceId, invoiceSubjectId, busiTypeText),
                bean -> getView().onInvoiceSubmitted());
    }
}
