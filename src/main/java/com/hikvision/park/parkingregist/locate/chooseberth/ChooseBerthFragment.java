/*
 * Lists the berths of one park and sends the berth the user confirms, with its park, to
 * ParkingRegistByLocateActivity. The park and the permission to switch parks come from the
 * arguments. When switching is allowed, tapping the park name opens ChooseParkingActivity with the
 * same arguments bundle, and its reply reaches updateParkingInfo through the host activity. The
 * presenter's locating thread writes city and coordinates into that bundle through saveLocateCity
 * and saveLatLng, so they travel with the next park-choice launch.
 */
package com.hikvision.park.parkingregist.locate.chooseberth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.parkingregist.locate.ParkingRegistByLocateActivity;
import com.hikvision.park.parkingregist.locate.chooseparking.ChooseParkingActivity;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;

/**
 * 泊位选择页面
 */
public class ChooseBerthFragment extends BaseMvpFragment<ChooseBerthPresenter> implements ChooseBerthView {

    private RecyclerView berthRecyclerView;
    /**
     * The list handed to the adapter; updateParkingInfo refills it in place rather than replacing
     * it.
     */
    private ArrayList<Berth> berths;
    private ParkingInfo parkingInfo;
    private TextView parkingNameTv;
    private boolean canChangeParking;
    /**
     * The fragment's arguments bundle itself, so values put here go out with later launches that
     * pass it.
     */
    private Bundle args;

    /**
     * Builds a divided vertical list whose rows open the confirmation dialog; the adapter is
     * wrapped so an empty berth list shows the empty layout instead.
     */
    private void setupRecyclerView() {
        berthRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider divider = new RecyclerViewDivider(getActivity(),
                0, 2, getResources()
                .getColor(R.color.navigation_divider_line_color));
        berthRecyclerView.addItemDecoration(divider);
        CommonAdapter<Berth> adapter = new CommonAdapter<Berth>(getActivity(), R.layout.choose_berth_list_item_layout, berths) {
            @Override
            protected void bindItem(ViewHolder
                                            holder, Berth
                                            item, int position) {
                bindBerthItem(holder, item);
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rows index berths directly, so a tap after updateParkingInfo confirms a berth of
                // the new park.
                confirmBerth(berths.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        EmptyWrapper<Berth> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_berth_choose_list);
        berthRecyclerView.setAdapter(emptyWrapper);
    }

    /**
     * Picks state text, colour and icon from the berth status: 0 is free, 1 is occupied, and any
     * other non-null value, such as 2, shows as waiting for registration.
     */
    private void bindBerthItem(ViewHolder holder, Berth item) {
        holder.setText(R.id.berth_number, item.getBerthNo());
        // A null status is logged and the status text and icon are cleared.
        if (item.getBerthStatus() == null) {
            PLog.e(" berth number :" + item.getBerthNo() + ",status is null !");
            holder.setText(R.id.berth_state_tv, "");
            holder.setImageResource(R.id.berth_state_img, 0);
        } else if (item.getBerthStatus().intValue() == 0) {
            holder.setTextColor(R.id.berth_state_tv, getResources().getColor(R.color.berth_free));
            holder.setText(R.id.berth_state_tv, getString(R.string.berth_free));
            holder.setImageResource(R.id.berth_state_img, R.drawable.berth_free);
        } else if (item.getBerthStatus().intValue() == 1)  {
            holder.setTextColor(R.id.berth_state_tv, getResources().getColor(R.color.berth_occupy));
            holder.setText(R.id.berth_state_tv, getString(R.string.berth_occupy));
            holder.setImageResource(R.id.berth_state_img, R.drawable.berth_occupy);
        } else {
            holder.setTextColor(R.id.berth_state_tv, getResources().getColor(R.color.berth_wait_regist));
            holder.setText(R.id.berth_state_tv, getString(R.string.berth_wait_register));
            holder.setImageResource(R.id.berth_state_img, R.drawable.berth_wait_regist);
        }
    }

    @Override
    public ChooseBerthPresenter createPresenter() {
        return new ChooseBerthPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    /**
     * Called from the presenter's locating thread; overwrites the coordinates first put in by
     * ParkingRegistByLocateFragment.
     */
    @Override
    public void saveLatLng(LatLng latLng) {
        args.putParcelable("latlng", latLng);
    }

    /**
     * Applies the park returned by ChooseParkingActivity, read from the bundle extra under
     * parking_info; a missing bundle or park leaves the screen unchanged.
     */
    public void updateParkingInfo(Intent data) {
        Bundle bundle = data.getBundleExtra("bundle");
        if (bundle != null) {
            ParkingInfo mParkingInfo = (ParkingInfo) bundle.getSerializable("parking_info");
            if (mParkingInfo != null) {
                parkingNameTv.setText(mParkingInfo.getParkingName());
                berths.clear();
                // The chosen park replaces the list, the park name and the park confirmBerth
                // sends on.
                parkingInfo = mParkingInfo;
                berths.addAll(mParkingInfo.getBerths());
                berthRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the user to confirm the tapped berth number; on confirm it starts the registration
     * screen with the current park, which updateParkingInfo may have replaced, and the berth,
     * under the keys that activity's onNewIntent reads.
     */
    public void confirmBerth(final Berth item) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
        dialog.setContent(getString(R.string.hint_berth_number, item.getBerthNo()));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                if (isConfirmed) {
                    Intent intent = new Intent(getActivity(), ParkingRegistByLocateActivity.class);
                    intent.putExtra("parking_info", parkingInfo);
                    intent.putExtra("berth_info", item);
                    startActivity(intent);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Called from the locating thread; the city is stored under locate_city for the next
     * park-choice launch.
     */
    @Override
    public void saveLocateCity(String city) {
        args.putString("locate_city", city);
    }

    /**
     * Requires arguments holding a parking_info park; a missing type reads as false, which locks
     * the park choice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        berths = new ArrayList<>();
        args = getArguments();
        parkingInfo = (ParkingInfo) args.getSerializable("parking_info");
        canChangeParking = args.getBoolean("type");
        berths.addAll(parkingInfo.getBerths());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_berth, container, false);

        parkingNameTv = rootView.findViewById(R.id.parking_name_tv);
        parkingNameTv.setText(parkingInfo.getParkingName());
        LinearLayout parkingNameLl = rootView.findViewById(R.id.parking_name_ll);
        // Started through the activity with request code 100, so
        // ChooseBerthActivity.onActivityResult receives the reply and calls updateParkingInfo.
        parkingNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseParkingActivity.class);
                intent.putExtra("bundle", args);
                getActivity().startActivityForResult(intent, 100);
            }
        });
        ImageView nextImg = rootView.findViewById(R.id.next_img);
        // INVISIBLE keeps the arrow's space, so the park name row does not shift when switching is
        // locked.
        if (canChangeParking) {
            nextImg.setVisibility(View.VISIBLE);
            parkingNameLl.setClickable(true);
        } else {
            parkingNameLl.setClickable(false);
            nextImg.setVisibility(View.INVISIBLE);
        }

        berthRecyclerView = rootView.findViewById(R.id.berth_list_recycler_view);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.parking));
    }
}
