/*
 * Lists the calls the presenter makes on the order-choice screen: summary and list updates, the
 * empty state, a refusal toast, and the hand-off to the invoice screen.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import com.cloud.api.bean.NingGuoInvoiceOrder;

import java.util.List;

/**
 * 宁国发票领取列表订单选择View
 */
interface NingGuoInvoiceOrderChooseView {
    void showSelectionSummary(int count, int totalAmount);

    void navigateToInvoiceView(String billNo, String busiTypeText, String busiType, String invoiceSubject,
        long invoiceSubjectId, int totalInvoiceAmount, String rate);

    void showOrderList(List<NingGuoInvoiceOrder> orders);

    void showLoadComplete();

    void showEmptyView();

    void showCannotChooseToast();

    void refreshOrderList();
}
