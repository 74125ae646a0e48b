/*
 * Lists the invoiceable orders for one business code and lets the user tick them. The presenter
 * owns the records, paging and selection; this view only renders what it is told. The code comes
 * from the "invoice_busi" argument. The first page loads from needsRefresh, and stopping a scroll
 * at the last row asks for more. A row tap toggles that row, and the bottom bar shows the chosen
 * count and amount. The next button asks the presenter to request the invoice, and the URL it
 * returns opens in InvoiceWebViewActivity.
 */
package com.hikvision.park.invoice.hikinvoice.chooserecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.InvoiceOrder;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.invoice.hikinvoice.InvoiceWebViewActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * Lists the orders of one business that can be invoiced; chosen orders of one group are invoiced
 * together on the invoice page the server returns.
 */
public class InvoiceOrderChooseListFragment extends BaseMvpFragment<ChooseRecordPresenter>
        implements ChooseRecordView {

    private RecyclerView recordList;
    private FrameLayout emptyView;
    private RelativeLayout nextLayout;
    private TextView countText;
    private TextView amountText;
    private Button nextButton;

    @Override
    public ChooseRecordPresenter createPresenter() {
        return new ChooseRecordPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the query type falls back to 0; a bundle lacking the key also reads as
        // 0.
        presenter.setQueryType(bundle == null ? 0 : bundle.getInt("invoice_busi"));
    }

    @Override
    public boolean needsRefresh() {
        // Each call restarts the list from page 0 through the presenter.
        presenter.loadRecords(0);
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_park_record, container, false);
        recordList = view.findViewById(R.id.park_record_list_rv);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The cast holds because the LinearLayoutManager set on this list a few lines
                // above is the one returned here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The next page is asked for when scrolling stops at the last row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition()
                        >= layoutManager.getItemCount() - 1) {
                    // With an empty list, findLastCompletelyVisibleItemPosition returns -1 and
                    // getItemCount() - 1 is also -1. The test passes, so loadMore is still called
                    // and the presenter decides whether more exist.
                    presenter.loadMore();
                }
            }
        });
        emptyView = view.findViewById(R.id.empty_view_fl);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(R.string.no_park_record_for_invoice);
        nextLayout = view.findViewById(R.id.next_layout);
        countText = view.findViewById(R.id.count_tv);
        amountText = view.findViewById(R.id.amount_tv);
        nextButton = view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(v -> presenter.requestInvoice());
        // Seeds the bar with a count and amount of zero, which also disables the next button. The
        // bar stays hidden until records arrive.
        showChosenSummary(0, 0);
        nextLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice));
    }

    @Override
    public void showRecords(List<InvoiceOrder> records) {
        recordList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        nextLayout.setVisibility(View.VISIBLE);
        // A new adapter replaces the old one on each call; refreshRecords only redraws whatever
        // adapter is currently set.
        CommonAdapter<InvoiceOrder> adapter = new CommonAdapter<InvoiceOrder>(getActivity(),
                R.layout.invoice_order_choose_list_item_layout, records) {
            @Override
            protected void bindItem(ViewHolder holder, InvoiceOrder item, int position) {
                holder.setText(R.id.record_no_tv, item.getRecordNo());
                holder.setText(R.id.invoice_amount_tv, getString(R.string.rmb_sign_format,
                        AmountUtils.fen2yuan(item.getInvoiceAmount())));
                holder.setChecked(R.id.choose_cb, item.isChoose());
                // Rows that are not enabled still receive taps but show their check box at 40%
                // opacity instead of full.
                holder.setAlpha(R.id.choose_cb, item.isEnable() ? 1f : 0.4f);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Every tap, on enabled rows or not, is passed to the presenter by position.
                presenter.toggleChoose(position);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recordList.setAdapter(adapter);
    }

    @Override
    public void refreshRecords() {
        // Requires that showRecords has already set an adapter on the list.
        recordList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        recordList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoMoreRecords() {
        // The list simply ends; nothing more is loaded.
    }

    @Override
    public void showChosenSummary(int count, int amount) {
        // amount arrives in fen and is turned into yuan by AmountUtils.fen2yuan for display.
        amountText.setText(getString(R.string.choose_record_amount_total, AmountUtils.fen2yuan(amount)));
        countText.setText(getString(R.string.choose_record_count_total, count));
        // Next is usable only when something is chosen: a count of 0 disables it, and a count of 1
        // or more enables it.
        nextButton.setEnabled(count != 0);
    }

    @Override
    public void showNotSelectableHint() {
        ToastUtils.showShortToast(getActivity(), R.string.record_cannot_choose, false);
    }

    @Override
    public void openInvoicePage(String url) {
        // The URL and title travel as invoice_url and title, which InvoiceWebViewActivity copies
        // into the web view's own extras.
        Intent intent = new Intent(getActivity(), InvoiceWebViewActivity.class);
        intent.putExtra("invoice_url", url);
        intent.putExtra("title", getString(R.string.electronic_invoice));
        startActivity(intent);
    }
}
