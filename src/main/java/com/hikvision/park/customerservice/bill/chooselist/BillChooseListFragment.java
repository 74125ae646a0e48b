/*
 * Shows the user's parking records in a paged list and returns the record the user confirms to the
 * calling activity. The presenter loads the pages. The first page arrives through showBillList,
 * which builds the adapter chain around the presenter's own records list; later pages and reloads
 * arrive through refreshList after the presenter has changed that list. Reaching the end of the
 * list asks the presenter for more, and showNoMore marks the footer once no pages remain. Tapping
 * a row opens a confirm dialog, and confirming puts the record into the result intent as bill_info
 * and finishes the activity.
 */
package com.hikvision.park.customerservice.bill.chooselist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.HeaderAndFooterWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

import java.io.Serializable;
import java.util.List;

/**
 * 选择停车记录Fragment
 */
public class BillChooseListFragment extends BaseMvpFragment<BillChooseListPresenter>
        implements BillChooseListView {

    Unbinder unbinder;
    @BindView(R.id.bill_list_rv)
    RecyclerView mBillListRv;
    /**
     * Read from the arguments in onCreate and stays 0 when no arguments were set; the value 2 adds
     * the constraint footer and leaves out the load-more footer.
     */
    private int requestType;
    private View loadMoreView;

    @Override
    public BillChooseListPresenter createPresenter() {
        return new BillChooseListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts loading the first page as a side effect each time it is called, then reports
        // false.
        presenter.load(requestType);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            requestType = args.getInt("request_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback_bill_choose_list, container,
                false);
        // Binds mBillListRv; the Unbinder is released in onDestroyView, so the binding matches the
        // view's lifetime.
        unbinder = ButterKnife.bind(this, rootView);
        mBillListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBillListRv.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL,
                0, 0));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not hold a destroyed view hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.choose_bill));
    }

    @Override
    public void showBillList(List<ParkRecordInfo> records, String constraintDesc) {
        // records is the presenter's own list; the presenter later clears it or appends to it and
        // then calls refreshList, so the adapter is notified about changes to this same list.
        CommonAdapter<ParkRecordInfo> adapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout.park_record_list_item_layout, records) {
            @Override
            protected void bindItem(ViewHolder holder, ParkRecordInfo data, int position) {
                bindRecordItem(holder, data);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 选择后提示一下
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_to_choose_the_bill));
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirmed) {
                        if (confirmed) {
                            Intent intent = new Intent();
                            // position indexes records directly; the record is cast to
                            // Serializable for the intent extra, which the caller reads back as
                            // bill_info.
                            intent.putExtra("bill_info", (Serializable) records.get(position));
                            // RESULT_OK is sent only on confirmation; cancelling the dialog leaves
                            // the list open with no result.
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                return false;
            }
        });
        // Adapters are nested with the rows innermost, then an empty-state view for an empty
        // records list, then an optional footer, then load-more paging outermost, so refreshList
        // notifies the whole chain.
        EmptyWrapper<ParkRecordInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_park_record_list);
        LoadMoreWrapper<ParkRecordInfo> wrapper;
        // Request type 2, which the feedback screen sends, shows the constraintDesc text as a
        // footer instead of a load-more label.
        if (requestType == 2) {
            HeaderAndFooterWrapper<ParkRecordInfo> headerWrapper = new HeaderAndFooterWrapper<
                    >(emptyWrapper);
            View footerView = getLayoutInflater().inflate(R.layout.bill_choose_list_footer_view_layout,
                    null);
            TextView constraintDescTv = footerView.findViewById(R.id.constraint_desc_tv);
            constraintDescTv.setText(constraintDesc);
            headerWrapper.setFooter(footerView);
            wrapper = new LoadMoreWrapper<>(headerWrapper);
        } else {
            wrapper = new LoadMoreWrapper<>(emptyWrapper);
            // Only this branch sets loadMoreView, which showNoMore later uses.
            loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .load_more, null, false);
            wrapper.setFooter(loadMoreView);
        }
        // Fires when the list reaches its end; the presenter then either fetches the next page or
        // calls showNoMore.
        wrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });

        mBillListRv.setAdapter(wrapper);
    }

    @Override
    public void refreshList() {
        // Notifies the outermost adapter, the LoadMoreWrapper set in showBillList; getAdapter is
        // non-null only after showBillList has run.
        mBillListRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        // For request type 2 this does nothing, because that branch creates no load-more footer.
        if (loadMoreView != null) {
            ((TextView) loadMoreView.findViewById(R.id.load_more_tv)).setText(R.string
                    .no_more);
        }
    }

    /**
     * Fills one row and sets both visibility and text on each call, because RecyclerView reuses
     * row views for other records.
     */
    private void bindRecordItem(ViewHolder viewHolder, ParkRecordInfo record) {
        viewHolder.setVisible(R.id.title_tv, false);
        viewHolder.setText(R.id.park_in_time_tv, record.getParkStartTime());
        viewHolder.setText(R.id.plate_num_tv, record.getPlateNo());
        viewHolder.setText(R.id.park_name_tv, record.getParkingName());

        int parkState = record.getParkState();
        // State 1 hides both the duration and the fee; any other state shows both.
        if (parkState == 1) {
            viewHolder.setVisible(R.id.park_total_time_tv, false);
            viewHolder.setVisible(R.id.fee_tv, false);
        } else {
            Integer totalFee = record.getShouldPayTotal();
            String feeStr;
            // Fee rule: null gives empty text, 0 gives the free label, and any other value gives
            // the currency sign plus AmountUtils.fen2yuan of the value, so 0 shows the free text
            // rather than a zero amount.
            if (totalFee == null) {
                feeStr = "";
            } else if (totalFee == 0){
                feeStr = getString(R.string.free);
            } else {
                feeStr = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(totalFee);
            }
            viewHolder.setText(R.id.fee_tv, feeStr);
            viewHolder.setText(R.id.park_total_time_tv, getString(R.string
                    .park_time_colon, record.getParkPeriodTime()));
            viewHolder.setVisible(R.id.park_total_time_tv, true);
            viewHolder.setVisible(R.id.fee_tv, true);
        }

        // 处理停车记录状态文本
        TextView parkStateTv = (TextView) viewHolder.getView(R.id.park_state_tv);
        // Drawable and colour are reset on every bind so a reused row never keeps another record's
        // styling.
        parkStateTv.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
        parkStateTv.setTextColor(getResources().getColor(R.color.orange_red));
        String stateText;
        switch (parkState) {
            case 1:
                stateText = getString(R.string.ing);
                break;
            case 2:
                // For state 2, isFinished equal to 1 picks the finished label, and any other value
                // picks the arrears label.
                stateText = record.getIsFinished() == 1 ? getString(R.string
                        .finished) :
                        getString(R.string.parking_arrears);
                break;
            default:
                // Unknown states show an empty label, so a recycled row does not keep its previous
                // state label.
                stateText = "";
                break;
        }
        viewHolder.setText(R.id.park_state_tv, stateText);
    }

}
