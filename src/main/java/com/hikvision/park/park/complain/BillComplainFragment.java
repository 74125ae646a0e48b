/*
 * Collects and submits a complaint about one bill. onCreate reads unique_id, park_id and
 * tip_content, and the form starts hidden. needsRefresh initialises the presenter with the bill
 * ids, which leads either to showComplainable, revealing the form preset to the time type, or to
 * showNotComplainable, which toasts and closes. submit requires a reason, then sends type 1 with
 * the two times or type 2 with empty times. onComplainSubmitted toasts and closes.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.BillComplainInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * Form for complaining about one bill: the type (1 parking time, 2 did not park), the parking
 * times for a time complaint, and the reason.
 */
public class BillComplainFragment extends BaseMvpFragment<ComplainSubmitPresenter>
        implements ComplainSubmitView {

    private LinearLayout rootLayout;
    private RadioGroup complainTypeRg;
    private LinearLayout complainTimeLayout;
    private EditText startTimeEt;
    private EditText endTimeEt;
    private EditText contentEt;
    private String uniqueId;
    /**
     * Stays 0 when the arguments carry no "park_id".
     */
    private long parkId;
    private String tipContent;

    @Override
    public ComplainSubmitPresenter createPresenter() {
        return new ComplainSubmitPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uniqueId = bundle.getString("unique_id");
            parkId = bundle.getLong("park_id");
            tipContent = bundle.getString("tip_content");
        }
    }

    @Override
    public boolean needsRefresh() {
        // Receives the ids read in onCreate, which are null and 0 if the fragment had no
        // arguments.
        presenter.init(uniqueId, parkId);
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_complain, container, false);
        rootLayout = view.findViewById(R.id.root_layout);
        // Hidden until showComplainable confirms the bill accepts a complaint, so the form never
        // shows for a bill that is rejected.
        rootLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tip_content_tv)).setText(tipContent);
        complainTimeLayout = view.findViewById(R.id.complain_time_layout);
        startTimeEt = view.findViewById(R.id.start_time_et);
        endTimeEt = view.findViewById(R.id.end_time_et);
        contentEt = view.findViewById(R.id.content_et);
        complainTypeRg = view.findViewById(R.id.complain_type_rg);
        // Any checked button other than no-parking shows the time fields. This includes the time
        // button that showComplainable checks.
        complainTypeRg.setOnCheckedChangeListener((group, checkedId) ->
                complainTimeLayout.setVisibility(checkedId == R.id.no_parking_rb ? View.GONE : View.VISIBLE));
        Button submitBtn = view.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.btn_label_bill_complain_btn));
    }

    private void submit() {
        String reason = contentEt.getText().toString().trim();
        // Only the reason is required. For a type 1 complaint the times are sent as typed, even
        // when empty.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showShortToast(getActivity(), R.string.complain_content_null, false);
            return;
        }
        if (complainTypeRg.getCheckedRadioButtonId() == R.id.time_complain_rb) {
            presenter.submitComplain(1, reason, startTimeEt.getText().toString().trim(),
                    endTimeEt.getText().toString().trim());
        } else {
            // Any state other than the time button, including no button checked, sends type 2 with
            // empty times.
            presenter.submitComplain(2, reason, "", "");
        }
    }

    @Override
    public void showComplainable(BillComplainInfo billComplainInfo) {
        rootLayout.setVisibility(View.VISIBLE);
        // Checking the time button fires the listener set in onCreateView, which makes the time
        // fields visible.
        complainTypeRg.check(R.id.time_complain_rb);
        startTimeEt.setText(billComplainInfo.getParkStartTime());
        endTimeEt.setText(billComplainInfo.getParkEndTime());
    }

    @Override
    public void showNotComplainable() {
        ToastUtils.showShortToast(getActivity(), R.string.bill_can_not_complain, false);
        getActivity().finish();
    }

    @Override
    public void onComplainSubmitted() {
        ToastUtils.showShortToast(getActivity(), R.string.complain_submit_success, true);
        getActivity().finish();
    }
}
