/*
 * Settings screen with a version check, about page, debug entry, logout and account deletion.
 * Version-check and logout taps go to SettingPresenter, which answers through showAppUpdate,
 * showLatestVersion, showVersionCheckFail or showLogoutSuccess. Login state from the session is
 * read once when the view is created, and it enables or disables logout and account deletion.
 */
package com.hikvision.park.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.setting.about.AboutFragment;
import com.hikvision.park.setting.account.delete.AccountDeleteActivity;
import com.hikvision.park.setting.debug.DebugSettingActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.upgrade.UpgradeService;

/**
 * 设置界面fragment
 **/
public class SettingFragment extends BaseMvpFragment<SettingPresenter> implements SettingView {

    /**
     * Hidden again in every onResume.
     */
    private LinearLayout debugSettingLayout;
    /**
     * Created on the first logout tap and reused afterwards. Its content and listener are set
     * again on each tap.
     */
    private ConfirmDialog confirmDialog;
    // 关于fragment
    private AboutFragment aboutFragment;
    /**
     * Kept as a field so showLogoutSuccess and the confirm callback can disable it.
     */
    private Button logoutButton;

    @Override
    public void showLatestVersion() {
        ToastUtils.showShortToast(getActivity(), R.string.version_is_latest, true);
    }

    @Override
    public void showVersionCheckFail() {
        ToastUtils.showShortToast(getActivity(), R.string.version_check_fail, true);
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public void showAppUpdate(AppUpdateInfo updateInfo) {
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_info", updateInfo);
        dialog.setArguments(bundle);
        // Only a true result starts UpgradeService with the same update info, and a false result
        // does nothing.
        dialog.setConfirmListener(result -> {
            if (result) {
                UpgradeService.start(getActivity(), updateInfo);
            }
        });
        // Shown with the child fragment manager, which ties the dialog to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        Button versionUpdateBtn = view.findViewById(R.id.version_update_btn);
        versionUpdateBtn.setOnClickListener(v -> presenter.checkUpdate());
        Button aboutBtn = view.findViewById(R.id.about_btn);
        aboutBtn.setOnClickListener(v -> {
            AnalyticsHelper.recordEvent(getActivity(), "set_about");
            // Uses the activity's manager because the about page replaces this fragment inside the
            // activity's ui_container. Adding the change to the back stack makes Back return to
            // settings. The same AboutFragment is reused across taps.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (aboutFragment == null) {
                aboutFragment = new AboutFragment();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ui_container, aboutFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        debugSettingLayout = view.findViewById(R.id.debug_setting_ll);
        Button debugSettingBtn = view.findViewById(R.id.debug_setting_btn);
        debugSettingBtn.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DebugSettingActivity.class));
        });
        logoutButton = view.findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(v -> {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog();
            }
            confirmDialog.setContent(getString(R.string.confirm_to_logout_or_not));
            confirmDialog.setOnConfirmListener(result -> {
                if (result) {
                    // presenter.logout calls showLogoutSuccess straight away, so the toast and
                    // finish happen before the next line disables the button.
                    presenter.logout();
                    logoutButton.setEnabled(false);
                }
            });
            confirmDialog.show(getChildFragmentManager(), null);
        });
        // Login state is sampled only here, not in onResume.
        logoutButton.setEnabled(session.isLoggedIn());
        TextView deleteAccountTv = view.findViewById(R.id.delete_account_tv);
        deleteAccountTv.setOnClickListener(v -> startActivity(new Intent(hostActivity,
                AccountDeleteActivity.class)));
        // When logged out, the delete-account text is greyed and made non-clickable.
        deleteAccountTv.setTextColor(ContextCompat.getColor(hostActivity,
                session.isLoggedIn() ? R.color.text_color_shallow_black : R.color.light_gray));
        deleteAccountTv.setClickable(session.isLoggedIn());
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.setting));
        // Hidden before super.onResume runs, each time the screen returns.
        debugSettingLayout.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void showLogoutSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.has_logged_out, true);
        logoutButton.setEnabled(false);
        requireActivity().finish();
    }
}
