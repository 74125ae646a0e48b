/*
 * Starts a WeChat payment and turns its broadcast result into a Handler message. pay puts a new
 * PaymentResultReceiver on the local action "com.hik.park.wx.pay.result" before it sends a c_2
 * request tagged "01" with the parameter string, so the receiver is listening before any result
 * can arrive. The receiver maps the error code, posts message 100 to the handler given to the
 * constructor, then unregisters itself and clears the static field.
 */
package com.hikvision.park.common.third.payment.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.third.payment.Payment;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import e.d.a.a.b;
import e.d.a.a.c_2;

public class WxPayment implements Payment {
    private final IWXAPI wxApi;
    private Handler handler;
    private final Activity activity;
    /**
     * Static, since each payment gets a new WxPayment: a retry then still unregisters the receiver
     * of the earlier attempt.
     */
    private static PaymentResultReceiver resultReceiver;

    public WxPayment(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public int getStatus() {
        // Returns 768 when WeChat is missing, 1024 when its supported API level is below
        // Build.PAY_SUPPORTED_SDK_INT, and 256 otherwise; 256 and 768 mean the same as in
        // AlipayPayment.
        int status = !wxApi.isWXAppInstalled()
                ? 768
                : (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT
                ? 1024
                : 256);
        return status;
    }

    @Override
    public void pay(String paramsObj) {
        // WXPayEntryActivity broadcasts the result to this receiver
        if (resultReceiver != null) {
            // Drops a receiver left by an earlier attempt that got no result, so one result
            // broadcast cannot reach two handlers.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
        }
        resultReceiver = new PaymentResultReceiver();
        resultReceiver.payment = this;
        LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver,
                new IntentFilter("com.hik.park.wx.pay.result"));
        c_2 request = new c_2();
        request.b = "01";
        request.a = paramsObj;
        b.a(activity.getApplicationContext()).a(request);
    }

    public class PaymentResultReceiver extends BroadcastReceiver {
        WxPayment payment;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing err_code reads as -1 and is reported as a failure.
            int code = intent.getIntExtra("err_code", -1);
            String errStr = intent.getStringExtra("err_str");
            PLog.i("wx pay err code : " + code + ", err str : " + errStr);
            int result = -1;
            // 0 becomes 1, -2 becomes 3, and every other code, listed or not, keeps the default
            // -1; for example, -2 with no err_str posts arg1 3 and obj "-2".
            switch (code) {
                case -5:
                case -4:
                case -3:
                case -1:
                    result = -1;
                    break;
                case -2:
                    result = 3;
                    break;
                case 0:
                    result = 1;
                    break;
            }
            PLog.w("WxPay receive result : " + result);
            Message msg = Message.obtain();
            msg.what = 100;
            msg.arg1 = result;
            msg.obj = TextUtils.isEmpty(errStr) ? String.valueOf(code) : errStr;
            payment.handler.sendMessage(msg);
            // Unregistering and clearing the static field make each receiver deliver at most one
            // result.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            resultReceiver = null;
        }
    }
}
