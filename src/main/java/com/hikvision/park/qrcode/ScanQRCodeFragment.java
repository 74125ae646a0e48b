/*
 * Scans QR codes with a ZXingView and routes each result by the scan_business_type argument. Type
 * 1 looks up a parking lock, type 2 returns the raw text to the caller, and any other value lets
 * the presenter classify the code. Camera permission is checked in onCreate, and the
 * cameraPermissionGranted flag then gates starting the camera in onStart and recognition in
 * onResume. A granted system result runs all three starting steps at once. Lock results replace
 * this fragment with ConfirmAddLockFragment; errors and coupon success show a toast and finish the
 * activity.
 */
package com.hikvision.park.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.adminlock.add.AddLockActivity;
import com.hikvision.park.adminlock.add.ConfirmAddLockFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.taiyuan.R;

/**
 * 扫描二维码界面
 *
 */
public class ScanQRCodeFragment extends BaseMvpFragment<ScanQRCodePresenter>
        implements ScanQRCodeView, QRCodeView.Delegate {

    private ConfirmDialog confirmDialog;
    private ZXingView zxingView;
    private CheckBox flashCheckBox;
    // 1:添加车位锁 2:返回扫码结果
    private int businessType = -1;
    /**
     * Set only by the permission check callback; onStart and onResume skip the camera while it is
     * false.
     */
    private boolean cameraPermissionGranted = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to run, where the manual-entry item is added only for
        // lock adding.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
        zxingView = root.findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        // The tip lists the enabled features. With coupon and lock both on, it reads the coupon
        // text, then "、", then the lock text; with neither on, the format gets an empty string.
        StringBuilder tip = new StringBuilder();
        if (UiConfig.isCoupon()) {
            tip.append(getString(R.string.coupon_issue_code));
        }
        if (UiConfig.isLock()) {
            if (tip.length() > 0) {
                tip.append("、");
            }
            tip.append(getString(R.string.parking_lock_device_code_or_share_code));
        }
        String tipText = getString(R.string.scan_code_tip_format, tip.toString());
        zxingView.getScanBoxView().setQRCodeTipText(tipText);
        zxingView.getScanBoxView().setIsBarcode(false);
        flashCheckBox = root.findViewById(R.id.flash_state_chk);
        // The label names what the next tap will do. onPause unchecks the box, which runs the
        // unchecked branch and resets the label.
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zxingView.f();
                    flashCheckBox.setText(getString(R.string.flash_close));
                } else {
                    zxingView.a();
                    flashCheckBox.setText(getString(R.string.flash_open));
                }
            }
        });
        return root;
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收参数
        Bundle args = getArguments();
        if (args != null) {
            // Read before the permission check so that menu building and result routing know the
            // mode.
            businessType = args.getInt("scan_business_type", -1);
        }
        requestCameraPermission();
    }

    /**
     * 检查并请求摄像头权限
     */
    private void requestCameraPermission() {
        //检查权限
        PermissionUtils.checkPermissionStatus(this,
                2,
                (requestCode, permissionState) -> {
                    // Denied shows the settings prompt and granted marks the camera usable; any
                    // other state leaves the flag false.
                    switch (permissionState) {
                        case PermissionUtils.STATE_DENIED:
                            //显示申请权限提示框
                            showCameraPermissionDialog();
                            break;

                        case PermissionUtils.STATE_GRANTED:
                            cameraPermissionGranted = true;
                            break;
                    }
                });
    }

    /**
     * 摄像头权限被拒绝,弹出提示框
     */
    private void showCameraPermissionDialog() {
        // Dismisses an earlier prompt that is still showing, so repeated denials don't stack
        // dialogs.
        if (confirmDialog != null && !confirmDialog.isHidden()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(getString(R.string.open_camera_permission));
        confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                // Cancel does nothing and the scanner stays idle.
                if (confirm) {
                    OpenPermissionSettingHelper openHelper = new OpenPermissionSettingHelper();
                    openHelper.openPermissionSetting(getActivity());
                }
            }
        });
        confirmDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShortToast(getActivity(),
                R.string.scan_qrcode_open_camera_error, false);
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera start is split between onStart and onResume; both halves are skipped while the
        // flag is false.
        if (cameraPermissionGranted) {
            zxingView.i();
            zxingView.h();
        }
    }

    @Override
    public void onResume() {
        this.setToolbarTitle(getString(R.string.scan_qrcode));
        super.onResume();
        //开始识别二维码
        if (cameraPermissionGranted) {
            zxingView.j();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // For example, type 2 puts the text under scan_result, sets RESULT_OK and closes, with no
        // server call.
        if (businessType == 1) {
            presenter.loadLockInfo(result);
        } else if (businessType == 2) {
            Intent intent = new Intent();
            intent.putExtra("scan_result", result);
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        } else {
            presenter.handleScanResult(result);
        }
    }

    @Override
    public void showCouponSuccess() {
        //优惠券领取成功
        View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.toast_dialog_scan_qrcode_get_coupon_success, null);
        Toast toast = new Toast(getActivity());
        // FILL gravity spreads the custom layout over the screen; the activity finishes right
        // after showing it.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        getActivity().finish();
    }

    @Override
    public void showQrcodeTypeError() {
        ToastUtils.showShortToast(getActivity(), R.string.qrcode_type_error, false);
        getActivity().finish();
    }

    @Override
    public void showQrcodeError() {
        //不能正常解析该二维码
        ToastUtils.showShortToast(getActivity(), R.string.qrcode_error, false);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
        getActivity().finish();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
        getActivity().finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public ScanQRCodePresenter createPresenter() {
        return new ScanQRCodePresenter();
    }

    @Override
    public void onPause() {
        // Recognition stops on every pause; onResume starts it again when the flag is set.
        super.onPause();
        // 停止识别
        zxingView.k();
        // 闪光灯关闭
        flashCheckBox.setChecked(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after onPause, so recognition has already stopped.
        zxingView.e();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only the manual-entry item can
        // appear.
        menu.clear();
        if (businessType == 1) {
            //添加手动输入二维码
            inflater.inflate(R.menu.add_code_by_hand, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_lock_by_hand:
                // Manual entry replaces the scan screen: AddLockActivity starts and this activity
                // closes.
                Intent intent = new Intent(getActivity(), AddLockActivity.class);
                startActivity(intent);
                getActivity().finish();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // Code 2 matches the one used in requestCameraPermission; only the first result is
                // checked.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    cameraPermissionGranted = true;
                    startScanning();
                } else {
                    showCameraPermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLock(HikLock lock) {
        // The lock screen replaces this fragment in the container and goes on the back stack, so
        // back returns to the scanner. It receives the same business type, and the lock as a
        // serializable.
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        ConfirmAddLockFragment fragment = new ConfirmAddLockFragment();
        Bundle args = new Bundle();
        args.putInt("scan_business_type", businessType);
        args.putSerializable("hik_lock", lock);
        fragment.setArguments(args);
        transaction.replace(R.id.ui_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showErrorAndClose(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
        getActivity().finish();
    }

    /**
     * 启动扫描器
     */
    private void startScanning() {
        // zxingView is set only in onCreateView; before that there is nothing to start.
        if (zxingView == null) {
            return;
        }
        // Same steps, in the same order, as onStart followed by onResume.
        zxingView.i();
        zxingView.h();
        zxingView.j();
    }
}
