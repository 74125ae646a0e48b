/*
 * Receiver that, for each broadcast it gets, creates a WeChat API instance with no app id and
 * registers the app id on it, logging the call first.
 */
package com.hikvision.park.common.third.payment.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hikvision.common.logging.PLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        PLog.i("wx app register");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
