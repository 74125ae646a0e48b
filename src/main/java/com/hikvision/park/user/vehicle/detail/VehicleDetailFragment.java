/*
 * Shows one plate's number, audit status and balance auto-deduction switch, and offers deletion,
 * the audit flow and the deduction-order screen. needsRefresh asks VehicleDetailPresenter to load,
 * and showVehicleInfo fills the views, records the audit status and sets loaded, which gates the
 * switch and the delete item. The switch's on/off state lives in the image view's tag as 1 or 0.
 * showVehicleInfo and showDeductionEnabled/Disabled write it, and the click handler reads it.
 * Audit, toggle and delete actions go through the presenter.
 */
package com.hikvision.park.user.vehicle.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.VehicleInfo;
import com.cloud.api.UserSession;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.certification.PlateCertificationActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortActivity;
import com.hikvision.park.user.vehicle.detail.auditinfo.AuditInfoActivity;

public class VehicleDetailFragment extends BaseMvpFragment<VehicleDetailPresenter> implements VehicleDetailView {
    @BindView(R.id.plate_num_tv)
    AutoScalingTextView mPlateNumTv;
    @BindView(R.id.audit_status_tv)
    TextView mAuditStatusTv;
    @BindView(R.id.balance_auto_deduction_layout)
    RelativeLayout mBalanceAutoDeductionLayout;
    @BindView(R.id.balance_deduction_chk_img)
    ImageView mBalanceDeductionChkImg;
    @BindView(R.id.balance_deduction_notice_img)
    ImageView mBalanceDeductionNoticeIv;
    @BindView(R.id.third_auto_deduction_sort_layout)
    LinearLayout mThirdAutoDeductionSortLayout;

    Unbinder unbinder;

    /**
     * False until vehicle info arrives, so toggling and deleting do nothing on an empty page.
     */
    private boolean loaded = false;
    private int plateId;
    /**
     * Audit code: 1, 2 and 3 are shown as passed, waiting and refused, 4 leads to certification,
     * and 0 shows no text.
     */
    private int auditStatus;

    @Override
    public void showDeductionEnabled() {
        mBalanceDeductionChkImg.setImageResource(R.drawable.chk_on);
        // Tag 1 tells onDeductionChkImgClicked the switch is on.
        mBalanceDeductionChkImg.setTag(1);
    }

    @Override
    public VehicleDetailPresenter createPresenter() {
        return new VehicleDetailPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // The result arrives in showVehicleInfo.
        presenter.loadVehicleInfo(Integer.valueOf(plateId));
        return false;
    }

    @Override
    public void showAuditStatus(int status) {
        Bundle bundle = presenter.buildVehicleBundle();
        // For any status other than 1, 2 or 3, the bundle is built but nothing opens.
        if (status != 1 && status != 2 && status != 3) {
            return;
        }
        Intent intent = new Intent(getActivity(), AuditInfoActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showVehicleInfo(VehicleInfo vehicleInfo) {
        AppConfigInfo appConfigInfo = UserSession.getInstance(getActivity()).getAppConfigInfo();
        // The balance row shows only when the config exists and both balance and deduction flags
        // are 1; otherwise it stays hidden and the tag is not set here.
        if (appConfigInfo != null && appConfigInfo.getBalanceEnable() == 1
                && appConfigInfo.getDeductionEnable() == 1) {
            // 当前是否开启余额自动缴费等状态 1：开启 0：关闭
            mBalanceDeductionChkImg.setImageResource(vehicleInfo.getPlateDeductionState() == 1 ? R.drawable.chk_on : R.drawable.chk_off);
            mBalanceDeductionChkImg.setTag(vehicleInfo.getPlateDeductionState() == 1 ? 1 : 0);
            mBalanceAutoDeductionLayout.setVisibility(View.VISIBLE);
        } else {
            mBalanceAutoDeductionLayout.setVisibility(View.GONE);
        }

        mPlateNumTv.setTextColor(PlateNumUtils.getPlateTextColor(getResources(),
                vehicleInfo.getPlateColor()));
        mPlateNumTv.setScalingText(PlateNumUtils.highlightPlateNumber(getResources(), vehicleInfo.getPlateNo()));
        mPlateNumTv.setBackgroundResource(PlateNumUtils.getPlateBackground(vehicleInfo.getPlateColor()));

        // From here on, the switch and the delete item respond.
        loaded = true;
        auditStatus = vehicleInfo.getAuditStatus();
        updateAuditStatusView();
    }

    @Override
    public void showDeductionError(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showDeductionDisabled() {
        mBalanceDeductionChkImg.setImageResource(R.drawable.chk_off);
        mBalanceDeductionChkImg.setTag(0);
    }

    private void updateAuditStatusView() {
        String statusTip = "";
        // Case 0 and any unlisted value leave the text empty and the colour unchanged; case 4
        // reuses the waiting colour.
        switch (auditStatus) {
            case 0:
                break;
            case 1:
                statusTip = getString(R.string.audit_passed);
                mAuditStatusTv.setTextColor(getResources().getColor(R.color.vehicle_detail_audit_passed));
                break;
            case 2:
                statusTip = getString(R.string.audit_waiting);
                mAuditStatusTv.setTextColor(getResources().getColor(R.color.vehicle_detail_audit_waiting));
                break;
            case 3:
                statusTip = getString(R.string.audit_refused);
                mAuditStatusTv.setTextColor(getResources().getColor(R.color.vehicle_detail_audit_refused));
                break;
            case 4:
                statusTip = getString(R.string.audit_uncommit);
                mAuditStatusTv.setTextColor(getResources().getColor(R.color.vehicle_detail_audit_waiting));
                break;
        }
        mAuditStatusTv.setText(statusTip);
    }

    @OnClick(R.id.audit_status_tv)
    public void onAuditInfoClicked() {
        // Status 4 goes straight to certification with the skip option hidden; any other status
        // asks the presenter to load audit info.
        if(auditStatus==4) {
            Intent intent = new Intent(getActivity(), PlateCertificationActivity.class);
            Bundle bundle = presenter.buildVehicleBundle();
            bundle.putBoolean("isShowSkip", false);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            presenter.loadAuditInfo(plateId);
        }
    }

    @OnClick(R.id.balance_deduction_chk_img)
    public void onDeductionChkImgClicked() {
        if (!loaded) {
            return;
        }
        // The tag holds 1 or 0. Turning off needs confirmation, so tag 1 opens the dialog and
        // toggles only on confirm, while tag 0 toggles at once.
        if ((int) mBalanceDeductionChkImg.getTag() == 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setContent(getString(R.string.confirm_to_disable_balance_deduction));
            confirmDialog.setSecondaryContent(getString(R.string.disable_balance_auto_deduction_result_tip));
            confirmDialog.setOnConfirmListener(confirm -> {
                if (confirm) {
                    presenter.toggleDeduction();
                }
            });
            confirmDialog.show(getChildFragmentManager(), null);
        } else {
            presenter.toggleDeduction();
        }
    }

    @OnClick(R.id.deduction_sort_tv)
    public void onDeductionSortTvClicked() {
        Intent intent = new Intent(getActivity(), DeductionSortActivity.class);
        // The sort screen reads this same plate_id key.
        intent.putExtra("plate_id", plateId);
        startActivity(intent);
    }

    @OnClick(R.id.balance_deduction_notice_img)
    public void onBalanceDeductionNoticeImgClicked() {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        // Opens the auto-deduction notice page from NoticeUrlHelper in CommonWebViewActivity with
        // its title.
        intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(Integer.valueOf(4), Long.valueOf(0L)));
        intent.putExtra("web_title", getString(R.string.explain_balance_auto_deduction));
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for the delete item.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            plateId = args.getInt("plate_id");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes items already in the menu before adding the delete menu.
        menu.clear();
        menuInflater.inflate(R.menu.delete_vehicle, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Hides the third-party deduction sort row when the UI config turns auto deduction off.
        if (!UiConfig.isAutoDeduction()) {
            mThirdAutoDeductionSortLayout.setVisibility(View.GONE);
        }

        // Hidden until showVehicleInfo checks the app config.
        mBalanceAutoDeductionLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.vehicle_delete_success, true);
        // After the toast, leaves the page through the activity's back handling.
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete item is consumed even before loading, but the dialog opens only once loaded.
        if (item.getItemId() == R.id.delete_vehicle) {
            if (loaded) {
                showDeleteConfirmDialog();
            }
            return true;
        }
        // Other items are not handled here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.vehicle_info));
    }

    /**
     * 显示删除车牌确认对话框
     */
    private void showDeleteConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(getString(R.string.confirm_to_delete_vehicle));
        // Deletion runs only when the user confirms.
        confirmDialog.setOnConfirmListener(confirm -> {
            if (confirm) {
                presenter.deletePlate();
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }
}
