/*
 * Lists the user's invoice requests in a RecyclerView, one page at a time, and opens the detail
 * screen when a row is tapped. The arguments set the invoice mode and whether the merchant or the
 * user record endpoint is queried. needsRefresh starts a first-page request through the presenter.
 * The presenter answers with showInvoices, which builds the adapter chain over its list. Scrolling
 * to the footer calls presenter.loadMore, which leads to notifyDataChanged for each appended page
 * or to showNoMore once the server reports no next page.
 */
package com.hikvision.park.invoice.hikinvoice.invoicerecord.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.invoice.hikinvoice.invoicerecord.detail.InvoiceDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class InvoiceRecordListFragment extends BaseMvpFragment<InvoiceRecordListPresenter> implements InvoiceRecordListView {

    private RecyclerView recyclerView;
    private View loadMoreView;
    /**
     * The mode decides what a row tap does: in mode 2 only successful invoices open, in mode 1
     * every invoice opens, and any other value does nothing.
     */
    private int invoiceMode;
    private boolean isMerchantCoupon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments at all, invoiceMode stays 0, so row taps do nothing, and the user
        // endpoint is queried. With arguments but no mode key, the mode defaults to 2.
        if (bundle != null) {
            invoiceMode = bundle.getInt("invoice_mode", 2);
            isMerchantCoupon = bundle.getBoolean("is_merchant_coupon", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_record_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.invoice_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 0, getResources().getColor(R.color.navigation_divider_line_color)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_record));
    }

    @Override
    public InvoiceRecordListPresenter createPresenter() {
        return new InvoiceRecordListPresenter();
    }

    /**
     * Every refresh asks for the first page (record id 0), which makes the presenter clear its
     * list and call showInvoices again. The flag picks the merchant list endpoint when true and
     * the user list endpoint otherwise.
     */
    @Override
    public boolean needsRefresh() {
        if (isMerchantCoupon) {
            presenter.fetchInvoiceRecords(0);
        } else {
            presenter.fetchInvoiceRecordsAlt(0);
        }
        return false;
    }

    @Override
    public void showInvoices(List<InvoiceInfo> invoices) {

        // The layout manager and the whole adapter chain are rebuilt on each first-page load, so a
        // refresh replaces the previous adapter instead of updating it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter<InvoiceInfo> adapter = new CommonAdapter<InvoiceInfo>(getActivity(), R.layout.invoice_record_list_item_layout, invoices) {
            @Override
            protected void bindItem(ViewHolder holder, final InvoiceInfo invoiceInfo, int position) {
                holder.setText(R.id.invoice_record_time_tv, invoiceInfo.getInvoiceRequestTime());
                // Status 0 shows failed, 1 shows processing and 2 shows success. Any other value
                // sets nothing, so a reused row keeps whatever status text it last showed.
                switch (invoiceInfo.getInvoiceStatus()) {
                    case 0:
                        holder.setText(R.id.invoice_record_state_tv, InvoiceRecordListFragment.this.getString(R.string.invoice_status_fail));
                        break;
                    case 1:
                        holder.setText(R.id.invoice_record_state_tv, InvoiceRecordListFragment.this.getString(R.string.invoice_status_process));
                        break;
                    case 2:
                        holder.setText(R.id.invoice_record_state_tv, InvoiceRecordListFragment.this.getString(R.string.invoice_status_success));
                        break;
                    default:
                        break;
                }
                // The amount is narrowed to an int, boxed as a Long, converted by fen2yuan and
                // formatted through the yuan string resource.
                holder.setText(R.id.invoice_record_amount_tv
                        , getString(R.string.yuan, AmountUtils.fen2yuan(Long.valueOf(invoiceInfo.getInvoiceAmount().intValue()))));
                holder.setText(R.id.invoice_record_content_tv, invoiceInfo.getInvoiceContent());

                // Title type 2 shows the personal label and 1 the company label. Any other value,
                // or null, hides both the label and its divider. Every branch sets visibility, so
                // a reused row never keeps a stale label.
                if (invoiceInfo.getInvoiceTitleType() != null) {
                    if (invoiceInfo.getInvoiceTitleType() == 2) {
                        holder.setVisible(R.id.invoice_record_type_tv, true);
                        holder.setVisible(R.id.divider_line, true);
                        holder.setText(R.id.invoice_record_type_tv, InvoiceRecordListFragment.this.getString(R.string.personal));
                    } else if (invoiceInfo.getInvoiceTitleType() == 1) {
                        holder.setVisible(R.id.invoice_record_type_tv, true);
                        holder.setVisible(R.id.divider_line, true);
                        holder.setText(R.id.invoice_record_type_tv, InvoiceRecordListFragment.this.getString(R.string.company));
                    } else {
                        holder.setVisible(R.id.invoice_record_type_tv, false);
                        holder.setVisible(R.id.divider_line, false);
                    }
                } else {
                    holder.setVisible(R.id.invoice_record_type_tv, false);
                    holder.setVisible(R.id.divider_line, false);
                }

                holder.setOnClickListener(R.id.invoice_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Mode 2 only opens the detail for status 2 and shows a hint toast for
                        // status 0 or 1. Mode 1 opens the detail whatever the status. In both
                        // cases the detail gets the invoice and the mode inside a "bundle" extra,
                        // matching how the activities here read their arguments.
                        switch (invoiceMode) {
                            case 2:
                                switch (invoiceInfo.getInvoiceStatus()) {
                                    case 0:
                                        ToastUtils.showShortToast(getActivity(), R.string.invoice_status_failed_hint, false);
                                        break;
                                    case 1:
                                        ToastUtils.showShortToast(getActivity(), R.string.invoice_status_process_hint, false);
                                        break;
                                    case 2:
                                        intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("invoiceInfo", invoiceInfo);
                                        bundle.putInt("invoice_mode", 2);
                                        intent.putExtra("bundle", bundle);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("invoiceInfo", invoiceInfo);
                                bundle.putInt("invoice_mode", 1);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // The base adapter is wrapped first in an EmptyWrapper, which supplies the empty-list
        // layout, and then in a LoadMoreWrapper, which adds the footer and the load-more callback.
        // The outermost wrapper is the one set on the RecyclerView.
        EmptyWrapper<InvoiceInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_invoice_record_list);

        LoadMoreWrapper<InvoiceInfo> loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);

        // The footer is kept in a field so that showNoMore can later change its text.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setFooter(loadMoreView);
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void notifyDataChanged() {
        // The adapter is only present after showInvoices. This is reached only for appended pages,
        // which come from loadMore through the listener installed there, so an adapter is already
        // set. The list passed to showInvoices is the presenter's own list, to which new pages are
        // appended.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        // Only the footer text changes. The load-more listener stays installed, so later scrolls
        // call loadMore again and get the same answer.
        TextView loadMoreTv = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }
}
