/*
 * Keeps an in-memory list of invoice orders that the user picks from before requesting an invoice,
 * loading it 20 at a time from one of four API calls chosen by queryType. The list, the next-page
 * flag and the selected group id are shared by every method, so setQueryType must run before
 * loadRecords, and a first load must fill the list before toggleChoose, loadMore or requestInvoice
 * are used. Selection is limited to orders of one group: choosing an order disables every order of
 * another group. After each change the view gets the chosen count and the summed amount.
 */
package com.hikvision.park.invoice.hikinvoice.chooserecord;

import android.text.TextUtils;

import com.cloud.api.bean.InvoiceOrder;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ChooseRecordPresenter extends BasePresenter<ChooseRecordView>
        implements ChooseRecordContract {

    private List<InvoiceOrder> invoices;
    /**
     * Set from each response; only 1 lets loadMore fetch another page.
     */
    private Integer hasNextPage = 0;
    private int queryType;
    /**
     * "-1" means nothing is chosen; otherwise it holds the group id of the chosen orders.
     */
    private String selectedGroupId = "-1";

    /**
     * Positions past the end are ignored; a disabled order shows a hint and leaves the selection
     * unchanged.
     */
    public void toggleChoose(int position) {
        if (position > invoices.size() - 1) {
            return;
        }
        InvoiceOrder invoice = invoices.get(position);
        if (!invoice.isEnable()) {
            getView().showNotSelectableHint();
            return;
        }
        if (invoice.isChoose()) {
            invoice.setChoose(false);
        } else {
            invoice.setChoose(true);
        }

        int chooseCount = 0; // 已选择数量
        int amount = 0; // 已选择金额
        for (InvoiceOrder realInvoice : invoices) {
            if (realInvoice.isChoose()) {
                // The enabling rule below keeps chosen orders in one group, so whichever chosen
                // order comes last gives the same id.
                selectedGroupId = realInvoice.getGroupIdStr();
                chooseCount++;
                // Example: chosen amounts 500 and 300 give count 2 and amount 800.
                amount += realInvoice.getInvoiceAmount();
            }
        }

        // With nothing chosen the reset lets the next loop enable every order again.
        if (chooseCount == 0) {
            selectedGroupId = "-1";
        }

        // Only orders of the chosen group stay selectable
        for (InvoiceOrder realInvoice : invoices) {
            // Example: choosing an order of group "A" disables group "B" orders; unchoosing it
            // drops the count to 0 and re-enables all.
            if (chooseCount > 0 && !TextUtils.equals(selectedGroupId,
                    realInvoice.getGroupIdStr())) {
                realInvoice.setEnable(false);
            } else {
                realInvoice.setEnable(true);
            }
        }

        getView().showChosenSummary(chooseCount, amount);
        getView().refreshRecords();
    }

    /**
     * Zero loads from the start; a non-zero value is the cursor for the next page. Unknown query
     * types load nothing.
     */
    public void loadRecords(Integer lastOrderId) {
        switch (queryType) {
            case 2:
                loadRecordsBeforeId(lastOrderId);
                break;
            case 4:
                loadRecordsAfterId(lastOrderId);
                break;
            case 5:
                loadRecordsByDate(lastOrderId);
                break;
            case 6:
                // For this type the cursor value is passed as the page argument.
                loadRecordsPage(lastOrderId);
                break;
            default:
                break;
        }
    }

    /**
     * The first response copies the list and shows it, or falls through to the empty view. Later
     * responses are dropped if their cursor does not match the current last record id. A zero
     * cursor clears the list and the group, and any other cursor appends, re-enables orders by
     * group and refreshes the chosen summary.
     */
    private void onInvoicesLoaded(List<InvoiceOrder> List,
                                  Integer hasNextPage, Integer lastOrderId) {
        this.hasNextPage = hasNextPage;
        if (invoices == null) {
            this.invoices = new ArrayList<>(List);
            if (!invoices.isEmpty()) {
                getView().showRecords(invoices);
                return;
            }
        } else {
            // A page that does not follow the current last record is stale
            if ((lastOrderId != 0) && (lastOrderId != invoices.get(invoices
                    .size() - 1).getRecordId())) {
                return;
            }
            // A zero cursor is a reload, so old orders and the chosen group are discarded before
            // the new ones are added.
            if (lastOrderId == 0) {
                this.invoices.clear();
                selectedGroupId = "-1";
            }
            this.invoices.addAll(List);
            if (!invoices.isEmpty()) {
                if (lastOrderId != 0) {
                    // Only appended pages are re-enabled here, so new orders follow the group
                    // already chosen; "-1" enables all.
                    for (InvoiceOrder realInvoice : invoices) {
                        realInvoice.setEnable(TextUtils.equals(
                                selectedGroupId,
                                "-1") || TextUtils.equals(selectedGroupId,
                                realInvoice.getGroupIdStr()));
                    }
                }
                getView().refreshRecords();
                int chooseCount = 0;
                int amount = 0;
                for (InvoiceOrder realInvoice : invoices) {
                    if (realInvoice.isChoose()) {
                        chooseCount++;
                        amount += realInvoice.getInvoiceAmount();
                    }
                }
                getView().showChosenSummary(chooseCount, amount);
                return;
            }
        }
        // Reached when the first load is empty or the list stays empty after a reload.
        getView().showEmptyView();
    }

    private void loadRecordsBeforeId(Integer lastOrderId) {
        request(apiService.getInvoiceBagOrders(lastOrderId, 20), resp -> {
            onInvoicesLoaded(new ArrayList<>(resp.getList()),
                    resp.getHasNextPage(),
                    lastOrderId);
        });
    }

    private void loadRecordsPage(int page) {
        request(apiService.getMerchantInvoices(page, 20), resp -> {
            onInvoicesLoaded(new ArrayList<>(resp.getList()),
                    resp.getHasNextPage(),
                    page);
        });
    }

    private void loadRecordsAfterId(Integer lastOrderId) {
        request(apiService.getBookInvoices(lastOrderId, 20), resp -> {
            onInvoicesLoaded(new ArrayList<>(resp.getList()),
                    resp.getHasNextPage(),
                    lastOrderId);
        });
    }

    private void loadRecordsByDate(Integer lastOrderId) {
        request(apiService.getParkBillInvoices(lastOrderId, 20), resp -> {
            onInvoicesLoaded(new ArrayList<>(resp.getList()),
                    resp.getHasNextPage(),
                    lastOrderId);
        });
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * Record numbers of chosen orders are joined with commas, e.g. "R1,R2". The merchant and group
     * ids come from the last chosen order. With nothing chosen no request is sent.
     */
    public void requestInvoice() {
        StringBuilder recordNos = new StringBuilder();
        String merchantId = null;
        String groupIdStr = null;
        for (InvoiceOrder invoice : invoices) {
            if (invoice.isChoose()) {
                if (recordNos.length() > 0) {
                    recordNos.append(",");
                }
                recordNos.append(invoice.getRecordNo());
                merchantId = invoice.getMerchantId();
                groupIdStr = invoice.getGroupIdStr();
            }
        }
        if (recordNos.length() == 0) {
            return;
        }
        request(apiService.getInvoiceUrl(recordNos.toString(), queryType,
                merchantId, groupIdStr), resp -> {
            getView().openInvoicePage(resp.getInvoiceURL());
        });
    }

    /**
     * The last record id becomes the cursor, so the next response passes the stale check in
     * onInvoicesLoaded.
     */
    public void loadMore() {
        if ((hasNextPage == 1)) {
            loadRecords(invoices.get(invoices.size() - 1).getRecordId());
        } else {
            getView().showNoMoreRecords();
        }
    }
}
