/*
 * Shows a full-window confirmation for cancelling an order, built from a refundable deposit and an
 * explanation passed in the arguments. The dialog closes itself after thirty seconds if neither
 * button is pressed. A CountDownTimer started in onCreate updates a seconds label on each tick and
 * dismisses the dialog when it finishes. The two buttons report true or false to an optional
 * ConfirmListener and then dismiss. onDismiss cancels the timer so it cannot fire after the dialog
 * has closed.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.park.taiyuan.R;

public class OrderCancelPreviewDialog extends BaseDialogFragment {

    /**
     * Amount read from the "refundable_deposit" argument and shown after passing through
     * AmountUtils.fen2yuan; it is 0 when the key is absent.
     */
    private int refundableDeposit;

    private String explain;

    private TextView countDownTv;

    private DismissCountDownTimer countDownTimer;

    private ConfirmListener listener;

    public OrderCancelPreviewDialog() {
        setStyle(STYLE_NORMAL, com.hikvision.park.taiyuan.R.style.FullWindowDialog);
    }

    /**
     * A null or empty explanation is replaced with "" so the format string never receives null;
     * the result then gets a bold span over indices 0 to 5 from SpanStringUtils.
     */
    private SpannableString buildRefundDescription() {
        String refundDescription =
                getString(
                        com.hikvision.park.taiyuan.R.string.refund_description_format,
                        TextUtils.isEmpty(explain) ? "" : explain);
        return SpanStringUtils.getBoldSpanStr(refundDescription, 0, 5);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, otherwise the next line throws
        // NullPointerException.
        Bundle bundle = getArguments();
        refundableDeposit = bundle.getInt("refundable_deposit");
        explain = bundle.getString("explain");
        // Thirty seconds in total, with one-second ticks.
        countDownTimer = new DismissCountDownTimer(30 * 1000L, 1000L);
        countDownTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view =
                inflater.inflate(
                        com.hikvision.park.taiyuan.R.layout.dialog_book_order_cancel_preview, container, false);
        TextView confirmToCancelTv = view.findViewById(com.hikvision.park.taiyuan.R.id.confirm_to_cancel_tv);
        confirmToCancelTv.setText(
                getString(
                        com.hikvision.park.taiyuan.R.string.confirm_to_cancel_order_format,
                        AmountUtils.fen2yuan(Long.valueOf(refundableDeposit))));
        TextView descriptionTv = view.findViewById(com.hikvision.park.taiyuan.R.id.refund_description_tv);
        descriptionTv.setText(buildRefundDescription());
        countDownTv = view.findViewById(com.hikvision.park.taiyuan.R.id.count_down_tv);
        Button negativeBtn = view.findViewById(com.hikvision.park.taiyuan.R.id.negative_btn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the button only dismisses.
                if (listener != null) {
                    listener.onConfirmResult(false);
                }
                OrderCancelPreviewDialog.this.dismiss();
            }
        });
        Button positiveBtn = view.findViewById(com.hikvision.park.taiyuan.R.id.positive_btn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmResult(true);
                }
                OrderCancelPreviewDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class DismissCountDownTimer extends CountDownTimer {

        public DismissCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // dismissAllowingStateLoss is used because the timer can finish after the host has
            // saved its state, where a plain dismiss() would throw.
            OrderCancelPreviewDialog.this.dismissAllowingStateLoss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive after the fragment is no longer added, where getString would
            // throw; those ticks are skipped.
            if (isAdded()) {
                // Shows whole seconds remaining, truncated: 29,400 ms left shows 29.
                countDownTv.setText(getString(com.hikvision.park.taiyuan.R.string.second_count_down_format,
                        millisUntilFinished / 1000));
            }
        }
    }

    public interface ConfirmListener {

        void onConfirmResult(boolean confirm);
    }
}
