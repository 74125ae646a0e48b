/*
 * Loads one invoice for the detail fragment. Mode 1 fetches it by invoice id, and other modes
 * fetch it by id and invoice number. In both cases the base request helper passes the result to
 * showInvoice.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.detail;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.BasePresenter;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public class InvoiceDetailPresenter
        extends BasePresenter<InvoiceDetailView>
        implements InvoiceDetailContract {

    @Override
    protected void attachView(InvoiceDetailView mvpView) {
        super.attachView(mvpView);
    }

    public void loadInvoice(String invoiceId, int mode, String invoiceNo) {
        Single<InvoiceInfo> observable;
        Consumer<InvoiceInfo> consumer;
        // Both branches use the same callback; only the API call differs.
        if (mode == 1) {
            observable = apiService.getInvoiceDetailInfo(invoiceId);
            consumer = (InvoiceInfo invoiceInfo) -> {
                getView().showInvoice(invoiceInfo);
            };
        } else {
            observable = apiService.getInvoiceDetailByNo(invoiceId, invoiceNo);
            consumer = (InvoiceInfo invoiceInfo) -> {
                getView().showInvoice(invoiceInfo);
            };
        }
        request(observable, consumer);
    }
}
