/*
 * Lets the user pick one parking lot from a list supplied in the arguments under
 * "parking_info_list" and returns it to the caller. Each row shows the lot's name and address.
 * Tapping a row puts that ParkingInfo into the result intent as "parking_info", sets RESULT_OK and
 * finishes the host activity. ParkingRegistFragment starts this screen with request code 1001 and
 * reads that extra back.
 */
package com.hikvision.park.parkingregist.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场信息选择 Fragment
 */
public class ParkingInfoChooseFragment extends BaseFragment {

    private List<ParkingInfo> parkingInfoList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            parkingInfoList = (List<ParkingInfo>) args.getSerializable("parking_info_list");
        }

        // Missing arguments and an empty list both throw, so from here on the list is non-null and
        // non-empty, and the click handler can index into it.
        if (parkingInfoList == null || parkingInfoList.size() == 0) {
            throw new RuntimeException("Parking info list is empty");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_info_choose, container, false);
        RecyclerView parkingInfoListRecyclerView = view.findViewById(R.id.parking_info_list_recycler_view);
        parkingInfoListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A divider line in the navigation divider colour separates the rows.
        RecyclerViewDivider divider = new RecyclerViewDivider(getActivity(),
                0, 1, getResources().getColor(R.color.navigation_divider_line_color));
        parkingInfoListRecyclerView.addItemDecoration(divider);
        CommonAdapter<ParkingInfo> adapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.parking_info_choose_list_item_layout, parkingInfoList) {
            @Override
            protected void bindItem(ViewHolder holder, ParkingInfo item, int position) {
                holder.setText(R.id.parking_name_tv, item.getParkingName());
                holder.setText(R.id.parking_addr_tv, item.getParkingAddr());
            }
        };

        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent();
                // The position indexes the same list the adapter displays, so the returned entry
                // is the row that was tapped.
                ParkingInfo parkingInfo = parkingInfoList.get(position);
                // The cast selects the Serializable overload of putExtra; the caller reads the
                // value back with getSerializableExtra.
                intent.putExtra("parking_info", (Serializable) parkingInfo);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            // Long presses take no action.
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return true;
            }
        });

        parkingInfoListRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        // The title is set each time the screen resumes.
        setToolbarTitle(getString(R.string.choose_parking));
        super.onResume();
    }
}
