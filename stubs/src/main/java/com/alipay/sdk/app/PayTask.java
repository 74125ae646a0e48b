/*
 * Stand-in for the Alipay SDK's PayTask (billing, not served by any registry). The app only builds
 * one; payments go through the UnifyPay stand-in (e.d.a.a.b), which answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }
}
