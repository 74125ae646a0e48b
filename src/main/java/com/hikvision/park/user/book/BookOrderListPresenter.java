/*
 * Keeps a paged list of booking orders and pushes it to the list view. Attaching the view fetches
 * the first page. A page argument of 0 replaces the list; later requests pass the last loaded
 * entry's order id and append to it. Cancelling starts with a preview that decides whether a
 * confirm dialog is offered. A successful cancel reloads from 0, sized to the current count.
 */
package com.hikvision.park.user.book;

import android.text.TextUtils;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.response.ApiResponse;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BookOrderListPresenter extends BasePresenter<BookOrderListView>
        implements BookOrderListContract {

    /**
     * The same instance is handed to showOrders. Later pages append to it and only notify the
     * view.
     */
    private List<BookOrderInfo> orders = new ArrayList<>();
    /**
     * 1 means the server has more pages; each response overwrites it.
     */
    private Integer hasNextPage = 0;
    private final static Integer PAGE_SIZE = 20;

    @Override
    protected void attachView(BookOrderListView view) {
        super.attachView(view);
        loadOrders(0, PAGE_SIZE);
    }

    public void loadOrders(final Integer page, int pageSize) {
        request(apiService.getBookOrders(page, pageSize, 0),
                new FyCallback<ApiResponse<BookOrderInfo>>() {
                    @Override
                    public void onResponse(ApiResponse<BookOrderInfo> result) {
                        hasNextPage = result.getHasNextPage();
                        // Page 0 is a first load or a reload, so old entries are dropped and the
                        // view rebuilds. Any other value is a cursor, and its results are
                        // appended.
                        if (page.intValue() == 0) {
                            orders.clear();
                            orders.addAll(result.getList());
                            getView().showOrders(orders);
                        } else {
                            orders.addAll(result.getList());
                            getView().notifyDataChanged();
                        }
                    }
                });
    }

    public void loadCancelPreview(final BookOrderInfo item) {
        request(apiService.getBookCancelPreview(item.getOrderNo()),
                new FyCallback<BookOrderCancelPreviewInfo>() {
                    @Override
                    public void onResponse(BookOrderCancelPreviewInfo cancelPreview) {
                        // Only a flag of 1 offers the dialog. The order number goes along so that
                        // a confirmation can cancel that order.
                        if (cancelPreview.getIsCancelable().intValue() == 1) {
                            getView().showCancelPreview(cancelPreview, item.getOrderNo());
                        } else {
                            getView().showCannotCancel();
                        }
                    }
                });
    }

    public void cancelOrder(final String orderNo, String cancelTime) {
        request(apiService.cancelBookOrder(orderNo, cancelTime), new FyCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean result) {
                getView().showCancelSuccess();

                // A reload happens only if the cancelled number is among the loaded orders. Asking
                // for orders.size() rows restores as many as were shown; after two pages of 20,
                // that is 40.
                BookOrderInfo item = null;
                for (BookOrderInfo temp : orders) {
                    if (TextUtils.equals(temp.getOrderNo(), orderNo)) {
                        item = temp;
                        break;
                    }
                }

                if (item != null) {
                    loadOrders(0, orders.size());
                }
            }
        });
    }

    public void loadNextPage() {
        if (hasNextPage == 1) {
            // The cursor is the last entry's order id, not a page number. This expects at least
            // one order to be loaded.
            loadOrders(orders.get(orders.size() - 1).getOrderId(), PAGE_SIZE);
        } else {
            getView().showNoMore();
        }
    }
}
