/*
 * Feeds MessageIntentFactory hand-built Message2 objects, each made of a type code and an optional
 * JSON payload. It checks which activity the resulting Intent targets and the extras that carry
 * payload fields. One test covers createIntent, always called with true as its third argument; the
 * other covers isDisplayable. Unknown types and incomplete payloads are expected to end up on
 * UserMessageListActivity.
 */
package com.hikvision.park.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cloud.api.bean.BagOrderInfo;
import com.hikvision.park.adminlock.share.shareinfo.ShareInfoActivity;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.user.bag.UserBagListActivity;
import com.hikvision.park.user.bag.detail.BagDetailActivity;
import com.hikvision.park.user.coupon.UserCouponListActivity;
import com.hikvision.park.user.message.MessageDetailActivity;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen each pushed message type opens, and which messages the list shows. */
@RunWith(RobolectricTestRunner.class)
public class MessageIntentFactoryTest {

    /**
     * Robolectric's application for this test, used only as the context for createIntent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the type and the raw JSON are set, and every other field keeps its default, so routing
     * may depend on nothing else.
     */
    private static Message2 message(int type, String data) {
        Message2 message = new Message2();
        message.setMsgType(type);
        message.setMsgData(data);
        return message;
    }

    private Intent open(int type, String data) {
        return MessageIntentFactory.createIntent(context, message(type, data), true);
    }

    /**
     * Compares class names taken from the intent's component; an implicit intent has no component,
     * so this would throw a NullPointerException instead of reporting a mismatch.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void routesEachTypeToItsScreen() {
        Intent record = open(4001, "{\"uniqueId\":\"U7\",\"parkId\":12,\"recordId\":7}");
        assertScreen(ParkRecordDetailActivity.class, record);
        // Record fields travel in a Bundle under the "bundle" extra: uniqueId as unique_id and
        // parkId as the long park_id.
        assertEquals("U7", record.getBundleExtra("bundle").getString("unique_id"));
        assertEquals(12L, record.getBundleExtra("bundle").getLong("park_id"));
        // a bill message without its record falls back to the list
        assertScreen(UserMessageListActivity.class, open(5002, "{\"parkId\":12,\"uniqueId\":\"\",\"recordId\":0}"));

        // With isIndependent 1 the bag opens its detail screen holding a serialized BagOrderInfo;
        // with 0, or for type 2001 with no payload, the list opens instead.
        Intent bag = open(2003, "{\"bagId\":\"B5\",\"isIndependent\":1,\"packageType\":1}");
        assertScreen(BagDetailActivity.class, bag);
        assertEquals("B5", ((BagOrderInfo) bag.getBundleExtra("bundle").getSerializable("bagOrderInfo")).getBagId());
        assertScreen(UserBagListActivity.class, open(2003, "{\"bagId\":\"B5\",\"isIndependent\":0}"));
        assertScreen(UserBagListActivity.class, open(2001, null));
        assertScreen(UserCouponListActivity.class, open(3002, null));
        assertScreen(ParkingPayListActivity.class, open(4003, null));
        assertScreen(PlateListActivity.class, open(13002, null));
        // The lock code is a plain string extra rather than part of a bundle.
        Intent lock = open(10001, "{\"lockCode\":\"HL0002\"}");
        assertScreen(ShareInfoActivity.class, lock);
        assertEquals("HL0002", lock.getStringExtra("lock_code"));
        // Type 1001 with no payload opens the detail screen with notification_flag set to true.
        Intent notice = open(1001, null);
        assertScreen(MessageDetailActivity.class, notice);
        assertTrue(notice.getBooleanExtra("notification_flag", false));
        assertScreen(UserMessageListActivity.class, open(99999, null));
    }

    @Test
    public void hidesSilentTypesAndEmptyPayloads() {
        // Type 7002 is hidden even when it has a payload, and 4001 is hidden with an empty object
        // but shown once it has a uniqueId. A null payload alone decides nothing: 8001 with null
        // is hidden while 3001 with null is shown.
        assertFalse(MessageIntentFactory.isDisplayable(message(7002, "{\"a\":1}")));
        assertFalse(MessageIntentFactory.isDisplayable(message(4001, "{}")));
        assertFalse(MessageIntentFactory.isDisplayable(message(8001, null)));
        assertTrue(MessageIntentFactory.isDisplayable(message(4001, "{\"uniqueId\":\"U7\"}")));
        assertTrue(MessageIntentFactory.isDisplayable(message(3001, null)));
    }
}
