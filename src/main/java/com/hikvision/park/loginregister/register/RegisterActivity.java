/*
 * Registration screen that enables the get-code and register buttons from live field checks,
 * builds the clickable service-term and privacy-policy text, and forwards actions to
 * RegisterPresenter. Get code asks the presenter to check the phone, and the presenter answers
 * with showCodeSent and startCountdown, or with showPhoneRegistered. Register sends the space-free
 * phone, the raw password and the code, and ends in showRegisterSuccess, which finishes with
 * RESULT_OK. The countdown timer tells updateVerificationButton to leave the button alone while
 * counting. The phone extra read in needsRefresh prefills the account field in onResume.
 */
package com.hikvision.park.loginregister.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hikvision.common.base.PhoneTextWatcher;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;

/**
 * 注册页
 *
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter>
        implements RegisterView {

    private CheckBox serviceTermCheck;
    private Button verificationGetBtn;
    private AdvancedEditText passwordEdit,
            accountEdit,
            verificationCodeEdit;
    private Button registerBtn;
    /**
     * Null until the first startCountdown. Each later call replaces it with a new timer, and
     * onDestroy cancels the current one.
     */
    private VerificationCountDownTimer countDownTimer;
    /**
     * Phone from the intent extra "phone"; null or empty means no prefill.
     */
    private String phone;

    /**
     * Removes every space, so number grouping in the field is dropped before validation or
     * sending. Other characters are kept.
     */
    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * 设置密码可见性
     */
    private void setPasswordVisible(boolean visible) {
        passwordEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end of the text after the visibility switch.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void setVerificationButton(boolean enable, String text) {
        verificationGetBtn.setEnabled(enable);
        verificationGetBtn.setText(text);
        // Enabled uses the normal black text color; disabled uses the verification-button color.
        verificationGetBtn.setTextColor(getResources().getColor(
                enable ? com.hikvision.common.R.color.txt_black_color : R.color.verification_btn_text_color));
    }

    private void updateVerificationButton() {
        // While the countdown runs, the button keeps its disabled timer state even if the phone
        // becomes valid. Otherwise it is enabled only for a valid phone number.
        if (countDownTimer != null && countDownTimer.isCounting()) {
            return;
        }
        setVerificationButton(InspectionUtils.isPhoneNum(getTrimmedText(accountEdit)),
                getString(R.string.get_verification_code));
    }

    private boolean isFormValid() {
        // Requires a valid phone after removing spaces, at least 8 password characters and exactly
        // 6 code characters. For example, a 7-character password keeps the register button
        // disabled. Password and code lengths count the raw text.
        return InspectionUtils.isPhoneNum(getTrimmedText(accountEdit))
                && passwordEdit.length() >= 8
                && verificationCodeEdit.length() == 6;

    }

    private void updateRegisterButton() {
        // Needs both a valid form and the accepted terms. Every field watcher and the terms
        // checkbox call this.
        registerBtn.setEnabled((isFormValid() && serviceTermCheck.isChecked()));
    }

    @Override
    public void startCountdown() {
        // Puts the button into its waiting state right away. The timer then counts 60 000 ms in
        // 1000 ms steps and updates the text on each tick.
        setVerificationButton(false, getString(R.string.retry_in_some_time, 60));
        countDownTimer = new VerificationCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        serviceTermCheck = (CheckBox) findViewById(R.id.service_term_chk);
        // 选中“同意”服务协议
        serviceTermCheck.setOnCheckedChangeListener((buttonView, isChecked)
                -> updateRegisterButton());
        // 显示服务条款
        TextView serviceTermTv = (TextView) findViewById(R.id.app_service_term_tv);
        String serviceTerm = getString(R.string.quotes_format,
                getString(R.string.service_term));
        String privacyPolicy = getString(R.string.quotes_format,
                getString(R.string.privacy_policy));
        // Span ranges come from indexOf on the final string, so each span covers the first
        // occurrence of its quoted title. For example, if content starts with serviceTerm, the
        // first span runs from 0 to serviceTerm.length().
        String content = getString(R.string.and_format, serviceTerm, privacyPolicy);
        SpannableString spanStr = new SpannableString(content);

        int colorId = ContextCompat.getColor(this, R.color.light_blue);
        // 1.服务条款
        int startIndex = content.indexOf(serviceTerm);
        spanStr.setSpan(new ForegroundColorSpan(colorId),
                startIndex,
                startIndex + serviceTerm.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Opens the shared web view with the notice URL for 98 and the service-term title.
        // updateDrawState drops the default underline, so only the color marks the link.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(RegisterActivity.this, CommonWebViewActivity.class);
                intent.putExtra("web_url",
                        NoticeUrlHelper.getNoticeUrl(98, 0L));
                intent.putExtra("web_title", getString(R.string.service_term));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, startIndex, startIndex + serviceTerm.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 2.隐私政策
        startIndex = content.indexOf(privacyPolicy);
        spanStr.setSpan(new ForegroundColorSpan(colorId),
                startIndex,
                startIndex + privacyPolicy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same as the service-term span, but with notice 99 and the privacy-policy title.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(RegisterActivity.this, CommonWebViewActivity.class);
                intent.putExtra("web_url",
                        NoticeUrlHelper.getNoticeUrl(99, 0L));
                intent.putExtra("web_title", getString(R.string.privacy_policy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + privacyPolicy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        serviceTermTv.setText(spanStr);
        // LinkMovementMethod lets the ClickableSpans receive taps.
        serviceTermTv.setMovementMethod(LinkMovementMethod.getInstance());
        verificationGetBtn = (Button) findViewById(R.id.verification_get_btn);
        passwordEdit = (AdvancedEditText) findViewById(R.id.password_et);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
                // Marks the field activated once it reaches the 8-character minimum that
                // isFormValid uses.
                passwordEdit.setActivated(passwordEdit.length() >= 8);
            }
        });
        accountEdit = (AdvancedEditText) findViewById(R.id.register_account_et);
        accountEdit.addTextChangedListener(new PhoneTextWatcher(accountEdit) {
            @Override
            public void afterTextChanged(Editable s) {
                // PhoneTextWatcher's own handling runs first through super, then both buttons are
                // refreshed.
                super.afterTextChanged(s);
                updateRegisterButton();
                updateVerificationButton();
                // Counts the raw text including any spaces, unlike getTrimmedText, so 13 is
                // compared against the displayed length.
                accountEdit.setActivated(accountEdit.length() == 13);
            }
        });
        verificationCodeEdit = (AdvancedEditText) findViewById(R.id.verification_code_et);
        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
                // Activated once the code has the exact 6 characters that isFormValid requires.
                verificationCodeEdit.setActivated(verificationCodeEdit.length() == 6);
            }
        });
        CheckBox showPwdChk = (CheckBox) findViewById(R.id.show_plaintext_password_chk);
        showPwdChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setPasswordVisible(isChecked);
        });
        registerBtn = (Button) findViewById(R.id.login_register_btn);
    }

    @Override
    public void showCodeSent() {
        ToastUtils.showShortToast(this, getString(R.string.verification_code_send_success), true);
    }

    @Override
    public void showPasswordIllegal() {
        ToastUtils.showShortToast(this, getString(R.string.password_pattern_illegal), false);
    }

    @Override
    public void showRegisterSuccess() {
        ToastUtils.showShortToast(this, getString(R.string.register_login_success), false);
        // Signals success to the caller with RESULT_OK, then closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showPhoneRegistered(final String phone) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(getString(R.string.phone_is_register));
        dialog.setButtonTexts(getString(R.string.i_know), getString(R.string.goto_login));
        // Only the confirm button acts here: it opens LoginActivity with the phone passed in the
        // "phone" extra.
        dialog.setOnConfirmListener(confirm -> {
            if (confirm) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public void getVerificationCode(View view) {
        // Sends the space-free phone. The presenter requests a code only for an unregistered
        // number, so the countdown starts only after a code is sent.
        presenter.checkPhoneRegistered(getTrimmedText(accountEdit));
    }


    @Override
    public void navigateToPlateBinding() {
        Bundle bundle = new Bundle();
        // Flags the plate-binding screen as reached from a first login, nested in a bundle under
        // "bundle". The presenter calls this just before showRegisterSuccess, which finishes this
        // screen.
        bundle.putBoolean("is_first_login", true);
        Intent intent = new Intent(this, PlateBindingActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop updating this screen's buttons after
        // destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.register_by_phone));
        // On every resume with an intent phone, refills the field and puts the cursor after the
        // number. This also replaces any edit the user made before that resume.
        if (!TextUtils.isEmpty(phone)) {
            accountEdit.setText(phone);
            accountEdit.setSelection(accountEdit.length());
        }
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected boolean needsRefresh() {
        // Reads the phone extra as a side effect and always returns false.
        phone = getIntent().getStringExtra("phone");
        return false;
    }

    public void registerButtonClick(View view) {
        // Only the phone has its spaces removed; password and code are sent exactly as typed. The
        // presenter validates and hashes the password.
        presenter.registerWithCode(getTrimmedText(accountEdit),
                passwordEdit.getText().toString(),
                verificationCodeEdit.getText().toString());
    }

    /**
     * 服务条款
     */
    public void showAppServiceTerm(View view) {
        // Records an analytics child event, then opens the same service-term page as the clickable
        // span.
        AnalyticsHelper.recordChildEvent(this, "set_service_policy", "注册");
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("web_url",
                NoticeUrlHelper.getNoticeUrl(98, 0L));
        intent.putExtra("web_title", getString(R.string.service_term));
        startActivity(intent);
    }

    /**
     * Lets updateVerificationButton skip the button while a countdown runs. isCounting becomes
     * true on a tick and false on finish.
     */
    class VerificationCountDownTimer extends CountDownTimer {

        private boolean isCounting = false;

        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isCounting() {
            return isCounting;
        }

        @Override
        public void onFinish() {
            isCounting = false;
            // At the end, the button is re-enabled only if the current phone is valid, and shows
            // the retry label.
            setVerificationButton(
                    InspectionUtils.isPhoneNum(getTrimmedText(accountEdit)),
                    getString(R.string.get_verification_code_again));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isCounting = true;
            verificationGetBtn.setEnabled(false);
            // Whole seconds left, truncated by integer division; for example, 59 400 ms shows 59.
            verificationGetBtn.setText(String.format(getString(R.string.retry_in_some_time),
                    millisUntilFinished / 1000));
        }
    }
}
