/*
 * Collects the current and the new password and hands them to PasswordChangePresenter, which
 * answers through the PasswordChangeView callbacks. The two text watchers enable submit only while
 * both fields are non-empty, and they mark a field activated once it holds at least eight
 * characters. Two check boxes switch each field between masked and plain text. A successful change
 * shows a toast and leaves through the activity's back press.
 */
package com.hikvision.park.setting.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * 密码修改界面，界面上两个密码输入框。
 *
 */
public class PasswordChangeFragment extends BaseMvpFragment<PasswordChangePresenter> implements PasswordChangeView {
    /**
     * Both fields and submitButton are assigned in onCreateView and read by the watchers and
     * listeners registered there.
     */
    private AdvancedEditText originalPasswordEt;
    private AdvancedEditText newPasswordEt;
    private Button submitButton;

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public PasswordChangePresenter createPresenter() {
        return new PasswordChangePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);

        // 绑定原密码输入框
        originalPasswordEt = root.findViewById(R.id.original_password_et);
        originalPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads newPasswordEt and submitButton, which are assigned further
                // down; this depends on no text change arriving before onCreateView has assigned
                // them.
                updateSubmitState(s.toString(), newPasswordEt.getText().toString());
                // 激活输入框
                if (originalPasswordEt.getText().toString().length() >= 8) {
                    originalPasswordEt.setActivated(true);
                } else {
                    originalPasswordEt.setActivated(false);
                }
            }
        });
        // 绑定新密码输入框
        newPasswordEt = root.findViewById(R.id.new_password_et);
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the other field's current text so the check sees the same pair whichever
                // field changed.
                updateSubmitState(originalPasswordEt.getText().toString(), s.toString());
                // 激活输入框
                if (newPasswordEt.getText().toString().length() >= 8) {
                    newPasswordEt.setActivated(true);
                } else {
                    newPasswordEt.setActivated(false);
                }
            }
        });
        // 绑定提交按钮
        submitButton = root.findViewById(R.id.submit_modification_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit sends the raw text; emptiness and the password rule are checked by the
                // presenter, so a short new password that enables the button here can still be
                // rejected there.
                presenter.changePassword(originalPasswordEt.getText().toString(), newPasswordEt.getText().toString());
            }
        });
        // 绑定新密码是否显示明文的复选框
        CheckBox plaintextCb = root.findViewById(R.id.show_plaintext_new_password_chk);
        plaintextCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(newPasswordEt, isChecked);
            }
        });
        // 绑定原密码是否显示明文的复选框
        CheckBox plaintextOriginalCb = root.findViewById(R.id.show_plaintext_original_password_chk);
        plaintextOriginalCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(originalPasswordEt, isChecked);
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 收起键盘
        KeyBoardUtils.closeKeyboard(originalPasswordEt);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.change_password));
        super.onResume();
    }

    /**
     * 控制密码框明文显示开关。
     *
     * @param et      密码框
     * @param visible 明文展示开关
     */
    private void setPasswordVisible(AdvancedEditText et, boolean visible) {
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod masks them.
        et.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        et.setSelection(et.getText().length());
    }

    /**
     * 修改密码按钮启用|禁用。
     *
     * @param originalPassword 原密码
     * @param newPassword      新密码
     */
    private void updateSubmitState(String originalPassword, String newPassword) {
        // TextUtils.isEmpty treats both null and the empty string as empty; no length or pattern
        // is checked here.
        if (TextUtils.isEmpty(originalPassword) || TextUtils.isEmpty(newPassword)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onFillIncomplete() {
        ToastUtils.showShortToast(getActivity(), R.string.fill_not_complete, false);
    }

    @Override
    public void onPasswordIllegal() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.password_pattern_illegal), false);
    }

    @Override
    public void onPasswordChanged() {
        ToastUtils.showShortToast(getActivity(), R.string.password_change_success, true);
        // Closes this screen through the activity's back press after the success toast.
        getActivity().onBackPressed();
    }
}
