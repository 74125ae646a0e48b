/*
 * The presenter drives this view through the NearbyParkingView callbacks. Each showParkings call
 * builds a new adapter wrapped in EmptyWrapper, which replaces whatever the list showed before. A
 * row click puts the parking's id, name, address and multiple-plate flag into a Bundle for
 * BagPlateLoader. Those keys match the ones BagOrderCreateActivity passes on to its fragment.
 */
package com.hikvision.park.bag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.BagPlateLoader;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the nearby parkings that sell packages. A row loads the user's plates for that parking and
 * opens the package order page; the search menu opens the search page for package parkings.
 */
public class BagableParkingListFragment extends BaseMvpFragment<NearbyParkingPresenter>
        implements NearbyParkingView {

    /**
     * Assigned in onCreateView; showParkings uses it directly, so results must not arrive before
     * the view exists.
     */
    private RecyclerView recyclerView;

    @Override
    public NearbyParkingPresenter createPresenter() {
        return new NearbyParkingPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // The presenter locates and loads when the view is attached.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume rather than once, so the title comes back whenever this fragment
        // returns to the front.
        setToolbarTitle(getString(R.string.bag_parking));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu is never called for this fragment and the search
        // item does not appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_bagable_parking_list, container, false);
        recyclerView = view.findViewById(R.id.parking_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0,
                getResources().getColor(R.color.navigation_divider_line_color)));
        return view;
    }

    @Override
    public void showParkings(final List<ParkingInfo> parkingList) {
        // The click listener captures the same parkingList the adapter shows, so a clicked
        // position indexes the right parking.
        CommonAdapter<ParkingInfo> adapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.bagable_parking_list_item_layout, parkingList) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo info, int position) {
                holder.setText(R.id.parking_name_tv, info.getParkingName());
                // A null or empty address is shown as a single space rather than as empty text.
                holder.setText(R.id.parking_address_tv,
                        TextUtils.isEmpty(info.getParkingAddr()) ? " " : info.getParkingAddr());
                // A null distance shows empty text; otherwise DistanceConverter.m2km formats it
                // using the fragment's resources.
                holder.setText(R.id.distance_tv, info.getDistance() == null ? ""
                        : DistanceConverter.m2km(getResources(), info.getDistance()));
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ParkingInfo info = parkingList.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("park_id", info.getParkId());
                bundle.putString("park_name", info.getParkingName());
                bundle.putString("park_addr", info.getParkingAddr());
                bundle.putBoolean("is_support_multiple", info.isSupportMultiple());
                // BagPlateLoader takes the activity and this bundle; the keys are the ones
                // BagOrderCreateActivity forwards unchanged to its fragment.
                new BagPlateLoader(getActivity(), bundle).start();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        // The wrapper supplies the empty layout, so an empty parkingList still gives the list
        // visible content.
        EmptyWrapper<ParkingInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_bagable_parking_list);
        recyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void showNoParking() {
        // Locating failed, so the list shows its empty view.
        showParkings(new ArrayList<ParkingInfo>());
    }

    @Override
    public void navigateToSearch(String cityName) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("locate_city", cityName);
        // Business type 1 searches parkings that sell packages.
        intent.putExtra("business_type", 1);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items added by the host, or by an earlier inflation, from appearing
        // beside search.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // The presenter answers through navigateToSearch with the located city.
            presenter.navigateToSearch();
            return true;
        }
        // Other items return false so the host activity can handle them.
        return false;
    }
}
