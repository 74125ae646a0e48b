/*
 * Withdrawal form. needsRefresh asks the presenter for the withdrawable amount, which comes back
 * through showWithdrawableAmount. submit requires all four fields and converts the typed yuan
 * amount to integer fen. It then hands the amount, account, name and password to the presenter.
 * onWithdrawalSuccess shows a toast and closes the activity.
 */
package com.hikvision.park.recharge.withdrawal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * Withdraws part of the balance to an account: amount in yuan, account, real name and the login
 * password.
 */
public class WithdrawalFragment extends BaseMvpFragment<WithdrawalPresenter> implements WithdrawalView {

    private TextView withdrawableAmountTv;
    private EditText amountEt;
    private EditText accountEt;
    private EditText realNameEt;
    private EditText passwordEt;

    @Override
    public WithdrawalPresenter createPresenter() {
        return new WithdrawalPresenter();
    }

    @Override
    public boolean needsRefresh() {
        presenter.loadWithdrawableAmount();
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        withdrawableAmountTv = view.findViewById(R.id.withdrawable_amount_tv);
        amountEt = view.findViewById(R.id.amount_et);
        accountEt = view.findViewById(R.id.account_et);
        realNameEt = view.findViewById(R.id.real_name_et);
        passwordEt = view.findViewById(R.id.password_et);
        view.findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.menu_title_withdrawal));
    }

    private void submit() {
        String amountText = amountEt.getText().toString().trim();
        String account = accountEt.getText().toString().trim();
        String realName = realNameEt.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it.
        String password = passwordEt.getText().toString();
        // Whitespace-only amount, account or name counts as empty because those three were
        // trimmed. A password made only of spaces still passes.
        if (TextUtils.isEmpty(amountText) || TextUtils.isEmpty(account)
                || TextUtils.isEmpty(realName) || TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(getActivity(), R.string.withdrawal_info_incomplete, false);
            return;
        }
        int amount;
        try {
            // Yuan to fen, rounded to absorb floating-point error. For example, "19.99" times 100
            // is 1998.9999999999998, which Math.round turns into 1999, where a plain cast would
            // give 1998.
            amount = (int) Math.round(Double.parseDouble(amountText) * 100);
        } catch (NumberFormatException e) {
            ToastUtils.showShortToast(getActivity(), R.string.withdrawal_info_incomplete, false);
            return;
        }
        presenter.withdraw(amount, account, realName, password);
    }

    @Override
    public void showWithdrawableAmount(int amount) {
        // Formats the balance with the same currency-sign format the payment result screen uses.
        withdrawableAmountTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(amount)));
    }

    @Override
    public void onWithdrawalSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.withdrawal_success, true);
        getActivity().finish();
    }
}
