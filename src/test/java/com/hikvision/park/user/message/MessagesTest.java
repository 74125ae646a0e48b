/*
 * Feeds three push messages straight into the JPush receiver for a logged-in user. It then checks
 * the per-user received counter read through SPUtils, the counter's reset when the message list
 * opens, and the split between the personal and notice tabs. It also checks where each message
 * navigates and that a long-press delete removes a message from both the list and the greenDAO
 * message table. push builds the intent the receiver reads, and title reads a row's title text.
 */
package com.hikvision.park.user.message;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.third.greendao.DatabaseManager;
import com.hikvision.park.common.third.greendao.MessageDao;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.common.third.jpush.JPushReceiver;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pushed messages are kept per user, listed by tab, opened at their screen and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Calls onReceive directly, so the message is handled synchronously without sending a
     * broadcast. The body is the title followed by a full stop, and the extra is the JSON that the
     * receiver parses.
     */
    private static void push(Application app, String title, String extra) {
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", title + "。")
                .putExtra("cn.jpush.android.EXTRA", extra));
    }

    /**
     * Reads the title text of the row at the given adapter position, in either tab's list.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) Park.row(list, position).findViewById(R.id.message_title_tv)).getText().toString();
    }

    @Test
    public void listsOpensAndDeletesPushedMessages() {
        Application app = RuntimeEnvironment.getApplication();
        Park.login("13911000411");
        Long userId = UserInfoManager.getInstance(app).getUserId();
        // msgData is itself a JSON string escaped inside the outer JSON. Its uniqueId and recordId
        // reappear in the record screen's bundle below.
        push(app, "停车账单", "{\"msgType\":5002,\"msgTime\":\"2026-03-02 10:15:00\","
                + "\"msgData\":\"{\\\"uniqueId\\\":\\\"U9\\\",\\\"parkId\\\":101,\\\"recordId\\\":9}\"}");
        // This message has no msgData. The test expects it in the personal tab, and its later
        // msgTime puts it above the bill.
        push(app, "欠费提醒", "{\"msgType\":4003,\"msgTime\":\"2026-03-02 11:00:00\"}");
        // Its msgTime is the earliest of the three, and the test expects it in the notice tab
        // rather than the personal one.
        push(app, "系统维护", "{\"msgType\":1001,\"msgTime\":\"2026-03-01 09:00:00\"}");
        // The key includes the user id, so the count is per user. Three pushes give 3.
        assertEquals(3, SPUtils.get(app, "MESSAGE_RECEIVED_COUNT_" + userId, 0));

        UserMessageListActivity activity = Robolectric.buildActivity(UserMessageListActivity.class).setup().get();
        // A default of -1 tells a stored zero apart from a missing key, proving the screen wrote
        // the reset.
        assertEquals(0, SPUtils.get(app, "MESSAGE_RECEIVED_COUNT_" + userId, -1));
        RecyclerView personal = activity.findViewById(R.id.personal_message_list_recycler_view);
        assertTrue(Park.waitFor(() -> personal.getAdapter() != null));
        // newest first: the arrears note, then the bill, which opens its parking record
        assertEquals("欠费提醒", title(personal, 0));
        assertEquals("停车账单", title(personal, 1));
        tap(Park.row(personal, 1));
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkRecordDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("U9", record.getBundleExtra("bundle").getString("unique_id"));
        // record_id is read as a long; the 9 comes from recordId inside the bill's msgData.
        assertEquals(9L, record.getBundleExtra("bundle").getLong("record_id"));

        // the notice tab holds the notice, which opens its detail
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        RecyclerView notices = activity.findViewById(R.id.public_message_list_recycler_view);
        // The notices live in a separate RecyclerView that becomes visible when the second tab is
        // selected.
        assertEquals(View.VISIBLE, notices.getVisibility());
        assertEquals("系统维护", title(notices, 0));
        tap(Park.row(notices, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("系统维护", ((Message2) detail.getSerializableExtra("message")).getTitle());

        // a long press deletes a bill message from the list and the database
        tabs.getTabAt(0).select();
        // At this point row 0 is the arrears note, so after it is deleted the bill moves up to row
        // 0.
        Park.row(personal, 0).performLongClick();
        Park.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirms the delete through the dialog's positive button, found on the latest dialog
        // rather than in the activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // The condition is already true; the call is made for its side effect of letting pending
        // work run before the list is read again.
        Park.waitFor(() -> true);
        assertEquals("停车账单", title(personal, 0));
        // Three messages were stored for this user, and one deletion leaves 2, counted by a
        // MessageDao query filtered on UserId.
        assertEquals(2, DatabaseManager.getInstance(app).getSession().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.UserId.eq(userId)).list().size());
    }
}
