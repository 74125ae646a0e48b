/*
 * Loads invoice records in pages of PAGE_SIZE by cursor and keeps the running list the view
 * displays. Cursor 0 starts over, and loadMore passes the last record's id so the next page
 * continues from there.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import com.cloud.api.bean.NingGuoInvoiceRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class NingGuoInvoiceRecordListPresenter extends BasePresenter<NingGuoInvoiceRecordListView> implements NingGuoInvoiceRecordListPresenterContract {

    /**
     * Copied from each response; only the value 1 lets loadMore fetch another page.
     */
    private Integer hasNextPage = 0;
    private static final Integer PAGE_SIZE = 20;
    private List<NingGuoInvoiceRecordInfo> records = new ArrayList<>();

    public void loadRecords(final long currentCursor) {
        request(apiService.getNingGuoInvoices(currentCursor, PAGE_SIZE), response -> {
            hasNextPage = response.getHasNextPage();
            // Example: cursor 0 clears the list and shows the 20 rows received; a later cursor
            // appends its rows, and refreshList redraws the list.
            if(0 == currentCursor) {
                records.clear();
                records.addAll(response.getList());
                getView().showInvoiceRecords(records);
            }else {
                records.addAll(response.getList());
                getView().refreshList();
            }
        });

    }

    public void loadMore() {
        if (hasNextPage == 1) {
            // The last loaded record's recordId becomes the cursor for the next page.
            NingGuoInvoiceRecordInfo lastRecord = records.get(records.size() - 1);
            loadRecords(lastRecord.getRecordId());
        } else {
            getView().showNoMoreData();
        }
    }



}
