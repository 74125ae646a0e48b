/*
 * Shows a bottom payment panel with balance, Alipay and WeChat rows, each shown by an enable flag
 * from the arguments, and reports the chosen method code (3 balance, 1 Alipay, 2 WeChat). onCreate
 * reads cost, balance, the flags, any preset method and the confirm-button flag, and picks a
 * default method. onCreateView shows or hides each row, tags rows and checkboxes with their codes,
 * and collects the visible checkboxes. Without a confirm button a row tap reports at once and
 * closes. With one, row taps only move the check marks, and the confirm button reports payMethod.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     选择支付方式的弹窗
 * </pre>
 */
public class ChoosePayMethodDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * 支付方式选择框列表，tag 为对应的支付方式
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * 各支付方式启用标识
     */
    private boolean balancePayEnable, alipayEnable, wxpayEnable;
    private Integer payMethod;//用于记录在控件选中操作时对于支付方式
    /**
     * True puts the dialog in confirm mode: row taps only change the selection, and the confirm
     * button reports it.
     */
    private boolean showConfirmBtn;

    /**
     * 需要支付的费用
     */
    private Integer cost;
    /**
     * 账户余额，为null时不显示余额数值，并视为余额充足
     */
    private Integer balance;

    /**
     * Slide-in animation for the payment layout, rebuilt by initAnimation each time the view is
     * created.
     */
    private TranslateAnimation animation;

    private OnPayMethodSelectedListener listener;

    public ChoosePayMethodDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    private void initAnimation() {
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,                          // fromXDelta
                Animation.RELATIVE_TO_SELF, 0f,                          // toXDelta
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);    // fromYDelta, toYDelta
        animation.setDuration(500);
    }

    /**
     * cost is set whenever this runs, since a missing cost throws in onCreate. With balance 500
     * and cost 800 this returns false, and the balance row is greyed out.
     */
    private boolean isBalanceEnough() {
        return balance == null || balance >= cost;
    }

    /**
     * Ticks only the checkbox whose tag equals payMethod; checkboxes hidden in onCreateView were
     * never added and are left alone.
     */
    private void updateCheckBoxes() {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(payMethod == (int) checkBox.getTag());
        }
    }

    public void setOnPayMethodListener(OnPayMethodSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rows carry their method code as a tag set in onCreateView; the balance row gets the tag
        // and this listener only when the balance is enough.
        switch (v.getId()) {
            case R.id.balance_payment_rl:
            case R.id.wxpay_payment_rl:
            case R.id.alipay_payment_rl:
                int target = (int) v.getTag();
                // In confirm mode, tapping the row that is already selected changes nothing.
                if (showConfirmBtn && payMethod == target) return;
                payMethod = target;
                if (showConfirmBtn) {
                    updateCheckBoxes();
                    return;
                } else if (listener != null) {
                    listener.onPayMethodSelected(target);
                }
                break;
            case R.id.confirm_btn:
                // With no usable method (e.g. balance only and too low) payMethod stays null, and
                // nothing is reported.
                if (listener != null && payMethod != null) {
                    listener.onPayMethodSelected(payMethod);
                }
                break;
            // Any other view leaves the dialog open.
            default:
                return;
        }
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("Bundle is null");
        }
        // Read as a boxed value so a missing key is told apart from zero; a missing cost throws.
        cost = (Integer) bundle.get("cost");
        if (cost == null) {
            throw new IllegalArgumentException("Cost is empty");
        }
        // Balance may be absent and then stays null.
        balance = (Integer) bundle.get("balance");
        balancePayEnable = bundle.getBoolean("balance_pay_enable");
        alipayEnable = bundle.getBoolean("alipay_enable");
        wxpayEnable = bundle.getBoolean("wxpay_enable");
        payMethod = (Integer) bundle.get("pay_method");
        // A missing value or -1 means no preset. The default then goes to the first usable method
        // in the order balance (3, only when enough), Alipay (1), WeChat (2). If none of them is
        // usable, payMethod stays null.
        if (payMethod == null || payMethod == -1) {
            if (balancePayEnable && isBalanceEnough()) {
                payMethod = 3; // 余额支付
            } else if (alipayEnable) {
                payMethod = 1; // 支付宝支付
            } else if (wxpayEnable) {
                payMethod = 2; // 微信支付
            }
        }
        showConfirmBtn = bundle.getBoolean("show_confirm_btn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_choose_pay_method, container,
                false);

        // Cleared before rebuilding, so a recreated view does not keep checkboxes from an earlier
        // inflation.
        checkBoxes.clear();

        RelativeLayout balanceLayout = rootView.findViewById(R.id.balance_payment_rl);
        if (!balancePayEnable) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
            TextView balanceTv = rootView.findViewById(R.id.balance_payment_tv);
            TextView balanceNotEnoughTv = rootView.findViewById(R.id.balance_not_enough_tv);
            // With a null balance the amount text stays as the layout defines it.
            if (null != balance) {
                balanceTv.setText(
                        getString(R.string.pay_method_balance_number,
                                AmountUtils.fen2yuan((long) (int) balance)));
            }
            CheckBox balanceChk = rootView.findViewById(R.id.balance_chk);
            // An enough balance makes the row selectable under code 3. Its checkbox is hidden when
            // neither Alipay nor WeChat is enabled, since a single option needs no tick.
            if (isBalanceEnough()) {
                balanceLayout.setClickable(true);
                balanceLayout.setOnClickListener(this);
                balanceLayout.setTag(3);
                if (!alipayEnable && !wxpayEnable) {
                    balanceChk.setVisibility(View.GONE);
                } else {
                    balanceChk.setChecked(payMethod == 3);
                    balanceChk.setTag(3);
                    balanceChk.setVisibility(View.VISIBLE);
                    checkBoxes.add(balanceChk);
                }
                balanceTv.setTextColor(getResources().getColor(com.hikvision.common.R.color.txt_black_color));
                balanceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_balance_normal,
                        0, 0, 0);
                balanceNotEnoughTv.setVisibility(View.GONE);
            } else {
                // A balance too low for the cost leaves the row unclickable without a checkbox,
                // and shows grey text, the unusable icon and the not-enough hint.
                balanceLayout.setClickable(false);
                balanceChk.setVisibility(View.GONE);
                balanceTv.setTextColor(getResources().getColor(R.color.gray_dis));
                balanceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_balance_unusable,
                        0, 0, 0);
                balanceNotEnoughTv.setVisibility(View.VISIBLE);
            }
        }

        RelativeLayout alipayLayout = rootView.findViewById(R.id.alipay_payment_rl);
        if (!alipayEnable) {
            alipayLayout.setVisibility(View.GONE);
        } else {
            alipayLayout.setVisibility(View.VISIBLE);
            alipayLayout.setOnClickListener(this);
            alipayLayout.setTag(1);
            CheckBox alipayChk = rootView.findViewById(R.id.alipay_chk);
            // The checkbox shows only when another method is enabled. Balance counts here even
            // when too low, so Alipay next to an unusable balance still shows a checkbox.
            if (!balancePayEnable && !wxpayEnable) {
                alipayChk.setVisibility(View.GONE);
            } else {
                alipayChk.setTag(1);
                alipayChk.setChecked(payMethod == 1);
                checkBoxes.add(alipayChk);
            }
        }

        RelativeLayout wxpayLayout = rootView.findViewById(R.id.wxpay_payment_rl);
        if (!wxpayEnable) {
            wxpayLayout.setVisibility(View.GONE);
        } else {
            wxpayLayout.setVisibility(View.VISIBLE);
            wxpayLayout.setOnClickListener(this);
            wxpayLayout.setTag(2);
            CheckBox wxpayChk = rootView.findViewById(R.id.wxpay_chk);
            if (!balancePayEnable && !alipayEnable) {
                wxpayChk.setVisibility(View.GONE);
            } else {
                wxpayChk.setTag(2);
                wxpayChk.setChecked(payMethod == 2);
                checkBoxes.add(wxpayChk);
            }
        }

        TextView cancel = rootView.findViewById(R.id.cancel_tv_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button actionBtn = rootView.findViewById(R.id.confirm_btn);
        // The confirm button is visible and listened to only in confirm mode.
        actionBtn.setVisibility(showConfirmBtn ? View.VISIBLE : View.GONE);
        if (showConfirmBtn) {
            actionBtn.setOnClickListener(this);
        }

        initAnimation();
        LinearLayout lin = rootView.findViewById(R.id.payment_layout);
        lin.startAnimation(animation);
        lin.setVisibility(View.VISIBLE);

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

    /**
     * Receives the method code 1, 2 or 3 that the rows carry as tags.
     */
    public interface OnPayMethodSelectedListener {
        void onPayMethodSelected(int payMethod);
    }

}
