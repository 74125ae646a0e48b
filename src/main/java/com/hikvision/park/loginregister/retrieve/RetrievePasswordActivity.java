/*
 * Drives the screen for retrieving or setting a password: it has a phone field, a verification
 * code field and a new password field, a get-code button with a 60 second countdown, and a submit
 * button. Text watchers re-check both buttons on every edit. Clicks are passed to
 * RetrievePasswordPresenter, which calls back through RetrievePasswordView. On submit, the chain
 * runs checkPassword, submitVerification, verifyCode, submitNewPassword and resetPassword, then
 * onPasswordSetSuccess closes the screen. The busi_type extra, read in needsRefresh, picks between
 * a fixed session phone (type 2) and an editable, optionally prefilled phone, and it also picks
 * the title and success text.
 */
package com.hikvision.park.loginregister.retrieve;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.hikvision.park.taiyuan.R;
import com.hikvision.common.base.PhoneTextWatcher;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.loginregister.register.RegisterActivity;

/**
 * 找回密码Activity
 *
 */
public class RetrievePasswordActivity extends BaseMvpActivity<RetrievePasswordPresenter>
        implements RetrievePasswordView {

    /**
     * Holds 1 until needsRefresh reads the intent, where a missing extra gives 2; onResume and
     * onPasswordSetSuccess branch on it.
     */
    private int busiType = 1;

    private Button getCodeButton;
    private AdvancedEditText phoneEditText;
    private AdvancedEditText codeEditText;
    private AdvancedEditText passwordEditText;
    private Button loginButton;

    /**
     * Null until the first successful code send; each send replaces it with a fresh 60 second
     * timer.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * 获取没有空格的手机号码
     */
    private String getPlainText(final EditText editText) {
        // Strips every space, so a phone shown as "138 0000 0000" is checked and sent as 11
        // digits.
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * 设置密码可见性
     */
    private void setPasswordVisible(boolean isVisible) {
        if (isVisible) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation method can move the caret, so it is put back at the end of
        // the text.
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    /**
     * 刷新获取验证码按钮状态
     *
     * @param enable 状态
     * @param text   显示文字
     */
    private void updateGetCodeButton(boolean enable, String text) {
        getCodeButton.setEnabled(enable);
        getCodeButton.setText(text);
        // An enabled button gets the black text colour and a disabled one gets the verification
        // colour.
        getCodeButton.setTextColor(getResources().getColor(enable ?
                com.hikvision.common.R.color.txt_black_color : R.color.verification_btn_text_color));
    }

    /**
     * 刷新获取验证码按钮状态
     */
    private void refreshGetCodeButton() {
        // While the countdown runs, phone edits must not re-enable the button or overwrite the
        // remaining-seconds text.
        if (countDownTimer != null && countDownTimer.isCounting()) {
            return;
        }
        // The button is enabled only while the stripped phone passes InspectionUtils.isPhoneNum.
        updateGetCodeButton(InspectionUtils.isPhoneNum(getPlainText(phoneEditText)),
                getString(R.string.get_verification_code));
    }

    /**
     * 判断输入有效性
     */
    private boolean isInputValid() {
        boolean res = false;
        final String phoneText = getPlainText(phoneEditText);
        final String passwordText = passwordEditText.getText().toString();
        final String verificationText = codeEditText.getText().toString();
        // All three must hold: a valid phone, a password of at least 8 characters, and a code of
        // exactly 6 characters. For example, a 7 character password keeps the submit button
        // disabled.
        if (InspectionUtils.isPhoneNum(phoneText)
                && passwordText.length() >= 8
                && verificationText.length() == 6) {
            res = true;
        }
        return res;
    }

    private void updateLoginButton() {
        loginButton.setEnabled(isInputValid());
    }

    /**
     * 开始等待重新获取验证码
     */
    @Override
    public void startCountdown() {
        // Shows 60 at once, because the timer's first onTick only arrives after start.
        updateGetCodeButton(false, getString(R.string.retry_in_some_time, 60));
        // 60000 ms with 1000 ms ticks gives about one label update per second.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_retrieve_password);

        getCodeButton = (Button) findViewById(R.id.verification_get_btn);

        passwordEditText = (AdvancedEditText) findViewById(R.id.password_et);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
                // Activated marks the field once its length reaches the 8 character minimum that
                // isInputValid also uses.
                passwordEditText.setActivated(passwordEditText.getText().toString().length() >= 8);
            }
        });

        phoneEditText = (AdvancedEditText) findViewById(R.id.register_account_et);
        phoneEditText.addTextChangedListener(new PhoneTextWatcher(phoneEditText) {
            @Override
            public void afterTextChanged(Editable s) {
                // The super call runs before the checks below, so they read the text after
                // PhoneTextWatcher has handled it.
                super.afterTextChanged(s);
                updateLoginButton();
                refreshGetCodeButton();
                // This checks the raw text with any spaces included, unlike the stripped value
                // from getPlainText.
                phoneEditText.setActivated(phoneEditText.getText().toString().length() == 13);
            }
        });

        codeEditText = (AdvancedEditText) findViewById(R.id.verification_code_et);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
                codeEditText.setActivated(codeEditText.getText().toString().length() == 6);
            }
        });

        ((CheckBox) findViewById(R.id.show_plaintext_password_chk)).
                setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setPasswordVisible(isChecked);
                    }
                });

        loginButton = (Button) findViewById(R.id.login_btn);

    }

    @Override
    public void onCodeSentSuccess() {
        ToastUtils.showShortToast(this, getString(R.string.verification_code_send_success), true);
    }

    @Override
    public void onPasswordIllegal() {
        ToastUtils.showShortToast(this, getString(R.string.password_pattern_illegal), false);
    }

    @Override
    public void onPasswordSetSuccess() {
        // A type 2 caller gets the password-set message and any other type gets the login message,
        // since the presenter logs in automatically after the reset.
        ToastUtils.showShortToast(this, getString(busiType == 2 ? R.string.setting_password_success
                : R.string.login_success), true);
        // RESULT_OK tells the launching screen that the password was changed and the session was
        // saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPhoneUnregistered(final String phone) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(getString(R.string.phone_is_unregistered));
        dialog.setButtonTexts(getString(R.string.i_know), getString(R.string.goto_register));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                if (isConfirmed) {
                    final Intent intent = new Intent(RetrievePasswordActivity.this,
                            RegisterActivity.class);
                    // The unregistered number goes to RegisterActivity, so the user does not have
                    // to type it again.
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void submitNewPassword() {
        // Sends the typed password as plain text; the presenter hashes it before the reset call.
        presenter.resetPassword(getPlainText(phoneEditText), passwordEditText.getText().toString());
    }

    /**
     * 获取验证码按钮点击事件
     */
    public void getVerificationCode(View v) {
        // Starts the get-code chain. A code is sent only if the presenter finds the number
        // registered, and otherwise the register dialog appears.
        presenter.checkPhoneRegistered(getPlainText(phoneEditText));
    }

    @Override
    public void submitVerification() {
        presenter.verifyCode(getPlainText(phoneEditText), codeEditText.getText().toString());
    }

    /**
     * 登录按钮点击事件
     */
    public void loginButtonClick(View v) {
        // Only the password is checked here. Phone and code validity come from isInputValid, which
        // decides whether this button is enabled.
        presenter.checkPassword(passwordEditText.getText().toString());
    }

    @Override
    public RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from touching the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(getString(busiType == 2 ? R.string.set_password : R.string.retrieve_password));
    }

    @Override
    protected void parseIntent() {
    }

    @Override
    protected boolean needsRefresh() {
        // 获取业务类型
        final Intent intent = getIntent();
        // This uses phoneEditText, so initViews must already have run. A missing extra defaults to
        // 2 here, not to the field's initial 1.
        busiType = intent.getIntExtra("busi_type", 2);
        final Button button = (Button) findViewById(R.id.login_btn);
        if (busiType == 2) {
            button.setText(getString(R.string.submit));
            // 设置手机号码
            phoneEditText.setText(session.getPhone());
            phoneEditText.setEnabled(false);
        } else {
            button.setText(getString(R.string.submit_verification_psw));
            String phone = intent.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                phoneEditText.setText(phone);
                // Moves the caret after the prefilled number.
                phoneEditText.setSelection(phoneEditText.getText().toString().length());
            }
        }
        // Always returns false after applying the mode.
        return false;
    }

    /**
     * 倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * Becomes true on the first tick and false in onFinish. Until that first tick,
         * refreshGetCodeButton may still update the button.
         */
        private boolean counting = false;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isCounting() {
            return counting;
        }

        @Override
        public void onFinish() {
            counting = false;
            // After the wait, the button is enabled again only if the current phone is still
            // valid, with "get again" text.
            final boolean isPhoneNum = InspectionUtils.isPhoneNum(getPlainText(phoneEditText));
            updateGetCodeButton(isPhoneNum, getString(R.string.get_verification_code_again));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
            getCodeButton.setEnabled(false);
            // Integer division floors the seconds, so 45300 ms left shows 45.
            getCodeButton.setText(String.format(getString(R.string.retry_in_some_time),
                    millisUntilFinished / 1000));
        }
    }

}
