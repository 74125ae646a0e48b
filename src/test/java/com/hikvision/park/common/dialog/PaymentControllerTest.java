package com.hikvision.park.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hikvision.park.common.base.Screens;
import com.hikvision.park.common.third.payment.PayRecordRequest;
import com.hikvision.park.common.third.payment.PaymentBase;
import com.hikvision.park.common.third.payment.PrepayRequest;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ParkingServer;

/** Payment results: success, repeated payment (10042), a refused order, and a payment app that is missing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentControllerTest {

    /**
     * Host activity for every controller built by pay; it is set in the test before the first pay
     * call.
     */
    private RechargeActivity activity;

    /** Pays and returns {code, text}: code 0 with the order number on success. */
    private Object[] pay(PaymentBase payment, int payType) {
        // Slot 0 gets the code, with 0 meaning success, and slot 1 gets the order number or the
        // reason; both stay null until a callback runs, which is what the wait below checks.
        Object[] result = new Object[2];
        new PaymentController.Builder(activity).setPayment(payment).setPayType(payType)
                .setListener(new PaymentController.PaymentListener() {
                    @Override
                    public void onPayFailed(int code, String reason) {
                        result[0] = code;
                        result[1] = reason;
                    }

                    @Override
                    public void onPaySuccess(String orderNo) {
                        result[0] = 0;
                        result[1] = orderNo;
                    }
                }).build().pay();
        // waitFor gives up after 200 rounds of 50 ms, so a callback that never comes fails here
        // instead of hanging the test.
        assertTrue(Screens.waitFor(() -> result[0] != null));
        return result;
    }

    @Test
    public void paymentResults() {
        ParkingServer server = Park.server();
        String phone = "13800001201";
        Park.login(phone);
        Park.bindPlate("浙A12001");
        server.setBalance(phone, 10000);
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        long lot = server.parkIds().get(0);
        // Parking in and then out gives a finished stay, and its uid becomes the bill's order
        // number.
        String uid = server.parkIn(lot, "1007", "浙A12001", 60);
        server.parkOut(uid);
        PayRecordRequest bill = new PayRecordRequest();
        bill.orderNo = uid;
        bill.time = lot;
        bill.message = "";
        bill.status = 0;

        Object[] paid = pay(bill, 3);
        assertEquals(0, paid[0]);
        assertTrue(String.valueOf(paid[1]).startsWith("P"));
        // Paying the same order number a second time is expected to give code 20480 and the
        // repeat-payment string.
        Object[] again = pay(bill, 3);
        assertEquals(20480, again[0]);
        assertEquals(activity.getString(R.string.retry_later_for_pay_repeat), again[1]);

        // the server's refusal reaches the listener as it is
        PrepayRequest book = new PrepayRequest();
        book.userId = lot;
        book.plateNo = "浙A12001";
        book.payType = 0;
        book.count = 30;
        book.channel = 1;
        Object[] refused = pay(book, 3);
        assertEquals(16384, refused[0]);
        assertEquals("该停车场暂不支持预约", refused[1]);

        // WeChat is not installed: the order is created and the user is told to install it
        PayRecordRequest other = new PayRecordRequest();
        // The second stay is not parked out, and its new order number keeps this failure apart
        // from the repeat case above.
        other.orderNo = server.parkIn(lot, "1008", "浙A12001", 30);
        other.time = lot;
        other.message = "";
        other.status = 0;
        Object[] wechat = pay(other, 2);
        assertEquals(4096, wechat[0]);
        // The expected text is app_not_installed_format filled in with the wxchat string.
        assertEquals(activity.getString(R.string.app_not_installed_format, activity.getString(R.string.wxchat)), wechat[1]);
    }
}
