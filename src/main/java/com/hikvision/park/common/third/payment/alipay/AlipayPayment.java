/*
 * Reports whether the Alipay client package is installed (256) or not (768), and pays by putting
 * the order string into a c_2 request tagged "02" and passing it to b.a for the application
 * context.
 */
package com.hikvision.park.common.third.payment.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.hikvision.common.util.AppUtils;
import com.hikvision.park.common.third.payment.Payment;

import e.d.a.a.b;
import e.d.a.a.c_2;

public class AlipayPayment implements Payment {
    private Activity activity;

    public AlipayPayment(Activity activity, Handler handler) {
        this.activity = activity;
        new PayTask(activity);
    }

    @Override
    public int getStatus() {
        int status = AppUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")
                ? 256 : 768;
        return status;
    }

    @Override
    public void pay(final String orderInfo) {
        c_2 request = new c_2();
        request.b = "02";
        request.a = orderInfo;
        b.a(activity.getApplicationContext()).a(request);
    }
}
