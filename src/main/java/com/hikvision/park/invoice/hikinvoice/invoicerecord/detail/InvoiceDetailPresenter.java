package com.hikvision.park.invoice.hikinvoice.invoicerecord.detail;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.BasePresenter;

import f.a.d0.f_2;
import f.a.u;

public class InvoiceDetailPresenter
        extends BasePresenter<InvoiceDetailView>
        implements InvoiceDetailContract {

    @Override
    protected void attachView(InvoiceDetailView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Mode 1 looks the invoice up by id; other modes use id plus invoice number.
     */
    public void loadInvoice(String invoiceId, int mode, String invoiceNo) {
        u<InvoiceInfo> observable;
        f_2<InvoiceInfo> consumer;
        if (mode == 1) {
            observable = apiService.getInvoiceInfo(invoiceId);
            consumer = (InvoiceInfo invoiceInfo) -> {
                get().showInvoice(invoiceInfo);
            };
        } else {
            observable = apiService.getInvoiceInfoByNo(invoiceId, invoiceNo);
            consumer = (InvoiceInfo invoiceInfo) -> {
                get().showInvoice(invoiceInfo);
            };
        }
        // Either way the result goes to the view's showInvoice.
        request(observable, consumer);
    }
}
