/*
 * Pages invoice records from either the merchant or the user endpoint into one list, 20 at a time,
 * using the last loaded record's id as the cursor. Whichever fetch method ran last sets
 * isPrimaryQuery, so loadMore continues on the same endpoint. A request with id 0 replaces the
 * list and makes the view rebuild. Any other id appends to the list and asks the view to refresh.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.list;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class InvoiceRecordListPresenter extends BasePresenter<InvoiceRecordListView>
        implements InvoiceRecordListPresenterApi {

    private static final Integer pageSize = 20;

    /**
     * A value of 1 means the server reported another page. It starts at 0, so loadMore before any
     * response only shows the no-more footer.
     */
    private Integer hasNextPage = 0;
    private List<InvoiceInfo> invoiceList = new ArrayList<>();
    /**
     * True after fetchInvoiceRecords and false after fetchInvoiceRecordsAlt, so loadMore knows
     * which endpoint to page.
     */
    private boolean isPrimaryQuery;

    public void fetchInvoiceRecords(int recordId) {
        isPrimaryQuery = true;
        request(apiService.getMerchantInvoiceList(recordId, pageSize)
                , invoiceInfoPageList -> {
                    hasNextPage = invoiceInfoPageList.getHasNextPage();

                    // a record id of 0 requests the first page
                    if (recordId == 0) {
                        invoiceList.clear();
                        invoiceList.addAll(invoiceInfoPageList.getList());
                        getView().showInvoices(invoiceList);
                    } else {
                        invoiceList.addAll(invoiceInfoPageList.getList());
                        getView().notifyDataChanged();
                    }
                });
    }

    public void fetchInvoiceRecordsAlt(int recordId) {
        isPrimaryQuery = false;
        request(apiService.getUserInvoiceList(recordId, pageSize)
                , shopWalletFlowPageList -> {
                    hasNextPage = shopWalletFlowPageList.getHasNextPage();
                    // Same rule as the merchant variant: id 0 replaces the list and rebuilds the
                    // view, any other id appends.
                    if (recordId == 0) {
                        invoiceList.clear();
                        invoiceList.addAll(shopWalletFlowPageList.getList());
                        getView().showInvoices(invoiceList);
                    } else {
                        invoiceList.addAll(shopWalletFlowPageList.getList());
                        getView().notifyDataChanged();
                    }
                });
    }

    public void loadMore() {
        if (hasNextPage == 1) {
            // The next request starts after the last loaded record; for example, if the last id is
            // 345, the request becomes (345, 20) on the endpoint in use.
            int lastRecordId = invoiceList.get(invoiceList.size() - 1).getRecordId();
            if (isPrimaryQuery) {
                fetchInvoiceRecords(lastRecordId);
            } else {
                fetchInvoiceRecordsAlt(lastRecordId);
            }
        } else {
            getView().showNoMore();
        }
    }

}
