/*
 * Drives manual registration of a car into a berth: the user types a berth number, picks a plate
 * and confirms, and each step goes to ParkingRegistPresenter, which answers through the
 * ParkingRegistView methods. A berth number of full length queries the parking lots. One match
 * shows that lot, several lead to a choice screen (request code 1001), and none clears the input.
 * The plate comes from the session, from the plate list screen (request code 1002) or from
 * onPlateSelected. plateNo, plateColor and parkId are shared state: the code enables the enter
 * button only when both a plate and a park id are known, and any edit that leaves the berth short
 * nulls the park id and disables the button.
 */
package com.hikvision.park.parkingregist.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.BerthNumberEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.list.PlateListActivity;
import com.hikvision.park.user.vehicle.list.PlateListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入车位号登记页面
 */
public class ParkingRegistFragment extends BaseMvpFragment<ParkingRegistPresenter> implements
        ParkingRegistView, PlateListFragment.OnPlateSelectedListener {

    private TextView plateNumTv;
    private BerthNumberEditText berthNumberEdit;
    private RelativeLayout parkingInfoLayout;
    private Button enterCarButton;

    /**
     * An empty string means no plate is known; the enable checks test it with TextUtils.isEmpty.
     */
    private String plateNo;
    private Integer plateColor;
    /**
     * Null until a lot is resolved for the current berth number, and reset to null whenever the
     * berth number is no longer full length.
     */
    private Long parkId;

    /**
     * The berth text is captured when the dialog is built, so the number registered is the one
     * shown in the prompt. Confirming sends type 0, which marks a first attempt for the presenter.
     */
    private void showBerthConfirmDialog() {
        final String berthNumber = berthNumberEdit.getText().toString();
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(getString(R.string.register_berth_hint, berthNumber));

        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {
                    presenter.registCar(parkId, berthNumber, plateNo, plateColor, 0);
                }
            }
        });

        confirmDialog.show(getChildFragmentManager(), null);
    }

    /**
     * The request code 1001 routes the chosen lot to the parking branch of onActivityResult. An
     * ArrayList is passed because putSerializable needs a Serializable list.
     */
    private void startParkingInfoChoose(ArrayList<ParkingInfo> parkingInfoList) {
        Intent intent = new Intent(getActivity(), ParkingInfoChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking_info_list", parkingInfoList);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void showBerthNotExist() {
        // Clearing the field fires the text watcher with length 0, which disables the enter
        // button, hides the lot card and nulls parkId. The keyboard then reopens for a new entry.
        ToastUtils.showShortToast(getActivity(), R.string.berth_not_exist_and_input_again, false);
        berthNumberEdit.setText("");
        KeyBoardUtils.openKeyboard(berthNumberEdit);
    }

    @Override
    public ParkingRegistPresenter createPresenter() {
        return new ParkingRegistPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    /**
     * Updates the plate state and label only; the enter button's enabled state is left as it is.
     */
    @Override
    public void onPlateSelected(String plateNo, Integer plateColor) {
        this.plateNo = plateNo;
        this.plateColor = plateColor;
        plateNumTv.setText(this.plateNo);
    }

    /**
     * type is the nonzero result code of the first attempt. Confirming resends the same berth with
     * that code, so the presenter then shows the returned message and finishes. Declining does
     * nothing and leaves the field open for editing.
     */
    @Override
    public void showConfirmModifyBerth(String berthNumber, int type) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(R.string.to_modify), getString(R.string.confirm));
        confirmDialog.setContent(getString(R.string.confirm_berth_num_format, berthNumber));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {
                    presenter.registCar(parkId, berthNumber, plateNo, plateColor, type);
                }
            }
        });

        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showParkingInfo(ParkingInfo parkingInfo) {
        ((TextView) parkingInfoLayout.findViewById(R.id.parking_name_tv)).setText(
                parkingInfo.getParkingName());
        ((TextView) parkingInfoLayout.findViewById(R.id.parking_addr_tv)).setText(
                parkingInfo.getParkingAddr());

        parkingInfoLayout.setVisibility(View.VISIBLE);
        // Stores the lot whose card is now shown. The button is enabled only if a plate is already
        // known.
        parkId = parkingInfo.getParkId();
        if (!TextUtils.isEmpty(plateNo)) {
            enterCarButton.setEnabled(true);
        }
    }

    @Override
    public void onRegistSuccess() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.register_parking_success),
                true);
        getActivity().finish();
    }

    /**
     * Reached when the user taps the lot card to force the choice list and more than one lot
     * matches.
     */
    @Override
    public void showParkingChoices(List<ParkingInfo> parkingInfoList) {
        startParkingInfoChoose(new ArrayList<>(parkingInfoList));
    }

    /**
     * Handles the confirmed second attempt. An empty message falls back to the generic success
     * text, and the page finishes either way.
     */
    @Override
    public void showRegistResult(String message) {
        ToastUtils.showShortToast(getActivity(), TextUtils.isEmpty(message)
                ? getString(R.string.register_parking_success) : message, true);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or data-less results are ignored, so the earlier lot and plate stay in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1001) {
                ParkingInfo parkingInfo = (ParkingInfo) data.getSerializableExtra("parking_info");
                parkId = parkingInfo.getParkId();
                showParkingInfo(parkingInfo);
                if (!TextUtils.isEmpty(plateNo)) {
                    enterCarButton.setEnabled(true);
                }
            } else if (requestCode == 1002) {
                PlateInfo plateInfo = (PlateInfo) data.getSerializableExtra("plate_info");
                plateNo = plateInfo.getPlateNo();
                plateColor = plateInfo.getPlateColor();
                plateNumTv.setText(plateNo);
                if (this.parkId != null) {
                    this.enterCarButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts from the session's plate when there is one; otherwise the plate number is empty
        // and the colour is set to -1.
        if (session.hasPlate()) {
            PlateInfo plateInfo = session.getPlateInfo();
            this.plateNo = plateInfo.getPlateNo();
            this.plateColor = plateInfo.getPlateColor();
        } else {
            this.plateNo = "";
            this.plateColor = -1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_regist_by_input, container, false);
        plateNumTv = view.findViewById(R.id.plate_num_tv);
        // TextUtils.isEmpty also covers a null plate number, so the label never receives null.
        plateNumTv.setText(TextUtils.isEmpty(plateNo) ? "" : plateNo);

        berthNumberEdit = view.findViewById(R.id.input_berth_number_et);
        berthNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any lowercase letter triggers an uppercase rewrite. For example, typing "a12"
                // becomes "A12", and the cursor is put back at its previous end, which stays valid
                // because the length does not change.
                Pattern pattern = Pattern.compile(".*[a-z]+.*");
                Matcher matcher = pattern.matcher(s);
                if (matcher.matches()) {
                    s = s.toString().toUpperCase();
                    int selection = berthNumberEdit.getSelectionEnd();
                    // The watcher is removed around setText; otherwise the rewrite would call this
                    // same callback again from inside itself.
                    berthNumberEdit.removeTextChangedListener(this);
                    berthNumberEdit.setText(s.toString().toUpperCase());
                    berthNumberEdit.setSelection(selection);
                    berthNumberEdit.addTextChangedListener(this);
                }
                // After a rewrite, s holds the uppercased string, so the length check and the
                // query use it. Reaching the field's required length closes the keyboard and
                // queries without forcing the choice list; any other length clears the lot state.
                if (s.length() == berthNumberEdit.getRequiredLength()) {
                    KeyBoardUtils.closeKeyboard(berthNumberEdit);
                    presenter.queryParkingByBerth(s.toString(), false);
                } else {
                    enterCarButton.setEnabled(false);
                    parkingInfoLayout.setVisibility(View.GONE);
                    parkId = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyBoardUtils.openKeyboard(berthNumberEdit);

        parkingInfoLayout = view.findViewById(R.id.parking_info_rl);
        parkingInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lot card queries again with forceChoices true, so several matches go
                // straight to the choice screen instead of the confirmation dialog.
                presenter.queryParkingByBerth(berthNumberEdit.getText().toString(), true);
            }
        });

        enterCarButton = view.findViewById(R.id.enter_car);
        enterCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration always passes through a confirmation dialog first.
                showBerthConfirmDialog();
            }
        });

        ((RelativeLayout) view.findViewById(R.id.plate_info_layout)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlateListActivity.class);
                        Bundle bundle = new Bundle();
                        // choose_mode asks the plate list to return a selection; the result
                        // arrives with request code 1002.
                        bundle.putBoolean("choose_mode", true);
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 1002);
                    }
                });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard opened in onCreateView is closed whenever the page pauses.
        KeyBoardUtils.closeKeyboard(berthNumberEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.vehicle_register));
    }

    /**
     * Shown after the automatic query when several lots share the berth number. Confirming opens
     * the choice screen; declining clears the field, and the text watcher then resets the lot
     * state.
     */
    @Override
    public void showMultipleParkingMatch(final List<ParkingInfo> parkingInfoList) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(getString(R.string.berth_num_match_multiple_parking_tip));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {
                    startParkingInfoChoose(new ArrayList<>(parkingInfoList));
                } else {
                    berthNumberEdit.setText("");
                }
            }
        });

        confirmDialog.show(getChildFragmentManager(), null);
    }
}
