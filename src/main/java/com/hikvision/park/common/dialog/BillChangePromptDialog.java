/*
 * Shows a changed parking bill, with the total time and fee taken from the arguments, and asks the
 * user to confirm or close; the choice is reported to BillChangeListener. A 30-second countdown,
 * started in onCreate, updates a seconds label on each tick. When it runs out it dismisses the
 * dialog without calling the listener. onDismiss cancels the countdown so it cannot fire after the
 * dialog is gone.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.taiyuan.R;

/**
 * 账单变更提示弹窗
 */
public class BillChangePromptDialog extends BaseDialogFragment {

    private BillChangeListener listener;
    private String totalTime;
    private int fee;
    private BillCountDownTimer countDownTimer;
    private TextView countDownTv;


    public BillChangePromptDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setListener(BillChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are required, and a null bundle throws here. A missing "park_fee" reads as 0
        // and a missing "park_total_time" as null.
        totalTime = args.getString("park_total_time");
        fee = args.getInt("park_fee");

        // 30 000 ms in total, ticking every 1 000 ms. The countdown starts when the fragment is
        // created, not when its view is shown.
        countDownTimer = new BillCountDownTimer(30 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View dialog = inflater.inflate(R.layout.dialog_bill_change_prompt, container, false);

        TextView durationTv = dialog.findViewById(R.id.duration_tv);
        durationTv.setText(totalTime);

        TextView feeTv = dialog.findViewById(R.id.fee_tv);
        // The fee is converted by AmountUtils.fen2yuan and prefixed with the currency sign
        // resource.
        feeTv.setText(getString(R.string.rmb_sign) + AmountUtils.fen2yuan(fee));

        countDownTv = dialog.findViewById(R.id.count_down_tv);

        Button closeBtn = dialog.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // false means the close button, and the confirm button below sends true. Both
                    // buttons dismiss afterwards.
                    listener.onResult(false);
                }
                dismiss();
            }
        });

        Button confirmBtn = dialog.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(true);
                }
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops further ticks and onFinish after any kind of dismissal, including
        // the timer's own.
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface BillChangeListener {
        /**
         * 点击关闭或确认按钮
         *
         * @param confirm true表示点击确认，false表示点击关闭
         */
        void onResult(boolean confirm);
    }

    /**
     * 计时器
     */
    class BillCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link
         *                          #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public BillCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A timeout closes the dialog with no listener callback. The allowing-state-loss
            // variant still works if the host's state has already been saved.
            dismissAllowingStateLoss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips updates once the fragment is no longer added, so getString and the label are
            // not touched after removal.
            if (isAdded()) {
                // Integer division rounds the remaining time down: 29 500 ms shows 29.
                countDownTv.setText(getString(R.string.second_count_down_format,
                        millisUntilFinished / 1000));
            }
        }
    }

}
