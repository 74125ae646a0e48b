/*
 * Shows the user's booking orders in a RecyclerView and turns taps into actions. The presenter
 * pushes a list through showOrders, which builds a new adapter wrapped in an empty-view wrapper
 * and a load-more footer. Reaching the footer asks the presenter for the next page, and appended
 * pages only call notifyDataChanged. Each row's buttons carry their order as a view tag, which the
 * shared click listeners read to open the cancel preview, lock control or a new booking. Tapping a
 * row replaces the container with the detail fragment for that order number.
 */
package com.hikvision.park.user.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.OrderCancelPreviewDialog;
import com.hikvision.park.controllock.ControlLockActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class UserBookOrderListFragment extends BaseMvpFragment<BookOrderListPresenter>
        implements BookOrderListView {

    private RecyclerView recyclerView;
    /**
     * The footer of the current load-more wrapper. showNoMore writes to it, so it must be the one
     * set by the latest showOrders.
     */
    private View loadMoreView;
    /**
     * Shared with the presenter, so appended pages show up here without being reassigned.
     */
    private List<BookOrderInfo> orders;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_book_order_list, container, false);

        // Only the list is looked up here. It has no adapter until the first showOrders call.
        recyclerView = (RecyclerView) view.findViewById(R.id.usable_list_recycler_view);

        return view;
    }

    @Override
    public void onResume() {
        // Set on every resume, so the title is applied again after returning from another screen.
        setToolbarTitle(getString(R.string.book_order));
        super.onResume();
    }

    @Override
    public void showOrders(List<BookOrderInfo> orders) {
        // Row clicks look up their order by position in this list.
        this.orders = orders;

        // This runs again whenever page 0 reloads, such as after a cancel. The divider decoration
        // is added only once to the same RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0,
                    0));
        }
        // A new adapter on each call. Rows bind from the list the presenter keeps appending to.
        CommonAdapter<BookOrderInfo> adapter = new CommonAdapter<BookOrderInfo>(getActivity(),
                R.layout.book_order_list_item_layout, orders) {
            @Override
            protected void bindItem(ViewHolder holder, BookOrderInfo item, int position) {
                holder.setText(R.id.plate_no_tv, item.getPlateNo());
                holder.setText(R.id.park_addr_tv, item.getParkingName());
                holder.setText(R.id.berth_no_tv, getString(R.string.berth_number,
                        item.getLock() == null ?
                                getString(R.string.no_lock_berth) :
                                item.getLock().getBerthNo()));
                // End and start are millisecond strings, and their difference is the booked
                // length; 7200000 becomes 7200 seconds in formatTimeAndPrice. The int cast keeps
                // this below about 24.8 days.
                holder.setText(R.id.package_tv, formatTimeAndPrice((int) (Long.valueOf(item.getEndTime()) - Long.valueOf(item.getStartTime())),
                        item.getPrice().intValue()));
                // State 1 shows the valid label in orange-red. States 2, then 3 or 5, then 4 or 6
                // show finished, refunding and refunded labels in a muted colour. Any other value,
                // or null, hides the label.
                if (item.getOrderState() != null) {
                    if (item.getOrderState().intValue() == 1) {
                        holder.setVisible(R.id.order_state_tv, true);
                        holder.setText(R.id.order_state_tv, getString(R.string.book_valid));
                        int enableColor = getResources().getColor(R.color.orange_red);
                        holder.setTextColor(R.id.order_state_tv, enableColor);
                    } else if (item.getOrderState().intValue() == 2) {
                        holder.setVisible(R.id.order_state_tv, true);
                        holder.setText(R.id.order_state_tv, getString(R.string.book_finish));
                        int disableColor = getResources().getColor(com.hikvision.common.R.color.shallow_black);
                        holder.setTextColor(R.id.order_state_tv, disableColor);
                    } else if (item.getOrderState().intValue() == 3 ||
                            item.getOrderState().intValue() == 5) {
                        holder.setVisible(R.id.order_state_tv, true);
                        holder.setText(R.id.order_state_tv, getString(R.string.cancel_refunding));
                        int disableColor = getResources().getColor(com.hikvision.common.R.color.shallow_black);
                        holder.setTextColor(R.id.order_state_tv, disableColor);
                    } else if (item.getOrderState().intValue() == 4 ||
                            item.getOrderState().intValue() == 6) {
                        holder.setVisible(R.id.order_state_tv, true);
                        holder.setText(R.id.order_state_tv, getString(R.string.refund_success));
                        int disableColor = getResources().getColor(com.hikvision.common.R.color.shallow_black);
                        holder.setTextColor(R.id.order_state_tv, disableColor);
                    } else {
                        holder.setVisible(R.id.order_state_tv, false);
                    }
                } else {
                    holder.setVisible(R.id.order_state_tv, false);
                }
                // A booking in force can be cancelled, and its lock berth's gate lock opened; an
                // ended one can be booked again. The listeners read the order from the tag.
                boolean valid = item.getOrderState() != null && item.getOrderState().intValue() == 1;
                holder.setVisible(R.id.cancel_btn, valid).setTag(R.id.cancel_btn, item)
                        .setOnClickListener(R.id.cancel_btn, onCancelOrderListener);
                // The lock button also needs a lock; rows without one show the no-lock berth text
                // instead.
                holder.setVisible(R.id.control_lock_btn, valid && item.getLock() != null)
                        .setTag(R.id.control_lock_btn, item)
                        .setOnClickListener(R.id.control_lock_btn, onNavigateLockListener);
                holder.setVisible(R.id.book_again_btn, !valid).setTag(R.id.book_again_btn, item)
                        .setOnClickListener(R.id.book_again_btn, onGoBookBerthListener);
            }
        };
        // Row taps go to itemClickListener, which indexes the shared list.
        adapter.setItemClickListener(itemClickListener);

        // Layers are rows, then an empty-list layout, then a load-more footer. The outermost
        // wrapper goes to the RecyclerView, so notifyDataChanged acts on it.
        EmptyWrapper headerAndEmptyWrapper = new EmptyWrapper<>(adapter);
        headerAndEmptyWrapper.setEmptyView(R.layout.empty_view_for_user_book_list);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(headerAndEmptyWrapper);
        // A newly inflated footer replaces the one showNoMore wrote to, so after a reload from
        // page 0 its text is again the layout's own.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setFooter(loadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The presenter either fetches the next page or calls showNoMore.
                presenter.loadNextPage();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Changes only the footer text. The load-more listener is not removed here.
     */
    @Override
    public void showNoMore() {
        ((TextView) loadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public BookOrderListPresenter createPresenter() {
        return new BookOrderListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    private CommonAdapter.ItemClickListener itemClickListener = new CommonAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
            // Logs an analytics event before the detail screen opens.
            AnalyticsHelper.recordChildEvent(getActivity(), "book_details", "预订订单\uf99c表入口");

            // The position indexes the shared list directly.
            String orderNo = orders.get(position).getOrderNo();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            // The detail fragment receives the order number under the "order_no" argument.
            Fragment targetFragment = new BookDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putString("order_no", orderNo);
            targetFragment.setArguments(arguments);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaces whatever is in the container and adds the change to the back stack, so Back
            // returns to this list.
            transaction.replace(R.id.ui_container, targetFragment);

            transaction.addToBackStack(null);

            transaction.commit();
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }
    };

    @Override
    public void showCancelPreview(final BookOrderCancelPreviewInfo cancelPreview,
                                  final String orderNo) {
        // 显示取消订单提示弹窗
        OrderCancelPreviewDialog dialog = new OrderCancelPreviewDialog();
        Bundle args = new Bundle();
        // The dialog gets the refundable deposit and the explanation text as arguments.
        args.putInt("refundable_deposit", cancelPreview.getRefundableDeposit());
        args.putString("explain", cancelPreview.getExplain());
        dialog.setArguments(args);

        // Only a confirmation cancels. It sends the cancel time from the preview, not the current
        // time.
        dialog.setConfirmListener(new OrderCancelPreviewDialog.ConfirmListener() {
            @Override
            public void onConfirmResult(boolean confirm) {
                if (confirm) {
                    presenter.cancelOrder(orderNo, cancelPreview.getCancelTime());
                }
            }
        });
        // Shown through the child fragment manager, which ties the dialog to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showCancelSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.book_order_canceled, true);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showCannotCancel() {
        ToastUtils.showShortToast(getActivity(), R.string.order_can_not_be_canceled, false);
    }

    @Override
    public void notifyDataChanged() {
        // Refreshes the wrapper set by showOrders after an append, so showOrders must have run
        // first.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Takes the length in milliseconds and the price in fen. Input of 5400000 and 500 gives the
     * hours-and-minutes text for 5400 seconds, then 500 fen in yuan.
     */
    private String formatTimeAndPrice(int bookTime, int price) {
        return TimeTransUtils.transSecondsToHm(getResources(), bookTime / 1000) + " "
                + getString(R.string.yuan, AmountUtils.fen2yuan(Long.valueOf(price)));
    }

    /* 预订车位 */
    private void startBookOrderCreate(BookOrderInfo orderInfo) {
        // Prefills a new booking with the same car park and plate. The extras travel in a nested
        // bundle under "bundle".
        Intent intent = new Intent(getActivity(), BookOrderCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", orderInfo.getParkId());
        bundle.putString("park_name", orderInfo.getParkingName());
        bundle.putString("park_addr", orderInfo.getParkingAddr());

        // The plate is rebuilt from the order's number and colour alone.
        PlateInfo plateInfo = new PlateInfo();
        plateInfo.setPlateNo(orderInfo.getPlateNo());
        plateInfo.setPlateColor(orderInfo.getPlateColor());

        bundle.putSerializable("plate_info", plateInfo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private View.OnClickListener onGoBookBerthListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is set in bindItem, and each rebind replaces it with the row's current
            // order.
            BookOrderInfo orderInfo = (BookOrderInfo) view.getTag();
            startBookOrderCreate(orderInfo);
        }
    };

    private View.OnClickListener onNavigateLockListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BookOrderInfo orderInfo = (BookOrderInfo) view.getTag();
            // Writes the car park id, name and address onto the order's own lock object, then
            // hands that lock to the lock-control screen.
            if (orderInfo != null && orderInfo.getLock() != null) {
                HikLock lock = orderInfo.getLock();
                lock.setParkId(orderInfo.getParkId());
                lock.setParkingAddr(orderInfo.getParkingAddr());
                lock.setParkingName(orderInfo.getParkingName());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), ControlLockActivity.class);
                bundle.putSerializable("hik_lock", lock);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener onCancelOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only fetches the preview, which decides whether a cancel dialog appears; nothing is
            // cancelled yet.
            presenter.loadCancelPreview((BookOrderInfo) view.getTag());
        }
    };
}
