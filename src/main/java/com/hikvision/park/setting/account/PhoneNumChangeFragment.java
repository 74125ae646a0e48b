/*
 * Lets the user enter a new phone number and a verification code, and passes the requests to
 * PhoneNumChangePresenter, which answers through the PhoneNumChangeView callbacks. Text watchers
 * enable the get-code button only for a valid number while no countdown runs. They enable submit
 * only for a valid number with a non-empty code. After a successful code request, onCodeRequested
 * starts a 60-second CodeCountDownTimer that keeps the button disabled and shows the seconds left,
 * and onDetach cancels it.
 */
package com.hikvision.park.setting.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

/**
 * 手机号修改界面，包括输入手机号码和验证码。
 *
 */
public class PhoneNumChangeFragment extends BaseMvpFragment<PhoneNumChangePresenter> implements PhoneNumChangeView {
    private AdvancedEditText phoneNumEt;
    private AdvancedEditText verificationCodeEt;
    private Button submitButton;
    private Button verificationGetBtn;

    /**
     * Null until the first successful code request; each request replaces it with a new timer.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public PhoneNumChangePresenter createPresenter() {
        return new PhoneNumChangePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_phone_num, container, false);

        // 设置当前手机号码
        TextView currPhoneNumTv = root.findViewById(R.id.curr_phone_num_tv);
        // The current number comes from session and is shown through the curr_phone_num format
        // string.
        currPhoneNumTv.setText(String.format(getString(R.string.curr_phone_num), session.getPhone()));
        // 绑定手机号码输入框
        phoneNumEt = root.findViewById(R.id.phone_num_et);
        phoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 刷新获取验证码按钮
                refreshGetCodeButton();
                // 修改提交按钮状态
                updateSubmitState();
            }
        });
        // 绑定验证码输入框
        verificationCodeEt = root.findViewById(R.id.verification_code_et);
        verificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 修改提交按钮状态
                updateSubmitState();
            }
        });
        // 绑定获取验证码的按钮
        verificationGetBtn = root.findViewById(R.id.verification_get_btn);
        verificationGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw text; the presenter checks the number and calls onPhoneIncorrect
                // when it fails.
                presenter.requestVerificationCode(phoneNumEt.getText().toString());
            }
        });
        // 绑定输入内容提交按钮
        submitButton = root.findViewById(R.id.submit_modification_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changePhoneNum(phoneNumEt.getText().toString(), verificationCodeEt.getText().toString());
            }
        });
        return root;
    }

    @Override
    public void onDetach() {
        // Cancelling stops further ticks from updating the button once the fragment is detached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.change_phone_num));
        super.onResume();
    }

    /**
     * 刷新获取验证码按钮的状态。
     */
    private void refreshGetCodeButton() {
        // While a countdown runs the button is left as the timer set it, so typing a valid number
        // cannot re-enable it early.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            // 正在倒计时
            return;
        }
        updateGetCodeButton(InspectionUtils.isPhoneNum(phoneNumEt.getText().toString()),
                getString(R.string.get_verification_code));
    }

    /**
     * 获取验证码按钮相关状态修改通用方法。
     *
     * @param enable 按钮启用|禁用
     * @param text   按钮文字
     */
    private void updateGetCodeButton(boolean enable, String text) {
        verificationGetBtn.setEnabled(enable);
        verificationGetBtn.setText(text);
        verificationGetBtn.setTextColor(getResources().getColor(enable ? R.color.colorAccent : R.color.gray_dis));
    }

    /**
     * 提交按钮状态禁用|启用。
     */
    private void updateSubmitState() {
        // For example, a valid number with an empty code disables submit, and so does any code
        // paired with a number that isPhoneNum rejects.
        if (TextUtils.isEmpty(verificationCodeEt.getText().toString()) ||
                !InspectionUtils.isPhoneNum(phoneNumEt.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onCodeSent() {
        ToastUtils.showShortToast(getActivity(), R.string.verification_code_send_success, true);
    }

    @Override
    public void onPhoneIncorrect() {
        ToastUtils.showShortToast(getActivity(), R.string.input_correct_phone_num, false);
    }

    @Override
    public void onPhoneChanged() {
        ToastUtils.showShortToast(getActivity(), R.string.phone_num_change_success, true);
        // Closes this screen through the activity's back press after the success toast.
        getActivity().onBackPressed();
    }

    @Override
    public void onCodeRequested() {
        // 启动倒计时
        updateGetCodeButton(false, getString(R.string.retry_in_some_time, 60));
        // 60 * 1000 ms in total with a tick every 1000 ms; each tick shows millisUntilFinished /
        // 1000 truncated, so 42500 ms left shows 42.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * 倒计时实现类。
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * Becomes true on the first tick and false again in onFinish; cancel does not reset it.
         */
        private boolean running = false;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
            // Disabled again on every tick, which keeps the button off for the whole countdown.
            verificationGetBtn.setEnabled(false);
            verificationGetBtn.setText(String.format(getString(R.string.retry_in_some_time),
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            running = false;
            // When the countdown ends, the button is enabled again only if the field still holds a
            // valid phone number.
            updateGetCodeButton(InspectionUtils.isPhoneNum(phoneNumEt.getText().toString()),
                    getString(R.string.get_verification_code));
        }
    }
}
