/*
 * Shows one bill complaint's details and lets the user call customer service. needsRefresh reads
 * park_id and unique_id from the arguments and asks the presenter to load; the presenter answers
 * through showComplainInfo or showComplainContentNull. Tapping the call row gets the service
 * number from the presenter or from the phone field, opens a confirm dialog, and on confirmation a
 * permission check leads to callPhone or to showPermissionDialog. The phone field is shared by the
 * call dialog, the click handler and the permission result.
 */
package com.hikvision.park.park.complain;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.BillComplainInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

/**
 * 投诉详情界面
 */
public class ComplainDetailFragment extends BaseMvpFragment<ComplainDetailPresenter>
        implements ComplainDetailView {

    @BindView(R.id.complain_state_title_tv)
    TextView mComplainStateTitleTv;
    @BindView(R.id.complain_state_content_tv)
    TextView mComplainStateContentTv;
    @BindView(R.id.complain_info_tv)
    TextView mComplainInfoTv;
    @BindView(R.id.complain_type_tv)
    TextView mComplainTypeTv;
    @BindView(R.id.complain_parking_start_tv)
    TextView mComplainParkingStartTv;
    @BindView(R.id.complain_parking_leave_tv)
    TextView mComplainParkingLeaveTv;
    @BindView(R.id.complain_reason_tv)
    TextView mComplainReasonTv;
    @BindView(R.id.complain_reason_layout)
    LinearLayout mComplainReasonLayout;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.complain_state_img)
    ImageView mComplainStateImg;
    @BindView(R.id.call_tip)
    TextView mCallTip;
    /**
     * Set in onCreateView and released in onDestroyView; the binding throws if it is unbound a
     * second time.
     */
    Unbinder unbinder;
    /**
     * Holds only the settings prompt from showPermissionDialog so a later prompt can dismiss it;
     * the call confirmation from showCallDialog is not kept here.
     */
    private ConfirmDialog callDialog;
    /**
     * Number last shown in the call dialog; onViewClicked reuses it to skip the presenter and
     * onRequestPermissionsResult dials it.
     */
    private String phone;

    @Override
    public ComplainDetailPresenter createPresenter() {
        return new ComplainDetailPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Without arguments nothing is requested and the root layout stays hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing park_id falls back to 0 and a missing unique_id passes null; the long is
            // boxed into the presenter's Long parameter.
            long parkId = bundle.getLong("park_id", 0);
            String uniqueId = bundle.getString("unique_id");
            presenter.loadComplainDetail(uniqueId, parkId);
        } else {
            PLog.e("bundle in null!");
        }
        return false;
    }

    @Override
    public void showComplainInfo(BillComplainInfo billComplainInfo) {
        // Reveals the layout hidden in onCreateView now that data has arrived.
        mRootLayout.setVisibility(View.VISIBLE);
        mComplainStateContentTv.setText(billComplainInfo.getComplainDesc());
        // Status 1 is the in-progress state; every other status is drawn as finished, and 3 picks
        // the denial title. Example: status 3 gives the finish icon, a blue title reading
        // complain_denial and black info text.
        boolean isComplaining = (billComplainInfo.getComplainStatus() == 1);
        if (isComplaining) {
            mComplainStateImg.setImageResource(R.drawable.ic_complaining);
            mComplainStateTitleTv.setTextColor(getResources().getColor(
                    com.hikvision.common.R.color.txt_black_color));
            mComplainStateTitleTv.setText(R.string.complaining);
            mComplainInfoTv.setTextColor(getResources().getColor(R.color.light_blue));
        } else {
            mComplainStateImg.setImageResource(R.drawable.ic_complain_finish);
            mComplainStateTitleTv.setTextColor(getResources().getColor(R.color.light_blue));
            mComplainStateTitleTv.setText(
                    billComplainInfo.getComplainStatus() == 3 ? R.string.complain_denial
                            : R.string.complain_finish);
            mComplainInfoTv.setTextColor(getResources().getColor(
                    com.hikvision.common.R.color.txt_black_color));
        }
        // Status 4 replaces the type line with the platform-handled text and hides both time rows
        // and the reason block; since 4 is not 1, the header still shows as finished.
        if (billComplainInfo.getComplainStatus() == 4) {
            mComplainTypeTv.setText(R.string.handle_by_platform);
            mComplainParkingStartTv.setVisibility(View.GONE);
            mComplainParkingLeaveTv.setVisibility(View.GONE);
            mComplainReasonLayout.setVisibility(View.GONE);
        } else {
            // Type 1 is labelled a time complaint; any other type is labelled no-parking.
            mComplainTypeTv.setText(getString(R.string.complain_type)
                    + getString(
                    billComplainInfo.getComplainType() == 1 ? R.string.time_complain
                            : R.string.no_parking
            ));
            // Time rows appear only for type 1, each only when its string is non-empty; a start
            // time with an empty end time shows just the start row.
            if (billComplainInfo.getComplainType() == 1) {
                if (!TextUtils.isEmpty(billComplainInfo.getParkStartTime())) {
                    mComplainParkingStartTv.setVisibility(View.VISIBLE);
                    mComplainParkingStartTv.setText(
                            getString(R.string.complain_start_time,
                                    billComplainInfo.getParkStartTime()));
                } else {
                    mComplainParkingStartTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(billComplainInfo.getParkEndTime())) {
                    mComplainParkingLeaveTv.setVisibility(View.VISIBLE);
                    mComplainParkingLeaveTv.setText(
                            getString(R.string.complain_leave_time,
                                    billComplainInfo.getParkEndTime()));
                } else {
                    mComplainParkingLeaveTv.setVisibility(View.GONE);
                }
            } else {
                mComplainParkingStartTv.setVisibility(View.GONE);
                mComplainParkingLeaveTv.setVisibility(View.GONE);
            }

            // Null or empty content hides the whole reason block rather than showing an empty
            // reason.
            if (!TextUtils.isEmpty(billComplainInfo.getComplainContent())) {
                mComplainReasonLayout.setVisibility(View.VISIBLE);
                mComplainReasonTv.setText(billComplainInfo.getComplainContent());
            } else {
                mComplainReasonLayout.setVisibility(View.GONE);
            }
        }
        // The tip follows the same status 1 test as the header, so only in-progress complaints
        // suggest waiting.
        mCallTip.setText(isComplaining ? R.string.call_customer_service_number_or_continue_waiting
                : R.string.call_customer_service_number_if_not_satisfied_with_complain_result);
    }

    @Override
    public void showCallDialog(String phoneNumber) {
        // Stored before the dialog opens so later taps and the permission result use this number.
        this.phone = phoneNumber;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.call));
        confirmDialog.setContent(phoneNumber);
        // The listener carries its own copy of the number, while onRequestPermissionsResult reads
        // the phone field.
        confirmDialog.setOnConfirmListener(
                new CallConfirmListener(this, phoneNumber)
        );
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showServicePhoneNotConfigured() {
        ToastUtils.showShortToast(getActivity(), R.string.customer_service_phone_not_config, false);
    }

    /**
     * 显示需要拨打电话权限的对话框
     */
    final void showPermissionDialog() {
        // A still-visible earlier prompt is dismissed first so two prompts never stack.
        if (callDialog != null && !callDialog.isHidden()) {
            callDialog.dismiss();
        }
        callDialog = new ConfirmDialog();
        callDialog.setContent(
                getString(R.string.open_call_phone_permission));
        callDialog.setButtonTexts(getString(R.string.cancel),
                getString(R.string.open_permission));
        callDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    // Cancel only closes the dialog; confirm sends the user to the app's
                    // permission settings.
                    new OpenPermissionSettingHelper().openPermissionSetting(getActivity());
                }
            }
        });
        callDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 拨打电话
     */
    final void callPhone(String phoneNumber) {
        // A null or empty number is ignored silently.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission, which is why
        // callers reach this only after a permission check.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_complain_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Kept hidden until showComplainInfo runs, so empty placeholder fields are not seen while
        // loading.
        mRootLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showComplainContentNull() {
        ToastUtils.showShortToast(getContext(), R.string.complain_content_null, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads only the first result, so this assumes a single requested permission; an empty
        // grantResults array means the request was interrupted and is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Granted dials the number stored by showCallDialog; a denial reopens the settings prompt.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(phone);
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is restored when returning to this screen.
        setToolbarTitle(getString(R.string.complain_detail));
    }

    @OnClick(R.id.call_customer_service_number_layout)
    public void onViewClicked() {
        // With no stored number the presenter supplies one, from its own cache or the server;
        // otherwise the dialog reopens directly.
        if (TextUtils.isEmpty(phone)) {
            presenter.loadServicePhone();
        } else {
            showCallDialog(phone);
        }
    }
}
