/*
 * Receives WeChat SDK callback intents, turns a payment response into an in-process broadcast, and
 * then closes itself. Both a fresh launch and a re-delivered intent go through handleIntent, which
 * calls back into onResp. onResp calls finish() after every response, whether it is a payment
 * response or not.
 */
package com.hikvision.park.taiyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hikvision.common.logging.PLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps a later getIntent() call in step with the intent that
        // was just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        PLog.d("onWXPayFinish, errCode = " + resp.errCode + ", errStr = "
                + resp.errStr);
        // Only payment responses are forwarded; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.setAction("com.hik.park.wx.pay.result");
            intent.putExtra("err_code", resp.errCode);
            intent.putExtra("err_str", resp.errStr);
            // Receivers listening for action "com.hik.park.wx.pay.result" read the "err_code" and
            // "err_str" extras; the broadcast stays inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
