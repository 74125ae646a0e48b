/*
 * Shows one feedback record: the user's text, the reply if there is one, and the linked parking
 * bill. The record id comes from the fragment arguments in onCreate. needsRefresh asks
 * FeedbackRecordDetailPresenter to load the record, and the presenter calls back showFeedback.
 * showFeedback fills the views and reveals the scroll view that onCreateView hid, so no
 * half-filled screen is shown while loading.
 */
package com.hikvision.park.customerservice.reply.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.Feedback;
import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.widget.PlateNumTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * 反馈记录详情
 */
public class FeedbackRecordDetailFragment extends BaseMvpFragment<FeedbackRecordDetailPresenter>
        implements FeedbackRecordDetailView {

    @BindView(R.id.feedback_content_tv)
    TextView         mFeedbackContentTv;
    @BindView(R.id.park_in_time_tv)
    TextView         mParkInTimeTv;
    @BindView(R.id.park_state_tv)
    TextView         mParkStateTv;
    @BindView(R.id.plate_num_tv)
    PlateNumTextView mPlateNumTv;
    @BindView(R.id.park_name_tv)
    TextView         mParkNameTv;
    @BindView(R.id.park_total_time_tv)
    TextView         mParkTotalTimeTv;
    @BindView(R.id.fee_tv)
    TextView         mFeeTv;
    @BindView(R.id.associated_bill_layout)
    LinearLayout     mAssociatedBillLayout;
    @BindView(R.id.reply_content_tv)
    TextView         mReplyContentTv;
    @BindView(R.id.reply_title_tv)
    TextView         mReplyTitleTv;
    @BindView(R.id.root_sv)
    ScrollView       mRootSv;

    /**
     * Stays 0 when no arguments were set.
     */
    private long recordId;
    private Unbinder unbinder;

    /**
     * Starts a load on every call, then returns false.
     */
    @Override
    public boolean needsRefresh() {
        presenter.loadFeedback(recordId);
        return false;
    }

    @Override
    public FeedbackRecordDetailPresenter createPresenter() {
        return new FeedbackRecordDetailPresenter();
    }

    @Override
    public void showFeedback(Feedback feedback) {
        mFeedbackContentTv.setText(feedback.getFeedback());
        // An empty or null reply hides both the reply title and the reply body.
        if (TextUtils.isEmpty(feedback.getReply())) {
            mReplyTitleTv.setVisibility(View.GONE);
            mReplyContentTv.setVisibility(View.GONE);
        } else {
            mReplyContentTv.setText(feedback.getReply());
            mReplyTitleTv.setVisibility(View.VISIBLE);
            mReplyContentTv.setVisibility(View.VISIBLE);
        }
        ParkRecordInfo billInfo = feedback.getBillInfo();
        // Without a bill, the whole associated bill section is hidden.
        if (billInfo != null) {
            mParkInTimeTv.setText(billInfo.getParkStartTime());
            mPlateNumTv.setText(billInfo.getPlateNo());
            mParkNameTv.setText(billInfo.getParkingName());
            mParkTotalTimeTv.setText(getString(R.string.park_time_colon, billInfo.getParkPeriodTime()));

            // The park state label is hidden in every case where a bill exists.
            mParkStateTv.setVisibility(View.GONE);
            // Park state 1 hides duration and fee, leaving entry time, plate and park name.
            if (billInfo.getParkState() == 1) {
                mParkTotalTimeTv.setVisibility(View.GONE);
                mFeeTv.setVisibility(View.GONE);
            } else {
                // Fee cases: null shows empty text, 0 shows the free string, and any other value,
                // e.g. 500, shows rmb_sign followed by AmountUtils.fen2yuan(500).
                Integer fee = billInfo.getShouldPayTotal();
                String yuanStr = "";
                if (fee == null) {
                    yuanStr = "";
                } else if (fee == 0) {
                    yuanStr = getString(R.string.free);
                } else {
                    yuanStr = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(fee);
                }
                mFeeTv.setText(yuanStr);
                mParkTotalTimeTv.setText(getString(R.string.park_time_colon, billInfo.getParkPeriodTime()));

                // Both are set VISIBLE explicitly because an earlier showFeedback with park state
                // 1 may have hidden them.
                mParkTotalTimeTv.setVisibility(View.VISIBLE);

                mFeeTv.setVisibility(View.VISIBLE);
            }
            mAssociatedBillLayout.setVisibility(View.VISIBLE);
        } else {
            mAssociatedBillLayout.setVisibility(View.GONE);
        }
        // Reveals the content hidden in onCreateView once the data is in place.
        mRootSv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // getLong returns 0 if the key is absent.
            recordId = extras.getLong("record_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_record_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Kept hidden until showFeedback fills the views.
        mRootSv.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.feedback_detail));
    }

}
