/*
 * Shows a paged list of invoice records and opens a record's detail screen when it is tapped.
 * needsRefresh asks the presenter for the first page, and the presenter answers through
 * showInvoiceRecords, refreshList or showNoMoreData. The adapter is built over the presenter's own
 * record list, so later pages appended by the presenter show up on the next notifyDataSetChanged.
 * onCreateView must run first, since the other methods use recyclerView.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.NingGuoInvoiceRecordInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail.NingGuoInvoiceDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * desc   :发票记录列表
 */

public class NingGuoInvoiceRecordListFragment extends BaseMvpFragment<NingGuoInvoiceRecordListPresenter> implements NingGuoInvoiceRecordListView {
    private RecyclerView recyclerView;
    /**
     * Footer row of the load-more wrapper, kept so showNoMoreData can change its text later.
     */
    private View loadMoreView;

    @Override
    public NingGuoInvoiceRecordListPresenter createPresenter() {
        return new NingGuoInvoiceRecordListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Cursor 0 asks for the first page, which makes the presenter rebuild the adapter rather
        // than append.
        presenter.loadRecords(0L);
        return true;
    }

    @Override
    public void showInvoiceRecords(List<NingGuoInvoiceRecordInfo> invoiceRecords) {
        // Replaces the layout manager set in onCreateView, and every call builds a new adapter
        // chain from scratch.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is held by reference, so rows appended to it later are bound without rebuilding
        // this adapter.
        CommonAdapter<NingGuoInvoiceRecordInfo> commonAdapter = new CommonAdapter<NingGuoInvoiceRecordInfo>(getActivity(), R.layout.ning_guo_invoice_record_list_item_layout, invoiceRecords) {
            @Override
            protected void bindItem(ViewHolder holder, final NingGuoInvoiceRecordInfo recordInfo, int position) {
                holder.setText(R.id.invoice_time_tv, recordInfo.getApplyTime());
                holder.setText(R.id.invoice_state_tv, recordInfo.getInvoiceStateText());
                holder.setText(R.id.invoice_amount_tv, recordInfo.getInvoiceAmountText());
                holder.setText(R.id.invoice_busi_type_tv, recordInfo.getBusiTypeText());
                holder.setOnClickListener(R.id.invoice_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NingGuoInvoiceDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen reads the record's id from the "invoice_id" extra.
                        bundle.putLong("invoice_id", recordInfo.getInvoiceId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        // Wrapping order matters: the empty wrapper shows the placeholder layout when the list has
        // no rows, and the load-more wrapper outside it adds the footer and asks for the next
        // page.
        EmptyWrapper<NingGuoInvoiceRecordInfo> emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_invoice_record_list);
        LoadMoreWrapper<NingGuoInvoiceRecordInfo> loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setFooter(loadMoreView);
        // Each load-more request goes to the presenter, which either fetches the page after the
        // last record or reports that no data remains.
        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_record_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.invoice_list_recycler_view);
        // The divider decoration is added once here, so rebuilding the adapter in
        // showInvoiceRecords does not stack extra dividers.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, getResources().getColor(R.color.navigation_divider_line_color)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_record));
    }

    @Override
    public void refreshList() {
        // Notifies the outermost wrapper, the adapter set in showInvoiceRecords, after the
        // presenter appends a page to the shared list.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // Only the footer text changes; the footer stays in the list.
        TextView textView = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
        textView.setText(R.string.no_more);
    }
}
