/*
 * Shows a titled amount due with a pay button and forwards button clicks to a listener that the
 * host sets. onCreate takes the title and button text from the arguments and falls back to string
 * resources when either is absent or empty. onCreateView binds the views, applies the button text
 * and shows an amount of zero.
 */
package com.hikvision.park.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.taiyuan.R;

/**
 * Desc: 停车费用及支付
 */

public class FeeAndPayBtnFragment extends BaseFragment {
    @BindView(R.id.should_pay_tv)
    TextView mShouldPayTv;
    @BindView(R.id.pay_btn)
    Button mPayBtn;
    private OnPayClickListener payClickListener;
    private String amountTitle;
    private String buttonText;
    Unbinder unbinder;

    public void setPayClickListener(OnPayClickListener listener) {
        payClickListener = listener;
    }

    /**
     * Needs onCreate to have set amountTitle and a live view for the bound fields, which are null
     * after onDestroyView. Text is colored from index amountTitle.length() + 1 to the end. For a
     * four-character title the span starts at index 5, which lines up with the amount only if
     * pay_amount_format puts the title first, followed by one character.
     */
    public void updateAmount(int amount) {
        String amountStr = AmountUtils.fen2yuan(Integer.valueOf(amount));
        String str = getString(R.string.pay_amount_format, amountTitle, amountStr);
        mShouldPayTv.setText(SpanStringUtils.getColorSpanStr(str, getResources().getColor(R.color
                .park_record_hint_color), amountTitle.length() + 1, str.length()));
    }

    @OnClick(R.id.pay_btn)
    public void onClick() {
        // With no listener set, clicks are ignored.
        if (payClickListener != null) {
            payClickListener.onPayClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            amountTitle = args.getString("amount_title");
            buttonText = args.getString("button_text");
        }

        if (TextUtils.isEmpty(amountTitle)) {
            amountTitle = getString(R.string.pay_fee);
        }

        if (TextUtils.isEmpty(buttonText)) {
            buttonText = getString(R.string.payment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fee_and_pay_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        mPayBtn.setText(buttonText);
        updateAmount(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public interface OnPayClickListener {
        void onPayClick();
    }
}
