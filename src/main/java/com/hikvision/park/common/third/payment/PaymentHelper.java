/*
 * Runs a payment through AlipayPayment (type 1) or WxPayment (type 2) and reports the outcome to a
 * PaymentCallback as an event code: 12288 for success, 16384 with an error text for failure.
 * startPayment checks availability on a new thread and, when ready, sets the pending flag and
 * calls pay. Results arrive through the Handler or through the status listener registered in the
 * constructor. For Alipay, a payment still pending when the activity resumes brings up a dialog
 * asking whether it was paid. The activity must be a LifecycleOwner and an AppCompatActivity, and
 * setCallback must be called before results arrive.
 */
package com.hikvision.park.common.third.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.third.payment.alipay.AlipayPayment;
import com.hikvision.park.common.third.payment.wxpay.WxPayment;
import com.hikvision.park.taiyuan.R;

import e.d.a.a.b;

public class PaymentHelper implements LifecycleObserver {

    /**
     * Set just before the pay call is made. onResume uses it to ask about an Alipay payment whose
     * result never arrived.
     */
    private volatile boolean paymentPending = false;
    /**
     * Type of the last startPayment call; onResume only acts when it is 1.
     */
    private int payType;

    public interface PaymentCallback {
        /**
         * 付款事件回调方法
         * @param event 付款事件
         * @param res 付款后返回的参数
         */
        void onPaymentResult(int event, Object res);
    }

    private final Activity activity;
    private Payment payment;
    private PaymentCallback callback;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what != 100) {
                return;
            }
            // arg1: 支付回调返回码; obj: 错误描述
            switch (msg.arg1) {
                // arg1 1 reports success, -1 reports failure with msg.obj as the text, and 3
                // reports event 8192; other values are ignored.
                case 1: {
                    if (callback == null) {
                        return;
                    }
                    callback.onPaymentResult(12288, null);
                    break;
                }
                case -1: {
                    paymentPending = false;
                    callback.onPaymentResult(16384, msg.obj);
                    break;
                }
                case 3:
                    paymentPending = false;
                    callback.onPaymentResult(8192, null);
                    break;
            }
        }
    };

    public PaymentHelper(Activity activity) {
        this.activity = activity;
        ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        // Registers a result listener on the shared b instance, which reports status strings.
        // "0000" and "2001" count as success.
        b.a(activity.getApplicationContext()).a((resultStatus, memo) -> {
            // 1000 maps to event 8192 and every other unlisted status to 16384; each case clears
            // the pending flag, so onResume asks nothing.
            switch (resultStatus) {
                case "0000":
                case "2001": {
                    // 2001 也按支付成功处理
                    paymentPending = false;
                    callback.onPaymentResult(12288, null);
                    break;
                }
                case "1000": {
                    paymentPending = false;
                    callback.onPaymentResult(8192, null);
                    break;
                }
                default: {
                    paymentPending = false;
                    callback.onPaymentResult(16384, b.b(resultStatus));
                    break;
                }
            }
        });
    }

    /**
     * 开始支付流程
     * @param type 支付类型
     * @param payInfo 支付信息参数
     */
    public void startPayment(int type, String payInfo) {
        payType = type;
        // Any type other than 1 or 2 leaves the previously created payment in place.
        if (1 == type) {
            payment = new AlipayPayment(activity, handler);
        } else if (2 == type) {
            payment = new WxPayment(activity, handler);
        }

        // 256: 支持支付; 1024: 不支持; 768: 未安装支付应用
        Runnable runnable = () -> {
            // getStatus runs off the main thread; callbacks from this runnable return to the UI
            // thread via runOnUiThread, while pay itself is called on the worker thread.
            int status = payment.getStatus();
            if (256 == status) {
                // Set before pay is called, on the worker thread, while onResume reads it on the main
                // thread.
                paymentPending = true;
                payment.pay(payInfo);
            } else if (1024 == status) {
                String notSupportMsg = activity.getString(R.string.wx_not_support);
                PLog.w(notSupportMsg);
                activity.runOnUiThread(() -> callback.onPaymentResult(16384, notSupportMsg));
            } else if (768 == status) {
                PLog.w("Payment app is not installed");
                activity.runOnUiThread(() -> callback.onPaymentResult(4096, type));
            }
        };

        new Thread(runnable).start();
    }

    /**
     * 设置付款回调
     * @param callback 付款回调
     */
    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The flag is cleared first so the dialog appears once per pending payment; a confirm
        // reports success, and a decline reports nothing.
        if (payType == 1 && paymentPending) {
            paymentPending = false;
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setContent(activity.getString(R.string.confirm_has_finished_payment));
            confirmDialog.setOnConfirmListener(confirm -> {
                if (confirm) {
                    callback.onPaymentResult(12288, null);
                }
            });
            confirmDialog.setButtonTexts(activity.getString(R.string.unpay),
                    activity.getString(R.string.paid));
            confirmDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
        }
    }
}
