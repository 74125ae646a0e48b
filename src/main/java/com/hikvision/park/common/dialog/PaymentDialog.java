/*
 * Lets the user choose between balance, Alipay and WeChat Pay for a given cost, then reports the
 * choice as an integer code to a PayTypeListener found on the parent fragment or the activity.
 * onCreate reads the arguments and picks a default method. onCreateView shows only the enabled
 * rows and ties their check boxes together with one shared listener, so exactly one stays checked
 * and selectedPayType follows it. The pay button sends that value without closing the dialog.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentDialog extends BaseDialogFragment {

    /**
     * Required amount from the "cost" argument; it is displayed through AmountUtils.fen2yuan and
     * compared with balance.
     */
    private Integer cost;

    /**
     * Optional; null means no balance was supplied, which isBalanceEnough treats as sufficient.
     */
    private Integer balance;

    private boolean balancePayEnabled;

    private boolean alipayEnabled;

    private boolean wxpayEnabled;

    // 1: alipay, 2: wxpay, 3: balance
    private Integer selectedPayType;

    /**
     * Check boxes currently acting as one radio group; only rows whose box is shown and selectable
     * are added.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    private TranslateAnimation slideAnimation;

    private PayTypeListener listener;

    public PaymentDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    private void initAnimation() {
        // Slides the panel up from one of its own heights below its final position to its resting
        // place, over 500 ms.
        slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setDuration(500);
    }

    private boolean isBalanceEnough() {
        // Unboxes cost, which onCreate guarantees is non-null. Example: balance 500 and cost 800
        // gives false; balance 800 and cost 800 gives true.
        return balance == null || balance >= cost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment takes priority over the activity; if neither implements
        // PayTypeListener, pay taps do nothing.
        if (getParentFragment() instanceof PayTypeListener) {
            listener = (PayTypeListener) getParentFragment();
        } else if (getActivity() instanceof PayTypeListener) {
            listener = (PayTypeListener) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("Bundle is null");
        }
        cost = (Integer) bundle.get("cost");
        if (cost == null) {
            throw new IllegalArgumentException("Cost is empty");
        }
        balance = (Integer) bundle.get("balance");
        balancePayEnabled = bundle.getBoolean("balance_pay_enable");
        alipayEnabled = bundle.getBoolean("alipay_enable");
        wxpayEnabled = bundle.getBoolean("wxpay_enable");
        // Default choice: balance when it is enabled and enough, else Alipay when it is enabled,
        // else code 2 whatever the WeChat Pay flag is.
        if (balancePayEnabled && isBalanceEnough()) {
            selectedPayType = 3;
        } else if (alipayEnabled) {
            selectedPayType = 1;
        } else {
            selectedPayType = 2;
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks also arrive here when the loop below calls setChecked(false), and
                    // they are ignored, so the loop does not re-enter itself. The checked box is
                    // disabled so a tap cannot clear it, which keeps one method selected; its tag
                    // (1, 2 or 3) becomes selectedPayType.
                    if (isChecked) {
                        for (CheckBox checkBox : checkBoxes) {
                            if (buttonView == checkBox) {
                                checkBox.setEnabled(false);
                                selectedPayType = (Integer) buttonView.getTag();
                            } else {
                                checkBox.setEnabled(true);
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_payment, container, false);
        TextView amountTv = rootView.findViewById(R.id.amount_tv);
        amountTv.setText(AmountUtils.fen2yuan(Long.valueOf(cost.intValue())));
        // onCreateView can run again for the same fragment, so boxes from an earlier view are
        // dropped before the group is rebuilt.
        checkBoxes.clear();
        RelativeLayout balancePaymentRl = rootView.findViewById(R.id.balance_payment_rl);
        if (!balancePayEnabled) { // 余额功能不开放 隐藏余额支付
            balancePaymentRl.setVisibility(View.GONE);
        } else { // 余额功能开放
            balancePaymentRl.setVisibility(View.VISIBLE);
            if (balance != null) {
                TextView balanceTv = rootView.findViewById(R.id.balance_tv);
                balanceTv.setText(getString(R.string.yuan, AmountUtils.fen2yuan(Long.valueOf(balance.intValue()))));
            }
            TextView paymentTv = rootView.findViewById(R.id.balance_payment_tv);
            TextView notEnoughTv = rootView.findViewById(R.id.balance_not_enough_tv);
            CheckBox checkBox = rootView.findViewById(R.id.balance_chk);
            // With enough balance the row is usable; if balance is the only method its box stays
            // hidden and selectedPayType keeps the 3 set in onCreate.
            if (isBalanceEnough()) { // 余额足
                if (alipayEnabled || wxpayEnabled) {// 其他支付方式可用
                    // Checked state and tag are set before the listener is attached, so this setup
                    // triggers no callback; balance is checked because onCreate already chose 3 in
                    // this case.
                    checkBox.setChecked(true);
                    checkBox.setEnabled(false);
                    checkBox.setTag(3);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setOnCheckedChangeListener(checkedChangeListener);
                    checkBoxes.add(checkBox);
                } else { // 其他支付方式都不可用
                    checkBox.setVisibility(View.GONE);
                }
                paymentTv.setTextColor(getResources().getColor(R.color.textColorPrimary));
                paymentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_balance_normal, 0, 0, 0);
                notEnoughTv.setVisibility(View.GONE);
            } else { // 余额不足
                // An insufficient balance is never added to the group, so it cannot be selected.
                checkBox.setVisibility(View.GONE);
                paymentTv.setTextColor(getResources().getColor(R.color.gray_dis));
                paymentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_balance_unusable, 0, 0, 0);
                notEnoughTv.setVisibility(View.VISIBLE);
            }
        }
        RelativeLayout alipayPaymentRl = rootView.findViewById(R.id.alipay_payment_rl);
        if (!alipayEnabled) { // 支付宝功能不开放 隐藏支付宝
            alipayPaymentRl.setVisibility(View.GONE);
        } else { // 支付宝功能开放
            alipayPaymentRl.setVisibility(View.VISIBLE);
            CheckBox checkBox = rootView.findViewById(R.id.alipay_chk);
            // A lone method needs no selector, so its box is hidden and selectedPayType already
            // holds its code from onCreate.
            if (balancePayEnabled || wxpayEnabled) { // 其他支付方式开放
                checkBox.setTag(1);
                // The box that matches the default is checked and disabled; the other boxes stay
                // tappable.
                checkBox.setChecked(selectedPayType == 1);
                checkBox.setEnabled(selectedPayType != 1);
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                checkBoxes.add(checkBox);
            } else { // 其他支付方式都不开放
                checkBox.setVisibility(View.GONE);
            }
        }
        RelativeLayout wxPayPaymentRl = rootView.findViewById(R.id.wxpay_payment_rl);
        if (!wxpayEnabled) { // 微信支付功能不开放 隐藏微信支付
            wxPayPaymentRl.setVisibility(View.GONE);
        } else { // 微信支付功能开放
            wxPayPaymentRl.setVisibility(View.VISIBLE);
            CheckBox checkBox = rootView.findViewById(R.id.wxpay_chk);
            if (balancePayEnabled || alipayEnabled) { // 其他两种支付开放
                checkBox.setTag(2);
                checkBox.setChecked(selectedPayType == 2);
                checkBox.setEnabled(selectedPayType != 2);
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                checkBoxes.add(checkBox);
            } else { // 其他两种支付都不开放
                checkBox.setVisibility(View.GONE);
            }
        }
        Button payBtn = rootView.findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this tap; it only reports the current code.
                if (listener != null) {
                    listener.onPayTypeSelected(selectedPayType);
                }
            }
        });
        TextView cancelTv = rootView.findViewById(R.id.cancel_tv_btn);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentDialog.this.dismiss();
            }
        });

        initAnimation();
        LinearLayout paymentLayout = rootView.findViewById(R.id.payment_layout);
        // The animation starts on the panel as it is made visible, so the panel enters by sliding
        // up.
        paymentLayout.startAnimation(slideAnimation);
        paymentLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface PayTypeListener {

        void onPayTypeSelected(int payType);
    }
}
