/*
 * Lets the user pick a parking record and type feedback text about it, then submits both through
 * the presenter. Choosing a bill opens BillChooseListActivity for a result, and the returned
 * record fills the associated-bill area, which stays hidden until then. Each text change and each
 * chosen bill re-checks the submit button, which is enabled only when the text is non-empty and a
 * bill is set. A successful submit shows a toast and goes back.
 */
package com.hikvision.park.customerservice.bill.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.PlateNumTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.customerservice.bill.chooselist.BillChooseListActivity;
import com.hikvision.park.taiyuan.R;

/**
 * 停车账单反馈Fragment
 */
public class BillFeedbackFragment extends BaseMvpFragment<BillFeedbackPresenter>
        implements BillFeedbackView {

    private Unbinder unbinder;
    @BindView(R.id.input_len_tv)
    TextView mInputLenTv;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.park_in_time_tv)
    TextView mParkInTimeTv;
    @BindView(R.id.plate_num_tv)
    PlateNumTextView mPlateNumTv;
    @BindView(R.id.park_name_tv)
    TextView mParkNameTv;
    @BindView(R.id.park_total_time_tv)
    TextView mParkTotalTimeTv;
    @BindView(R.id.fee_tv)
    TextView mFeeTv;
    @BindView(R.id.park_state_tv)
    TextView mParkStateTv;
    private LinearLayout associatedBillLayout;
    /**
     * Set only from the choose-list result and null until a bill is chosen.
     */
    private ParkRecordInfo billInfo;
    /**
     * Latest text of content_et, updated on every change; it is null before the first change.
     */
    private String content;

    @Override
    public BillFeedbackPresenter createPresenter() {
        return new BillFeedbackPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onFeedbackSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.feedback_success, true);
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 256 is the request code sent by onChooseBillButtonClicked; results with other codes
            // are ignored, as are cancelled results and results without data.
            if (requestCode == 256) {
                billInfo = (ParkRecordInfo) data.getSerializableExtra("bill_info");
                bindBillInfo();
                updateSubmitEnabled();
            }
        }
    }

    @OnClick(R.id.choose_bill_btn)
    public void onChooseBillButtonClicked() {
        Intent intent = new Intent(getActivity(),
                BillChooseListActivity.class);
        // Type 2 makes the list show the constraint description footer.
        intent.putExtra("request_type", 2);
        startActivityForResult(intent, 256);
    }

    @OnTextChanged(R.id.content_et)
    public void onContentEtTextChanged(CharSequence text) {
        content =  text.toString();
        String inputCountStr = getString(R.string.input_count_format, text.length());
        CharSequence spanString;
        // Below 100 characters the count shows plainly; at 100 or more, the span from 0 to 3 of
        // the count text is coloured red, for example for a 120-character entry.
        if (text.length() < 100) {
            spanString = inputCountStr;
        } else {
            spanString = SpanStringUtils.getColorSpanStr(inputCountStr, getResources().getColor(R.color.red_warning),
                    0, 3);
        }
        mInputLenTv.setText(spanString);
        updateSubmitEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback_for_bill, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        associatedBillLayout = (LinearLayout) rootView.findViewById(R.id
                .associated_bill_layout);
        // Hidden until bindBillInfo has a record to show.
        associatedBillLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.bill_feedback));
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClicked() {
        // The button is disabled unless content is non-empty and billInfo is set, so both values
        // reach the presenter filled.
        presenter.submitFeedback(content, billInfo);
    }

    /**
     * Shows the chosen record in the associated-bill area with the same state 1 and fee rules as
     * the choose list, but always hides the state label.
     */
    private void bindBillInfo() {
        if (billInfo == null) {
            return;
        }

        mParkInTimeTv.setText(billInfo.getParkStartTime());
        mPlateNumTv.setText(billInfo.getPlateNo());
        mParkNameTv.setText(billInfo.getParkingName());
        mParkTotalTimeTv.setText(getString(R.string.park_time_colon, billInfo
                .getParkPeriodTime()));
        mParkStateTv.setVisibility(View.GONE);

        int parkState = billInfo.getParkState();
        if (parkState == 1) {
            mParkTotalTimeTv.setVisibility(View.GONE);
            mFeeTv.setVisibility(View.GONE);
        } else {
            Integer totalFee = billInfo.getShouldPayTotal();
            String feeStr;
            if (totalFee == null) {
                feeStr = "";
            } else if (totalFee == 0){
                feeStr = getString(R.string.free);
            } else {
                feeStr = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(totalFee);
            }
            mFeeTv.setText(feeStr);
            mParkTotalTimeTv.setText(getString(R.string
                    .park_time_colon, billInfo.getParkPeriodTime()));
            mParkTotalTimeTv.setVisibility(View.VISIBLE);
            mFeeTv.setVisibility(View.VISIBLE);
        }
        // 显示账单信息区域
        associatedBillLayout.setVisibility(View.VISIBLE);
    }

    private void updateSubmitEnabled() {
        // Called after both text changes and bill selection, because either one can complete or
        // break the requirement.
        if (TextUtils.isEmpty(content) || billInfo == null) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }
}
