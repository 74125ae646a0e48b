/*
 * Shows parking lots near a position and hands the one the user taps back to the calling activity.
 * onCreate reads the current parking and a fallback LatLng from the arguments and gives the LatLng
 * to the presenter. The presenter locates the device and calls back showParkingList, showEmptyList
 * or showLocateFailed. Tapping a row returns that ParkingInfo with result code 101, while the
 * toolbar search item opens SearchParkingActivity instead.
 */
package com.hikvision.park.parkingregist.locate.chooseparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.parkingregist.locate.chooseberth.ChooseBerthActivity;
import com.hikvision.park.parkingregist.locate.searchparking.SearchParkingActivity;
import com.hikvision.park.taiyuan.R;

import java.io.Serializable;
import java.util.List;

public class ChooseParkingFragment extends BaseMvpFragment<ChooseParkingPresenter>
        implements ChooseParkingView {

    private Bundle arguments;
    /**
     * Parking passed in by the caller; onCreateView puts its name in the header.
     */
    private ParkingInfo parkingInfo;
    private RecyclerView parkingListView;

    @Override
    public void showEmptyList() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_list_null, false);
    }

    /**
     * Sets up the list when the presenter delivers results. Each row shows the parking name and
     * the distance formatted by DistanceConverter.m2km, and the EmptyWrapper shows a placeholder
     * when parkingList is empty.
     */
    @Override
    public void showParkingList(final List<ParkingInfo> parkingList) {
        parkingListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (parkingListView.getItemDecorationCount() == 0) {
            parkingListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    0,
                    2,
                    getResources().getColor(R.color.navigation_divider_line_color)));
        }
        CommonAdapter<ParkingInfo> parkingListAdapter = new CommonAdapter<ParkingInfo>(
                getActivity(),
                R.layout.choose_parking_list_item_layout,
                parkingList) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo data, int position) {
                ComposeTextView composeTextView = (ComposeTextView) holder.getView(R.id.parking_name_tv);
                composeTextView.setMText(data.getParkingName());
                holder.setText(R.id.distance_tv, DistanceConverter
                        .m2km(ChooseParkingFragment.this.getResources(), data.getDistance()));
            }
        };
        parkingListAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                Intent intent = new Intent(getActivity(), ChooseBerthActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row's ParkingInfo is cast to Serializable so it can travel in the
                // bundle that the caller reads back with the result.
                bundle.putSerializable("parking_info", (Serializable) parkingList.get(pos));
                intent.putExtra("bundle", bundle);
                // Result code 101 with this intent tells the starting activity which parking was
                // picked, and finishing returns to it at once.
                getActivity().setResult(101, intent);
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });
        // Wrapping the adapter lets an empty result show the empty_view layout instead of a blank
        // list.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(parkingListAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_parking_choose_list);
        parkingListView.setAdapter(emptyWrapper);
    }

    @Override
    public ChooseParkingPresenter createPresenter() {
        return new ChooseParkingPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void showLocateFailed() {
        ToastUtils.showShortToast(getActivity(), R.string.locate_fail, false);
    }

    /**
     * Runs before onCreateView, so parkingInfo is set by the time its name goes into the header.
     * The "latlng" argument becomes the presenter's fallback position when device location yields
     * nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        parkingInfo = (ParkingInfo) arguments.getSerializable("parking_info");
        LatLng latLng = arguments.getParcelable("latlng");
        presenter.setLatLng(latLng);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items added by the host activity from appearing next to the search
        // item.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_choose_parking, container, false);
        TextView parkingNameTv = (TextView) view.findViewById(R.id.parking_name_tv);
        parkingListView = (RecyclerView) view.findViewById(R.id.parking_list_recycler_view);
        parkingNameTv.setText(parkingInfo.getParkingName());
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the search screen with an empty bundle, so it uses its session or default city. It
        // is started plainly, not for a result.
        if (item.getItemId() == R.id.search) {
            Intent intent = new Intent(getActivity(), SearchParkingActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            return true;
        }
        // Returning false leaves every item other than search to other handlers.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.parking));
    }

}
