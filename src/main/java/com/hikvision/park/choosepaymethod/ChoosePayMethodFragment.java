/*
 * Lets the user pick a payment method and keeps it in payMethod: 1 for Alipay, 2 for WeChat Pay, 3
 * for balance, and -1 for none. A caller passes the cost to queryPayMethods, and the presenter
 * answers through updatePayMethods, which shows radio buttons and preselects one. Tapping the text
 * view or the more button opens ChoosePayMethodDialog. A pick there hides the radio group and
 * shows only the text view, which changes how later updates are applied. The arguments
 * "order_type" and "is_padding" are read once, in onCreate.
 */
package com.hikvision.park.choosepaymethod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ChoosePayMethodDialog;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePayMethodFragment extends BaseMvpFragment<ChoosePayMethodPresenterImpl> implements
        PayMethodView {

    private TextView payMethodTextView;
    private RadioGroup payMethodGroup;
    private RadioButton balanceRadioButton;
    private RadioButton alipayRadioButton;
    private RadioButton wechatRadioButton;
    private ImageButton moreMethodsButton;

    /**
     * These hold the last reply's support flags and balance, which the click listener forwards to
     * the dialog.
     */
    private boolean alipayEnabled;
    private boolean wxpayEnabled;
    private boolean balancePayEnabled;
    private int balance;

    /**
     * This is the amount from queryPayMethods. It is compared with balance when the balance button
     * gets checked and is passed to the dialog.
     */
    private int cost;
    private int payMethod = -1;           //选择的支付方式

    /**
     * Holds the supported buttons in fixed order: balance, Alipay, WeChat. The list is rebuilt on
     * each reply, and index 1 is the fallback when balance is short.
     */
    private List<RadioButton> payMethodButtons = new ArrayList<>();
    private PayMethodListener listener;
    private View rootView;

    private boolean paddingEnabled;
    /**
     * Stays -1 only when no arguments are given.
     */
    private int orderType = -1;

    @Override
    public ChoosePayMethodPresenterImpl createPresenter() {
        return new ChoosePayMethodPresenterImpl();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    public int getPayMethod() {
        return payMethod;
    }

    /**
     * The cost is stored before the fetch, so the check listener and the dialog compare against
     * the same amount the presenter used.
     */
    public void queryPayMethods(int cost, long orderId) {
        this.cost = cost;
        presenter.fetchPayMethods(cost, orderId, orderType);
    }

    public void setPayMethodListener(PayMethodListener payMethodListener) {
        this.listener = payMethodListener;
    }

    @Override
    public void updatePayMethods(boolean aliPaySupport, boolean wxPaySupport,
                                 boolean balancePaySupport, boolean balanceEnough, int balance, String notEnoughBalTipContent) {
        if (listener != null) {
            listener.onPayMethodChanged(!aliPaySupport && !wxPaySupport, balanceEnough,
                    notEnoughBalTipContent);
        }
        alipayEnabled = aliPaySupport;
        wxpayEnabled = wxPaySupport;
        balancePayEnabled = balancePaySupport;
        this.balance = balance;
        //已通过弹窗选择支付方式时只显示文字，不显示RadioButton
        if (payMethodTextView.getVisibility() == View.VISIBLE) {
            //如果是余额支付且余额不足，切换到其他支付方式
            if (payMethod == 3 && !balanceEnough) {
                // Alipay is preferred over WeChat Pay. If neither is supported, payMethod stays 3
                // although balance is short.
                if (aliPaySupport) {
                    payMethod = 1;
                    payMethodTextView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_alipay_small, 0, 0, 0);
                    payMethodTextView.setText(R.string.alipay);
                } else if (wxPaySupport) {
                    payMethod = 2;
                    payMethodTextView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_wxpay_small, 0, 0, 0);
                    payMethodTextView.setText(R.string.wxchat);
                }
            }
            return;
        }
        // The list is rebuilt from scratch, so buttons from an earlier reply don't count toward
        // the two-button limit.
        payMethodButtons.clear();
        if (balancePaySupport) {
            payMethodButtons.add(balanceRadioButton);
            balanceRadioButton.setVisibility(View.VISIBLE);
            balanceRadioButton.setCompoundDrawablesWithIntrinsicBounds(
                    balanceEnough ? R.drawable.ic_balance_normal_small
                            : R.drawable.ic_balance_unusable_small, 0, 0, 0);
            // Checking a button fires the group listener, which sets payMethod to 3. That makes
            // the Alipay and WeChat conditions below false, so balance wins when it covers the
            // cost.
            if ((payMethod == 3 || payMethod == -1) && balanceEnough) {
                balanceRadioButton.setChecked(true);
            }
        } else {
            balanceRadioButton.setVisibility(View.GONE);
        }
        if (aliPaySupport) {
            payMethodButtons.add(alipayRadioButton);
            alipayRadioButton.setVisibility(View.VISIBLE);
            // Checks this button when nothing is chosen yet, or when balance was chosen but is
            // short. Example: with payMethod -1, balance short and both others supported, Alipay
            // is checked, the listener sets payMethod to 1, and the WeChat block then leaves its
            // button unchecked.
            if (payMethod == -1 || (payMethod == 3 && !balanceEnough)) {
                if (payMethod == 3) {
                    ToastUtils.showShortToast(getActivity(), getString(
                            R.string.pay_method_auto_switch_for_balance_not_enough,
                            getString(R.string.alipay)), true);
                }
                alipayRadioButton.setChecked(true);
            }
        } else {
            alipayRadioButton.setVisibility(View.GONE);
        }
        if (wxPaySupport) {
            payMethodButtons.add(wechatRadioButton);
            wechatRadioButton.setVisibility(View.VISIBLE);
            if (payMethod == -1 || (payMethod == 3 && !balanceEnough)) {
                if (payMethod == 3) {
                    ToastUtils.showShortToast(getActivity(), getString(
                            R.string.pay_method_auto_switch_for_balance_not_enough,
                            getString(R.string.wxchat)), true);
                }
                wechatRadioButton.setChecked(true);
            }
        } else {
            wechatRadioButton.setVisibility(View.GONE);
        }
        // With no supported method, the more button and the padding keep their previous state.
        if (payMethodButtons.isEmpty()) {
            return;
        }
        // At most two methods show inline. With all three, the third is always WeChat, which is
        // hidden and reached through the more button.
        if (payMethodButtons.size() > 2) {
            moreMethodsButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < payMethodButtons.size(); i++) {
                RadioButton radioButton = payMethodButtons.get(i);
                if (i < 2) {
                    radioButton.setVisibility(View.VISIBLE);
                } else {
                    radioButton.setVisibility(View.GONE);
                }
            }
        } else {
            moreMethodsButton.setVisibility(View.GONE);
        }
        // Left padding is always 15dp. Right padding is 15dp when the more button shows and 33dp
        // when it doesn't.
        if (paddingEnabled) {
            rootView.setPadding(DensityUtils.dp2px(getResources(), 15), 0,
                    DensityUtils.dp2px(getResources(),
                            moreMethodsButton.getVisibility() == View.VISIBLE ? 15 : 33),
                    0
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            // If arguments exist but lack these keys, orderType becomes 0 and paddingEnabled
            // false, not -1.
            orderType = arguments.getInt("order_type");
            paddingEnabled = arguments.getBoolean("is_padding");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_pay_method_layout, container, false);
        payMethodTextView = rootView.findViewById(R.id.pay_method_tv);
        payMethodTextView.setClickable(true);
        payMethodTextView.setOnClickListener(payMethodClickListener);
        payMethodGroup = rootView.findViewById(R.id.choose_pay_method_rg);
        balanceRadioButton = rootView.findViewById(R.id.pay_method_balance_rb);
        balanceRadioButton.setVisibility(View.GONE);
        alipayRadioButton = rootView.findViewById(R.id.pay_method_alipay_rb);
        alipayRadioButton.setVisibility(View.GONE);
        wechatRadioButton = rootView.findViewById(R.id.pay_method_wechat_rb);
        wechatRadioButton.setVisibility(View.GONE);
        moreMethodsButton = rootView.findViewById(R.id.choose_more_pay_method_btn);
        moreMethodsButton.setVisibility(View.GONE);
        moreMethodsButton.setOnClickListener(payMethodClickListener);
        payMethodGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.pay_method_balance_rb:
                    // When balance is below cost, the check moves to the second listed button (for
                    // example, Alipay when balance and Alipay are shown), whose own listener call
                    // sets payMethod. With only balance listed, nothing switches and payMethod is
                    // unchanged.
                    if (balance < cost) {
                        if (payMethodButtons.size() > 1) {
                            RadioButton radioButton = payMethodButtons.get(1);
                            radioButton.setChecked(true);
                            ToastUtils.showShortToast(getActivity(), R.string.balance_not_enough, false);
                        }
                        return;
                    }
                    payMethod = 3;
                    break;
                case R.id.pay_method_alipay_rb:
                    payMethod = 1;
                    break;
                case R.id.pay_method_wechat_rb:
                    payMethod = 2;
                    break;
                default:
                    break;
            }
        });
        return rootView;
    }


    /**
     * Shared by the text view and the more button. The dialog gets its callback first but is shown
     * only once a method is already chosen.
     */
    private View.OnClickListener payMethodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ChoosePayMethodDialog dialog = new ChoosePayMethodDialog();
            dialog.setOnPayMethodListener(new ChoosePayMethodDialog.OnPayMethodSelectedListener() {
                @Override
                public void onPayMethodSelected(int payMethod) {
                    // The radio group stays hidden from here on, so later updatePayMethods calls
                    // only touch the text view.
                    payMethodTextView.setVisibility(View.VISIBLE);
                    payMethodGroup.setVisibility(View.GONE);
                    int drawableId = 0;
                    // An unknown code keeps the Alipay text with no icon, yet it is still stored
                    // in payMethod.
                    int strId = R.string.alipay;
                    switch (payMethod) {
                        case 3:
                            strId = R.string.pay_method_balance;
                            drawableId = R.drawable.ic_balance_normal_small;
                            break;
                        case 1:
                            strId = R.string.alipay;
                            drawableId = R.drawable.ic_alipay_small;
                            break;
                        case 2:
                            strId = R.string.wxchat;
                            drawableId = R.drawable.ic_wxpay_small;
                            break;
                        default:
                            break;
                    }
                    ChoosePayMethodFragment.this.payMethod = payMethod;
                    payMethodTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId,
                            0, 0, 0);
                    payMethodTextView.setText(strId);
                }
            });
            if (payMethod == -1) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("cost", cost);
            bundle.putInt("pay_method", payMethod);
            bundle.putBoolean("alipay_enable", alipayEnabled);
            bundle.putBoolean("wxpay_enable", wxpayEnabled);
            bundle.putBoolean("balance_pay_enable", balancePayEnabled);
            // Without balance support, the dialog receives no "balance" key at all.
            if (balancePayEnabled) {
                bundle.putInt("balance", balance);
            }
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager(), null);
        }
    };


    /**
     * Notified at the start of each updatePayMethods call with the new flags.
     */
    public interface PayMethodListener {
        void onPayMethodChanged(boolean showPayMethodView, boolean isBalanceSupport, String notEnoughBalTipContent);
    }
}
