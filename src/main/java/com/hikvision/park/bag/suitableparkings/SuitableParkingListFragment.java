/*
 * Shows the parkings that suit a given park and business type, and opens a parking's detail page
 * when a row is tapped. onCreate reads parkId and busiType from the arguments, and onCreateView
 * binds and configures the RecyclerView. needsRefresh then asks SuitableParkingListPresenter to
 * load. The presenter calls back showParkingList with the server's list, and that call installs a
 * new adapter.
 */
package com.hikvision.park.bag.suitableparkings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class SuitableParkingListFragment extends BaseMvpFragment<SuitableParkingListPresenter>
        implements SuitableParkingListView {

    private long parkId;
    private int busiType;
    private Unbinder unbinder;

    /**
     * Assigned by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.suitable_parking_list_rv)
    RecyclerView mSuitableParkingListRv;

    @Override
    public void showParkingList(final List<ParkingInfo> parkingList) {
        CommonAdapter<ParkingInfo> adapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.parking_info_simple_list_item_layout, parkingList) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo parkingInfo, int position) {
                holder.setVisible(R.id.title_tv, false);
                // Every row except the last gets a divider: with 3 items, positions 0 and 1 show
                // it and position 2 does not.
                holder.setVisible(R.id.divider_line, position + 1 < parkingList.size());
                holder.setText(R.id.parking_name_tv, parkingInfo.getParkingName());
                holder.setText(R.id.parking_addr_tv, parkingInfo.getParkingAddr());
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position indexes the same list the adapter was built from, so the tapped row
                // maps straight to its ParkingInfo.
                ParkingInfo parkingInfo = parkingList.get(position);
                Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                intent.putExtra("park_id", parkingInfo.getParkId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        mSuitableParkingListRv.setAdapter(adapter);
    }

    @Override
    public SuitableParkingListPresenter createPresenter() {
        return new SuitableParkingListPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // The list request is sent from here with the values read in onCreate, and the rows arrive
        // later through showParkingList.
        presenter.loadParkingList(parkId, busiType);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on the bundle set by SuitableParkingListActivity; a missing key reads as 0.
        parkId = args.getLong("park_id");
        busiType = args.getInt("busi_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suitable_parking_list, container, false);
        // Must run before the RecyclerView is configured, because this bind is what assigns
        // mSuitableParkingListRv.
        unbinder = ButterKnife.bind(this, view);
        mSuitableParkingListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSuitableParkingListRv.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view field; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.suitable_parkings));
    }

}
