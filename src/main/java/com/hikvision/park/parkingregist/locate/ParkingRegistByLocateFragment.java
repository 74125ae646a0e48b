/*
 * Lets the user confirm a plate, find the nearest park from the current location, pick a berth
 * there and register the car on it. The plate starts from the session and can be changed through
 * PlateListFragment. The park search runs in the presenter, which opens ChooseBerthActivity. The
 * chosen park and berth come back through the activity's onNewIntent into showBerthInfo. The
 * register button stays disabled until both park and berth are set, and a repeated-berth reply
 * asks once more before sending again with type 1.
 */
package com.hikvision.park.parkingregist.locate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.parkingregist.locate.chooseberth.ChooseBerthActivity;
import com.hikvision.park.parkingregist.locate.searchparking.SearchParkingActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.list.PlateListFragment;

import java.util.List;

/**
 * 定位登记页面
 */
public class ParkingRegistByLocateFragment extends
        BaseMvpFragment<ParkingRegistByLocatePresenter> implements ParkingRegistByLocateView,
        PlateListFragment.OnPlateSelectedListener {

    private TextView plateNumberTv;
    /**
     * Plate sent with the registration; seeded from the session in onCreate, then overwritten by
     * onPlateSelected.
     */
    private String plateNo;
    private int plateColor;
    private Button enterCarBtn;
    private TextView chooseBerthTv;
    private LinearLayout parkingBerthLl;
    private TextView parkingNameTv;
    private TextView berthNoTv;
    /**
     * Park and berth chosen in ChooseBerthFragment; both stay null until showBerthInfo runs, and
     * onCreateView rebuilds the berth area from them.
     */
    private Berth berth;
    private ParkingInfo parkingInfo;

    @Override
    public ParkingRegistByLocatePresenter createPresenter() {
        return new ParkingRegistByLocatePresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    /**
     * Stores the chosen park and berth and swaps the choose-berth hint for the park name and berth
     * number, enabling registration; it writes to the views directly, so onCreateView must have
     * run first.
     */
    public void showBerthInfo(ParkingInfo parkingInfo, Berth berth) {
        this.parkingInfo = parkingInfo;
        this.berth = berth;
        chooseBerthTv.setVisibility(View.GONE);
        parkingBerthLl.setVisibility(View.VISIBLE);
        parkingNameTv.setText(parkingInfo.getParkingName());
        berthNoTv.setText(this.berth.getBerthNo());
        enterCarBtn.setEnabled(true);
    }

    /**
     * Only stores the plate; the text view picks it up when this fragment's view is rebuilt on
     * returning from the plate list, since onCreateView sets it from plateNo.
     */
    @Override
    public void onPlateSelected(String plateNo, Integer plateColor) {
        this.plateNo = plateNo;
        this.plateColor = plateColor;
    }

    /**
     * Only the first park of the list is passed on, together with the search point and type true,
     * which ChooseBerthFragment reads as permission to switch parks.
     */
    @Override
    public void navigateToChooseBerth(List<ParkingInfo> nearestParkingArray, LatLng searchLatLng) {
        Intent intent = new Intent(getActivity(), ChooseBerthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking_info", nearestParkingArray.get(0));
        bundle.putParcelable("latlng", searchLatLng);
        bundle.putBoolean("type", true);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showRegistSuccess() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.register_parking_success), true);
        getActivity().finish();
    }

    /**
     * Shown when the registration reply's occupy flag is not 1; confirming sends the same berth,
     * plate and park again with registration type 1 instead of 0.
     */
    @Override
    public void showRepeatBerthDialog(String berthNo) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(R.string.choose_repeat), getString(R.string.confirm));
        confirmDialog.setContent(getString(R.string.confirm_berth_num_format, berthNo));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                if (isConfirmed) {
                    presenter.registParking(berth.getBerthNo(), plateNo, plateColor, parkingInfo.getParkId(), 1);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Seeds the plate before the view exists; without a session plate the text is empty and the
     * colour is -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (session.hasPlate()) {
            PlateInfo plateInfo = session.getPlateInfo();
            plateNo = plateInfo.getPlateNo();
            plateColor = plateInfo.getPlateColor();
        } else {
            plateNo = "";
            plateColor = -1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parking_regist_by_locate, container, false);
        //车牌显示
        plateNumberTv = rootView.findViewById(R.id.opertion_plate_number);
        plateNumberTv.setText(plateNo);

        //按键点击
        enterCarBtn = rootView.findViewById(R.id.enter_car);
        enterCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First attempt uses registration type 0; the button is enabled only once park and
                // berth are both set, so neither is null here.
                presenter.registParking(berth.getBerthNo(), plateNo, plateColor, parkingInfo.getParkId(), 0);
            }
        });
        //选择停车场
        RelativeLayout chooseParkingAddress = rootView.findViewById(R.id.choose_parking_address);
        chooseParkingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever location the presenter gathered since it attached;
                // searchNearbyParks handles the case of none.
                presenter.searchNearbyParks();
            }
        });
        //选择车牌
        RelativeLayout choosePlate = rootView.findViewById(R.id.choose_plate_number_rl);
        choosePlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's manager so the plate list replaces this fragment in
                // ui_container; the back stack entry brings this fragment back on Back with a new
                // view built by this method.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                PlateListFragment plateListFragment = new PlateListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("choose_mode", true);
                plateListFragment.setArguments(bundle);
                plateListFragment.setOnPlateSelectedListener(ParkingRegistByLocateFragment.this);
                transaction.replace(R.id.ui_container, plateListFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Starts in the hint state; the block below then applies any stored park and berth.
        chooseBerthTv = rootView.findViewById(R.id.choose_berth_tv);
        chooseBerthTv.setVisibility(View.VISIBLE);
        parkingBerthLl = rootView.findViewById(R.id.parking_berth_ll);
        parkingBerthLl.setVisibility(View.GONE);
        parkingNameTv = rootView.findViewById(R.id.parking_name_tv);
        berthNoTv = rootView.findViewById(R.id.berth_no_tv);


        // Restores the berth area from the fields, which outlive the view while the plate list is
        // shown; e.g. after a berth was chosen and the plate list closed, the park name and berth
        // number reappear and registration stays enabled.
        if (parkingInfo == null || berth == null) {
            this.chooseBerthTv.setVisibility(View.VISIBLE);
            this.parkingBerthLl.setVisibility(View.GONE);
            this.enterCarBtn.setEnabled(false);
        } else {
            this.chooseBerthTv.setVisibility(View.GONE);
            this.parkingBerthLl.setVisibility(View.VISIBLE);
            this.enterCarBtn.setEnabled(true);
            this.parkingNameTv.setText(this.parkingInfo.getParkingName());
            this.berthNoTv.setText(this.berth.getBerthNo());
        }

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
        // Set on every resume, including the return from the plate list.
        setToolbarTitle(getString(R.string.parking_confirmation));
    }

    @Override
    public void showNearbyParksNullDialog(String locateCity) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setButtonTexts(getString(R.string.close), getString(R.string.go_search));
        dialog.setContent(getString(R.string.nearby_parks_null));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                if (isConfirmed) {
                    Intent intent = new Intent(getActivity(), SearchParkingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("locate_city", locateCity);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
}
