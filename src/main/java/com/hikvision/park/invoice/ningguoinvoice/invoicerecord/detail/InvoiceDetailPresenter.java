/*
 * Fetches an invoice's detail through the inherited request helper and forwards the result
 * unchanged to the view's showInvoiceDetail.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import com.cloud.api.bean.NingGuoInvoiceDetailInfo;
import com.hikvision.park.common.base.BasePresenter;

public class InvoiceDetailPresenter
        extends BasePresenter<InvoiceDetailView> implements InvoiceDetailMarker {

    @Override
    protected void attachView(InvoiceDetailView view) {
        super.attachView(view);
    }

    public void loadDetail(long invoiceId) {
        // The view is looked up when the result arrives, not when the request is made.
        request(apiService.getNingGuoDetail(invoiceId),
                (NingGuoInvoiceDetailInfo nullableData) -> getView().showInvoiceDetail(nullableData));
    }
}
