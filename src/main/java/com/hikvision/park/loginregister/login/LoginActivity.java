/*
 * Login screen that signs a user in with phone and password, with phone and SMS code, or through
 * WeChat, by turning button clicks into LoginPresenter calls and showing results through the
 * LoginView callbacks. Two flags, passwordMode and bindMode, decide which input layout is visible
 * and which presenter call the login button makes. showMode must run after either flag changes.
 * When switchToBindMode is called, the screen locks into phone-plus-code entry, and the next login
 * repeats the WeChat call with that phone and code.
 */
package com.hikvision.park.loginregister.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.loginregister.register.RegisterActivity;
import com.hikvision.park.loginregister.retrieve.RetrievePasswordActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;

/**
 * 登录页：手机号+密码、手机号+短信验证码、微信登录；微信账号未绑定手机号时切换到绑定模式
 * （手机号+验证码）。登录成功后带回 target_class / target_fragment_bundle 并关闭。
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {

    /**
     * Request codes that onActivityResult uses to recognise a returning register or
     * password-retrieval screen.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_RETRIEVE = 2;

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private View passwordLayout;
    private View codeLayout;
    private Button getCodeButton;
    private TextView switchModeTv;
    private TextView bindTipTv;

    /**
     * true：密码登录，false：验证码登录
     */
    private boolean passwordMode = true;
    /**
     * 微信账号绑定手机号模式
     */
    private boolean bindMode = false;
    /**
     * Kept so onDestroy can cancel it and stop ticks from touching the button after the screen is
     * gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Strips spaces, so a number typed as "123 4567" reaches the presenter as "1234567".
     */
    private String getPhone() {
        return phoneEdit.getText().toString().replace(" ", "");
    }

    private void showMode() {
        // Bind mode always uses the code layout whatever passwordMode holds, so bindMode true with
        // passwordMode true still hides the password field.
        boolean byCode = bindMode || !passwordMode;
        passwordLayout.setVisibility(byCode ? View.GONE : View.VISIBLE);
        codeLayout.setVisibility(byCode ? View.VISIBLE : View.GONE);
        // The switch link is hidden in bind mode, so the user cannot leave phone-plus-code entry
        // from this screen.
        switchModeTv.setVisibility(bindMode ? View.GONE : View.VISIBLE);
        // The label names the mode a tap switches to: in password mode it offers code login.
        switchModeTv.setText(passwordMode ? R.string.login_by_code : R.string.login_by_password);
        bindTipTv.setVisibility(bindMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        setToolbarTitle(getString(R.string.login));
        phoneEdit = findViewById(R.id.phone_et);
        passwordEdit = findViewById(R.id.password_et);
        codeEdit = findViewById(R.id.verification_code_et);
        passwordLayout = findViewById(R.id.password_layout);
        codeLayout = findViewById(R.id.verification_code_layout);
        getCodeButton = findViewById(R.id.verification_get_btn);
        switchModeTv = findViewById(R.id.switch_login_type_tv);
        bindTipTv = findViewById(R.id.bind_phone_tip_tv);

        String phone = getIntent().getStringExtra("phone");
        // A non-empty phone extra wins; otherwise the number stored under PHONE_NUM is prefilled,
        // with an empty string when none is stored.
        phoneEdit.setText(TextUtils.isEmpty(phone) ? (String) SPUtils.get(this, "PHONE_NUM", "") : phone);

        switchModeTv.setOnClickListener(v -> {
            passwordMode = !passwordMode;
            showMode();
        });
        // Only asks the presenter to check the phone; this click neither disables the button nor
        // starts the countdown.
        getCodeButton.setOnClickListener(v -> presenter.checkPhone(getPhone()));
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            // bindMode is tested first, so in bind mode the button sends the WeChat call with
            // phone and code whatever passwordMode holds.
            if (bindMode) {
                presenter.loginThirdParty(1, getPhone(), codeEdit.getText().toString());
            } else if (passwordMode) {
                presenter.loginWithPhone(getPhone(), passwordEdit.getText().toString());
            } else {
                // Code login calls registerAndLogin, not a plain login call.
                presenter.registerAndLogin(getPhone(), codeEdit.getText().toString());
            }
        });
        // Null phone and code start a WeChat login with nothing to bind, using the same first
        // argument 1 as the bind-mode call.
        findViewById(R.id.wechat_login_iv).setOnClickListener(
                v -> presenter.loginThirdParty(1, null, null));
        findViewById(R.id.register_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("phone", getPhone());
            startActivityForResult(intent, REQUEST_REGISTER);
        });
        findViewById(R.id.forget_password_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, RetrievePasswordActivity.class);
            intent.putExtra("busi_type", 1);
            intent.putExtra("phone", getPhone());
            startActivityForResult(intent, REQUEST_RETRIEVE);
        });
        findViewById(R.id.service_term_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("web_url", NoticeUrlHelper.getNoticeUrl(98, 0L));
            intent.putExtra("web_title", getString(R.string.service_term));
            startActivity(intent);
        });
        // Runs once so the layouts match the starting flags (password mode, not binding) before
        // any click.
        showMode();
    }

    @Override
    protected boolean needsRefresh() {
        return false;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * 注册、找回密码成功时都已完成登录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from one of the two launched screens ends the login; a cancelled
        // result or any other request code leaves this screen open.
        if ((requestCode == REQUEST_REGISTER || requestCode == REQUEST_RETRIEVE)
                && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void showAuthLoginFailed() {
        ToastUtils.showShortToast(this, R.string.auth_login_fail, false);
    }

    @Override
    public void switchToBindMode() {
        // Nothing in this class clears bindMode again, so the screen stays in bind mode until it
        // finishes.
        bindMode = true;
        showMode();
    }

    @Override
    public void gotoPlateBinding() {
        Bundle bundle = new Bundle();
        // The first-login flag travels inside the "bundle" extra, not as a top-level extra.
        bundle.putBoolean("is_first_login", true);
        Intent intent = new Intent(this, PlateBindingActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 把调用方传入的目标页面原样带回，由调用方的 onActivityResult 打开
     */
    @Override
    public void onLoginSuccess() {
        ToastUtils.showShortToast(this, R.string.login_success, true);
        Intent data = new Intent();
        // Extras missing from the launching intent are put back as null.
        data.putExtra("target_class", getIntent().getSerializableExtra("target_class"));
        data.putExtra("target_fragment_bundle", getIntent().getBundleExtra("target_fragment_bundle"));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showAppNotInstalled(int authType) {
        // authType is not read; the message always names WeChat.
        ToastUtils.showShortToast(this, getString(R.string.app_not_installed_format,
                getString(R.string.wxchat)), false);
    }

    @Override
    public void showInvalidPhoneTip() {
        ToastUtils.showShortToast(this, R.string.input_correct_phone_num, false);
    }

    @Override
    public void showCodeSentToast() {
        ToastUtils.showShortToast(this, R.string.verification_code_send_success, true);
    }

    @Override
    public void startCountDown() {
        getCodeButton.setEnabled(false);
        // Counts down 60 seconds, one tick per second, and shows the whole seconds left; for
        // example, 59999 ms remaining shows 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.retry_in_some_time,
                        millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Once the minute is up, the button is usable again and is relabelled for
                // resending.
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_verification_code_again);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showPhoneUnregistered(final String phone) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(getString(R.string.phone_is_unregistered));
        dialog.setButtonTexts(getString(R.string.i_know), getString(R.string.goto_register));
        // Only the confirm button opens registration with the checked phone; the other button
        // starts nothing here.
        dialog.setOnConfirmListener(confirm -> {
            if (confirm) {
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("phone", phone);
                startActivityForResult(intent, REQUEST_REGISTER);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
