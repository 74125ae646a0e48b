package com.hikvision.park.customerservice;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Feedback;
import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.customerservice.bill.chooselist.BillChooseListActivity;
import com.hikvision.park.customerservice.bill.feedback.BillFeedbackActivity;
import com.hikvision.park.customerservice.reply.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.customerservice.reply.list.FeedbackRecordListActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ParkingServer;

/** The hotline is shown; a bill is chosen and reported; the report and its reply are listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void showsHotline() {
        Park.login("13611000271");
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.phone_num_tv);
        // The number arrives asynchronously, so the test polls until the TextView holds it.
        assertTrue(Screens.waitFor(() -> "400-000-0000".equals(phone.getText().toString())));
    }

    @Test
    public void interruptedCallPermissionRequestIsIgnored() {
        Park.login("13611000272");
        // The test passes as long as this call throws nothing; the fragment in ui_container
        // receives request code 1 directly.
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // an interrupted permission request is answered with empty arrays (a cancellation)
        activity.getSupportFragmentManager().findFragmentById(R.id.ui_container)
                .onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void reportsBillThenSeesReply() {
        ParkingServer server = Park.server();
        Park.login("13611000281");
        Park.bindPlate("浙A28101");
        // Parking the new plate for 90 and then leaving gives the finished stay that becomes the
        // only bill to report.
        String uid = server.parkIn(server.parkIds().get(0), "1007", "浙A28101", 90);
        server.parkOut(uid);

        // Choose the finished stay, then describe the problem
        BillFeedbackActivity feedback = Robolectric.buildActivity(BillFeedbackActivity.class).setup().get();
        tap(feedback.findViewById(R.id.choose_bill_btn));
        Intent choose = shadowOf(feedback).getNextStartedActivity();
        assertEquals(BillChooseListActivity.class.getName(), choose.getComponent().getClassName());
        // request_type 2 is the same type later passed to getParkRecordFeedback to fetch the bill
        // the chooser would return.
        assertEquals(2, choose.getIntExtra("request_type", 0));
        // the chooser's answer (the list itself is covered by BillComplainTest)
        ParkRecordInfo bill = Park.await(Park.api().getParkRecordFeedback(2, 0, 20)).getList().get(0);
        // receiveResult delivers the bill the way the chooser would on finishing, and the screen
        // then fills in the plate from it.
        shadowOf(feedback).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("bill_info", bill));
        assertEquals("浙A28101", ((TextView) feedback.findViewById(R.id.plate_num_tv)).getText().toString());
        ((EditText) feedback.findViewById(R.id.content_et)).setText("离场后仍在计费");
        tap(feedback.findViewById(R.id.submit_btn));
        // Success is observed only through the latest toast text.
        assertTrue(Screens.waitFor(() -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())));

        // The report is listed; once answered, its detail shows the reply
        Feedback sent = Park.await(Park.api().getFeedbackPage(0L, 20)).getList().get(0);
        // The reply is added before the list opens, so the row shows see_the_reply instead of a
        // waiting state.
        server.replyFeedback(sent.getRecordId(), "已核实并退还多收费用");
        FeedbackRecordListActivity list = Robolectric.buildActivity(FeedbackRecordListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.feedback_record_list_recycler_view);
        assertTrue(Screens.waitFor(() -> "离场后仍在计费".equals(((TextView) Park.row(records, 0).findViewById(R.id.feedback_title_tv)).getText().toString())));
        assertEquals(list.getString(R.string.see_the_reply), ((TextView) Park.row(records, 0).findViewById(R.id.reply_state_tv)).getText().toString());
        tap(Park.row(records, 0));
        // The detail screen is built from the intent the row tap recorded, so it loads the record
        // the list passed on.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        FeedbackRecordDetailActivity detail = Robolectric.buildActivity(FeedbackRecordDetailActivity.class, open).setup().get();
        TextView reply = detail.findViewById(R.id.reply_content_tv);
        assertTrue(Screens.waitFor(() -> "已核实并退还多收费用".equals(reply.getText().toString())));
        assertEquals("浙A28101", ((TextView) detail.findViewById(R.id.plate_num_tv)).getText().toString());
    }
}
