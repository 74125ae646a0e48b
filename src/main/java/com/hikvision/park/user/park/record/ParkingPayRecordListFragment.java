/*
 * Shows the user's parking payment records as a list and opens a record's detail when a row is
 * tapped. When needsRefresh is called, the presenter loads the first page and hands its record
 * list to showRecords. showRecords builds an adapter wrapped in an empty-state view and a
 * load-more footer. Reaching the footer asks the presenter for the next page, whose rows are
 * appended to the same list and shown through notifyDataChanged; when there are no more,
 * showNoMore is called instead. The RecyclerView field is bound in onCreateView and cleared in
 * onDestroyView.
 */
package com.hikvision.park.user.park.record;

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
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 停车记录
 */
public class ParkingPayRecordListFragment extends BaseMvpFragment<ParkingPayRecordPresenter>
        implements ParkingPayRecordView {

    @BindView(R.id.parking_record_list_rv)
    RecyclerView mParkingRecordListRv;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound view.
     */
    Unbinder unbinder;

    /**
     * Footer view created in showRecords; showNoMore reads it, so it expects showRecords to have
     * run first.
     */
    private View loadMoreView;

    private void bindRecordItem(ViewHolder holder, ParkRecordInfo item) {
        holder.setVisible(R.id.title_tv, false);
        holder.setText(R.id.park_in_time_tv, item.getParkStartTime());
        holder.setText(R.id.plate_num_tv, item.getPlateNo());
        holder.setText(R.id.park_name_tv, item.getParkingName());
        holder.setText(R.id.park_total_time_tv, getString(R.string.park_time_colon, item
                .getParkPeriodTime()));
        // 已付
        Integer shouldPayTotal = item.getShouldPayTotal();
        // Fee text is empty when shouldPayTotal is null and the free label when it is 0; otherwise
        // it is the currency sign followed by the amount passed through AmountUtils.fen2yuan.
        holder.setText(R.id.fee_tv, shouldPayTotal == null ? "" : shouldPayTotal
                == 0 ? getString(R.string.free) : getString(R.string.rmb_sign) +
                AmountUtils.fen2yuan(shouldPayTotal));
        holder.setText(R.id.park_state_tv, getString(R.string.finished));
    }

    @Override
    public ParkingPayRecordPresenter createPresenter() {
        return new ParkingPayRecordPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts a reload from page 0 and returns false at once; the list updates when the request
        // answers.
        presenter.loadRecords(0);
        return false;
    }

    @Override
    public void notifyDataChanged() {
        mParkingRecordListRv.getAdapter().notifyDataSetChanged();
    }

    public void openRecordDetail(ParkRecordInfo parkRecordInfo) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", parkRecordInfo.getUniqueId());
        bundle.putLong("park_id", parkRecordInfo.getParkId());
        bundle.putLong("record_id", parkRecordInfo.getRecordId());
        // The extras go into a nested Bundle stored under the key "bundle"; is_finished is true
        // only when getIsFinished() is 1.
        bundle.putBoolean("is_finished", parkRecordInfo.getIsFinished() == 1);
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void showNoMore() {
        TextView tv = loadMoreView.findViewById(R.id.load_more_tv);
        tv.setText(R.string.no_more);
    }

    @Override
    public void showRecords(List<ParkRecordInfo> records) {
        // Builds a new adapter chain on each call. The presenter calls this when a page-0 load
        // finds its list empty; other loads use notifyDataChanged.
        CommonAdapter adapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout.park_record_list_item_layout, records) {
            @Override
            protected void bindItem(ViewHolder holder, ParkRecordInfo item, int position) {
                bindRecordItem(holder, item);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // records is the presenter's own list, which it appends to before calling
                // notifyDataChanged, so position indexes the rows as currently shown.
                openRecordDetail(records.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int
                    position) {
                return false;
            }
        });

        // The empty-state wrapper goes around the base adapter, and the load-more wrapper goes
        // around that, so the footer sits outermost.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(adapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout
                .empty_view_for_park_record_list, mParkingRecordListRv, false);
        TextView emptyTipTv = emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_payment_record);
        emptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setFooter(loadMoreView);

        loadMoreWrapper.setLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // loadNextPage either requests the records after the last one held or calls
                // showNoMore.
                presenter.loadNextPage();
            }
        });
        mParkingRecordListRv.setAdapter(loadMoreWrapper);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_pay_record_list, container, false);
        // Binding has to happen before the RecyclerView field is used below.
        unbinder = ButterKnife.bind(this, view);
        mParkingRecordListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mParkingRecordListRv.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound RecyclerView field; calling unbind a second time throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        setToolbarTitle(getString(R.string.payment_record));
    }
}
