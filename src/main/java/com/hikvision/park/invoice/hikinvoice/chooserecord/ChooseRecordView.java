package com.hikvision.park.invoice.hikinvoice.chooserecord;

import com.cloud.api.bean.InvoiceOrder;

import java.util.List;

/**
 * Callbacks of ChooseRecordPresenter.
 */
interface ChooseRecordView {

    void showRecords(List<InvoiceOrder> records);

    void refreshRecords();

    void showEmptyView();

    void showNoMoreRecords();

    /**
     * amount is the sum of the chosen records in fen.
     */
    void showChosenSummary(int count, int amount);

    void showNotSelectableHint();

    void openInvoicePage(String url);
}
