/*
 * MvpView for fragments: the same toasts, TipDialog and LoadingDialog as the activity version,
 * using the host activity as context. Results, errors and login expiry are shown through these.
 */
package com.hikvision.park.common.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.dialog.LoadingDialog;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.taiyuan.R;

public class MvpFragmentBaseView extends Fragment implements MvpView {

    /**
     * Holds only the latest dialog; showLoading dismisses the previous one first.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    public void onLoginExpired() {
        // getActivity() is null while the fragment is detached, and every toast here passes that
        // value as its context.
        ToastUtils.showShortToast(getActivity(), R.string.login_expire, false);
    }

    @Override
    public void navigateToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }


    @Override
    public void showSuccessMessage(String msg) {
        // The toast flag is true only for success messages.
        ToastUtils.showShortToast(getActivity(), msg, true);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showTipDialog(String tip) {
        TipDialog dialog = new TipDialog();
        Bundle args = new Bundle();
        args.putString("tip_title", "");
        args.putString("tip_content", tip);
        args.putString("button_text", getString(R.string.confirm));
        dialog.setArguments(args);
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Created with the host activity and replaces the tracked dialog.
        loadingDialog = LoadingDialog.createLoading(getActivity(), "", true);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }
}
