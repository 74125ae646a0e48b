/*
 * Keeps the pages of invoiceable orders and the user's choice among them, and tells the view what
 * to show. Pages of 20 are fetched by the id of the last record already held, with 0 meaning a
 * fresh start. Each reply is merged in handleOrderPage, which keeps, appends or drops it by that
 * id. Choosing an order locks the choice to that order's invoice subject by disabling all other
 * orders, and the count and total are recounted from the whole list. submitSelection joins the
 * chosen orders into the fields that the invoice screen receives.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.cloud.api.response.ApiResponse;
import com.hikvision.park.common.base.BasePresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NingGuoInvoiceOrderChoosePresenter extends
        BasePresenter<NingGuoInvoiceOrderChooseView>
        implements NingGuoInvoiceOrderChooseContract {
    /**
     * Null until the first reply arrives. After that the same object is shared with the adapter,
     * so it is cleared and appended to in place rather than replaced.
     */
    private List<NingGuoInvoiceOrder> orders;

    //是否有下一页
    private Integer hasNextPage = 0;

    //发票主体不一致订单置灰
    private Long selectedSubjectId = -1L;


    /**
     * On the first reply the list is copied in; it is shown if non-empty and the empty view is
     * used otherwise. Later replies for id 0 replace the contents and reset the subject lock.
     * Replies for the id of the current last record are appended. Any other reply is dropped.
     * After an append, enable flags are reapplied over all orders from the locked subject, so new
     * rows from another subject come in disabled.
     */
    private void handleOrderPage(List<NingGuoInvoiceOrder> list, Integer hasNext, Long lastRid) {
        hasNextPage = hasNext;
        if (orders == null) {
            orders = new ArrayList<>(list);
            if (!orders.isEmpty()) {
                getView().showOrderList(orders);
                return;
            }
        } else if (lastRid == 0 || lastRid.equals(orders.get(orders.size() - 1).getRecordId())) {
            if (lastRid == 0) {
                orders.clear();
                selectedSubjectId = -1L;
            }
            orders.addAll(list);
            if (!orders.isEmpty()) {
                if (lastRid != 0) {
                    // 按已选发票主体设置新加载订单是否可选
                    for (NingGuoInvoiceOrder order : orders) {
                        order.setEnable(selectedSubjectId == -1L
                                || selectedSubjectId.equals(order.getInvoiceSubjectId()));
                    }
                }
                getView().refreshOrderList();
                // Clears the summary only on a reload; appended pages keep the choices made before.
                if (lastRid == 0) {
                    // Reloaded orders are new objects with no choice set, so the summary is reset
                    // to zero to match them.
                    getView().showSelectionSummary(0, 0);
                }
                return;
            }
        } else return;
        getView().showEmptyView();
    }

    private void requestOrders(Long lastRid) {
        // lastRid is captured by the callback, so the handler knows which page the reply belongs
        // to. The response list is copied before it is merged.
        request(apiService.getNingGuoInvoiceOrders(lastRid, 20), new Consumer<ApiResponse<NingGuoInvoiceOrder>>() {
            @Override
            public void accept(ApiResponse<NingGuoInvoiceOrder> response) throws Exception {
                List<NingGuoInvoiceOrder> list = new ArrayList<>(response.getList());
                handleOrderPage(list, response.getHasNextPage(), lastRid);
            }
        });
    }

    /**
     * Select orders to get invoice
     *
     * @param position item in list clicked
     */

    public void toggleOrderChoice(int position) {
        // Ignores a position past the end of the list, which can happen if a row is tapped while
        // the list is shrinking.
        if (position > orders.size() - 1) {
            return;
        }
        NingGuoInvoiceOrder order = orders.get(position);
        if (!order.isEnable()) {
            getView().showCannotChooseToast();
            return;
        }
        if (order.isChoose()) {
            order.setChoose(false);
        } else {
            order.setChoose(true);
        }
        // Recounts from the whole list rather than adjusting by one. The subject lock takes the
        // subject of the last chosen order, which is the same for all chosen orders because other
        // subjects are disabled. Example: choosing one order of subject 7 and amount 500 gives
        // count 1 and total 500, and disables every order whose subject is not 7.
        int count = 0;
        int totalAmount = 0;
        for (NingGuoInvoiceOrder item : orders) {
            if (item.isChoose()) {
                selectedSubjectId = item.getInvoiceSubjectId();
                ++count;
                totalAmount += item.getInvoiceAmount();
            }
        }
        // With nothing chosen, the lock is released. The loop below then enables every order
        // again.
        if (count == 0) {
            selectedSubjectId = -1L;
        }
        for (NingGuoInvoiceOrder item : orders) {
            if (count <= 0 || selectedSubjectId.equals(item.getInvoiceSubjectId())) {
                item.setEnable(true);
            } else {
                item.setEnable(false);
            }
        }
        getView().showSelectionSummary(count, totalAmount);
        getView().refreshOrderList();
    }

    /**
     * 0 starts over from the first page. Any other value fetches the page after that record id.
     */
    public void loadOrdersAfter(Long rid) {
        requestOrders(rid);
    }

    /**
     * Walks the chosen orders in list order. Bill numbers and business types are comma-joined in
     * matching positions. Business type texts are de-duplicated and joined with "、" in HashSet
     * order. The amounts are summed, and the subject, subject id and rate are taken from the last
     * chosen order. Example: chosen bills A and B with types 1 and 2 give "A,B" and "1,2".
     */
    public void submitSelection() {
        StringBuilder billNo = new StringBuilder();
        StringBuilder busiTypeText = new StringBuilder();
        Set<String> busiTypeSet = new HashSet<String>();
        StringBuilder busiType = new StringBuilder();
        String invoiceSubject = null;
        String rate = null;
        long invoiceSubjectId = 0;
        int totalInvoiceAmount = 0;
        for (NingGuoInvoiceOrder order : orders) {
            if (!order.isChoose()) {
                continue;
            }
            // The comma goes before every entry except the first. The bill-number length decides
            // this for both builders, which keeps their entries aligned.
            if (billNo.length() > 0) {
                billNo.append(",");
                busiType.append(",");
            }
            billNo.append(order.getBillNo());
            busiType.append(order.getBusiType());
            busiTypeSet.add(order.getBusiTypeText());
            totalInvoiceAmount += order.getInvoiceAmount();
            invoiceSubjectId = order.getInvoiceSubjectId();
            invoiceSubject = order.getInvoiceSubject();
            rate = order.getRate();
        }

        for (String s : busiTypeSet) {
            if (busiTypeText.length() > 0) {
                busiTypeText.append("、");
            }
            busiTypeText.append(s);
        }
        getView().navigateToInvoiceView(billNo.toString(),
                busiTypeText.toString(), busiType.toString(),
                invoiceSubject, invoiceSubjectId, totalInvoiceAmount, rate);
    }


    /**
     * Only a hasNextPage value of exactly 1 fetches more, continuing from the last record held.
     * Any other value just reports that loading is complete.
     */
    public void loadMoreOrders() {
        if (hasNextPage == 1) {
            loadOrdersAfter(orders.get(orders.size() - 1).getRecordId());
        } else {
            getView().showLoadComplete();
        }
    }
}
