/*
 * Shows the user's orders for invoicing and lets them pick several from one invoice subject, then
 * hands the choice to the invoice view screen. The fragment holds only views. Every decision goes
 * to the presenter, which owns the order list and calls back through the view interface. The list
 * arrives once through showOrderList, and later changes to that same list are redrawn through
 * refreshOrderList. Scrolling near the end asks for the next page. A positive result from the
 * invoice screen sets a flag that reloads from the first page on the next resume.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.invoice.ningguoinvoice.admininvoice.NingGuoInvoiceViewActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class NingGuoInvoiceOrderChooseFragment extends
        BaseMvpFragment<NingGuoInvoiceOrderChoosePresenter> implements NingGuoInvoiceOrderChooseView {
    private RecyclerView recordList;

    private FrameLayout emptyView;

    private Button nextButton;

    private RelativeLayout nextLayout;

    private TextView countText;

    private TextView amountText;

    /**
     * Set from the invoice screen's result. It is read and cleared in onResume so that one result
     * causes one reload.
     */
    private boolean needRefresh;

    @Override
    public NingGuoInvoiceOrderChoosePresenter createPresenter() {
        return new NingGuoInvoiceOrderChoosePresenter();
    }

    /**
     * Starts a load from the first page, since record id 0 means "from the top" to the presenter,
     * and always reports false to the caller.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadOrdersAfter(0L);
        return false;
    }

    @Override
    public void showSelectionSummary(int count, int totalAmount) {
        // Colours the text from index 5 to its end. With a formatted string of 12 characters,
        // characters 5 to 11 take the statistics colour.
        String format = getString(R.string.choose_record_amount_total,
            AmountUtils.fen2yuan(Integer.valueOf(totalAmount)));
        amountText.setText(buildColoredSpan(5, format.length(), format));
        format = getString(R.string.choose_record_count_total, count);
        countText.setText(buildColoredSpan(5, format.length(), format));
        // The next button stays disabled while nothing is chosen, so submitSelection only runs
        // with at least one order.
        nextButton.setEnabled(count != 0);
    }

    @Override
    public void navigateToInvoiceView(String billNo, String busiTypeText,
        String busiType, String invoiceSubject, long invoiceSubjectId, int totalInvoiceAmount, String rate) {
        Intent intent = new Intent(getActivity(), NingGuoInvoiceViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bill_no", billNo);
        bundle.putString("busi_type_text", busiTypeText);
        bundle.putString("busi_type", busiType);
        bundle.putString("invoice_subject", invoiceSubject);
        bundle.putLong("invoice_subject_id", invoiceSubjectId);
        bundle.putInt("total_invoice_amout", totalInvoiceAmount);
        bundle.putString("rate", rate);
        intent.putExtras(bundle);
        // Request code 1 is not checked on return. onActivityResult reads only the returned extra.
        startActivityForResult(intent, 1);
    }

    /**
     * Called only for the first non-empty page. The adapter keeps the presenter's own list object,
     * so the presenter's later appends, clears and flag changes appear after refreshOrderList
     * without a new adapter.
     */
    @Override
    public void showOrderList(List<NingGuoInvoiceOrder> orders) {
        recordList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        nextLayout.setVisibility(View.VISIBLE);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        NingGuoRecordListStickyAdapter adapter = new NingGuoRecordListStickyAdapter(orders, getActivity());
        adapter.setOnOrderClickListener(itemClickListener);
        StickyHeaderDecoration headerDecor = new StickyHeaderDecoration(adapter);
        // Adds the sticky month headers. Each call adds another decoration on top of the divider
        // added in onCreateView.
        recordList.addItemDecoration(headerDecor);
        recordList.setAdapter(adapter);
        // Asks for the next page once scrolling stops, the last fully visible row is within five
        // of the end, and the last movement was toward later rows. With 20 rows, stopping with row
        // 15 fully visible triggers it; stopping at row 14 does not.
        recordList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Tracks the direction of the most recent scroll step, so that stopping after
            // scrolling back toward the top does not load more.
            boolean isSlidingUp = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition()
                        >= layoutManager.getItemCount() - 5 && isSlidingUp) {
                    presenter.loadMoreOrders();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingUp = dy > 0;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored. Any returned intent overwrites the flag, and a
        // missing extra clears it.
        if (data != null) {
            needRefresh = data.getBooleanExtra("invoice_result", false);
        }
    }

    @Override
    public void showLoadComplete() {
    }

    /**
     * Also hides the summary bar, so the next button cannot be reached while there are no orders.
     */
    @Override
    public void showEmptyView() {
        recordList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        nextLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCannotChooseToast() {
        ToastUtils.showShortToast(getActivity(), R.string.record_cannot_choose, false);
    }

    @Override
    public void refreshOrderList() {
        // Redraws every row. Enable and choose flags are changed in place on the shared list, so
        // no per-item change is reported.
        recordList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.explain_invoice, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets up the list, the empty state and the summary bar. The summary starts at zero orders
        // and zero amount, and the bar stays hidden until showOrderList runs.
        View view = inflater.inflate(R.layout.fragment_choose_park_record, container, false);
        recordList = view.findViewById(R.id.park_record_list_rv);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
            DensityUtils.dp2px(getResources(), 1f),
            getResources().getColor(R.color.navigation_divider_line_color)));
        emptyView = view.findViewById(R.id.empty_view_fl);
        TextView emptyTip = emptyView.findViewById(R.id.empty_tip_tv);
        emptyTip.setCompoundDrawablesWithIntrinsicBounds(0,
            R.drawable.list_empty_no_order, 0, 0);
        emptyTip.setText(R.string.no_park_record_for_invoice);
        nextLayout = view.findViewById(R.id.next_layout);
        countText = view.findViewById(R.id.count_tv);
        amountText = view.findViewById(R.id.amount_tv);
        String format = getString(R.string.choose_record_amount_total,
            AmountUtils.fen2yuan(Integer.valueOf(0)));
        amountText.setText(buildColoredSpan(5, format.length(), format));
        format = getString(R.string.choose_record_count_total, 0);
        countText.setText(buildColoredSpan(5, format.length(), format));
        nextLayout.setVisibility(View.GONE);
        nextButton = view.findViewById(R.id.next_btn);
        // Starts disabled until showSelectionSummary reports a count other than 0.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitSelection();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice));
        if (needRefresh) {
            // Cleared before the reload so that a later resume without a new result does not load
            // again.
            needRefresh = false;
            presenter.loadOrdersAfter(0L);
        }
    }

    /**
     * Wraps the whole string, colouring only the characters from start to end.
     */
    private SpannableString buildColoredSpan(int start, int end, String format) {
        return SpanStringUtils.getColorSpanStr(format,
            getResources().getColor(R.color.invoice_statistics),
            start, end);
    }

    /**
     * Passes only the position. The presenter indexes its own list with it, which is the same list
     * the adapter draws.
     */
    private NingGuoRecordListStickyAdapter.OnOrderClickListener itemClickListener = new NingGuoRecordListStickyAdapter.OnOrderClickListener() {
        @Override
        public void onOrderClick(NingGuoInvoiceOrder item, int position) {
            presenter.toggleOrderChoice(position);
        }
    };
}
