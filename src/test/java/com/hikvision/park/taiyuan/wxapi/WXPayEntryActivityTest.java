/*
 * Checks that a pay result given to WXPayEntryActivity reaches the Handler of a WxPayment that has
 * started paying, and reaches it only once. The handler copies each message into a list. A first
 * entry screen gets error code -2 and must finish and deliver one message. A second entry screen's
 * result must then add nothing.
 */
package com.hikvision.park.taiyuan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hikvision.park.common.third.payment.wxpay.WxPayment;
import com.hikvision.park.user.Park;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WeChat's pay result reaches the waiting WeChat payment once, then the receiver is gone. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Only errCode is set; every other field of the response keeps its default.
     */
    private static PayResp resp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void payResultReachesWaitingPayment() {
        List<Message> results = new ArrayList<>();
        // The looper recycles a message once it has been dispatched, so Message.obtain(msg) keeps
        // a copy the assertions can still read.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(Message.obtain(msg)));
        // The test needs a payment to have been started before any result arrives, so that a
        // receiver is waiting for it.
        new WxPayment(Robolectric.buildActivity(Activity.class).setup().get(), handler).pay("{}");

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        entry.onResp(resp(-2));
        assertTrue(entry.isFinishing());
        // Delivery goes through the main looper, so the message is only there after waitFor has
        // run it.
        assertTrue(Park.waitFor(() -> results.size() == 1));
        assertEquals(100, results.get(0).what);
        assertEquals(3, results.get(0).arg1);
        // The raw error code comes back as text in obj: -2 becomes "-2".
        assertEquals("-2", results.get(0).obj);

        // the receiver unregistered itself: a later result reaches nobody
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp(0));
        // Runs anything the second screen posted, so a stray delivery would already be counted by
        // the check below.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
