/*
 * Makes a finished stay and files a complaint about it through the bill problem screens. The
 * complain button opens the bill chooser, where a row is picked and confirmed. The chooser's
 * result, handed back to the issue screen, makes it start the complaint form. The form keeps the
 * preselected time type, gets a text and is submitted. The complaint status is then read back
 * through the API.
 */
package com.hikvision.park.park.complain;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.base.Screens;
import com.hikvision.park.customerservice.bill.BillIssueActivity;
import com.hikvision.park.customerservice.bill.chooselist.BillChooseListActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ParkingServer;

/** A finished bill is chosen on the bill problem screen and a time complaint is filed for it. */
@RunWith(RobolectricTestRunner.class)
public class BillComplainTest {

    @Test
    public void complainsAboutBill() {
        ParkingServer server = Park.server();
        Park.login("13611000101");
        Park.bindPlate("浙A10101");
        long lot = server.parkIds().get(0);
        String uid = server.parkIn(lot, "1008", "浙A10101", 75);
        server.parkOut(uid);

        BillIssueActivity issue = Robolectric.buildActivity(BillIssueActivity.class).setup().get();
        // The chooser's intent is taken from the started queue and later passed to receiveResult
        // as the request it answers.
        tap(issue.findViewById(R.id.bill_complain_btn));
        Intent choose = shadowOf(issue).getNextStartedActivity();
        assertEquals(BillChooseListActivity.class.getName(), choose.getComponent().getClassName());
        BillChooseListActivity chooser = Robolectric.buildActivity(BillChooseListActivity.class, choose).setup().get();
        RecyclerView bills = chooser.findViewById(R.id.bill_list_rv);
        assertTrue(Screens.waitFor(() -> "浙A10101".equals(((TextView) Park.row(bills, 0).findViewById(R.id.plate_num_tv)).getText().toString())));
        tap(Park.row(bills, 0));
        // Tapping a row asks for confirmation in a dialog. The chooser's result is read only after
        // its positive button is tapped.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // Results are not routed between hand-built activities, so the issue screen receives it
        // directly. It then starts the complaint screen.
        shadowOf(issue).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        Intent complainIntent = shadowOf(issue).getNextStartedActivity();
        assertEquals(BillComplainActivity.class.getName(), complainIntent.getComponent().getClassName());
        BillComplainActivity complain = Robolectric.buildActivity(BillComplainActivity.class, complainIntent).setup().get();
        EditText start = complain.findViewById(R.id.start_time_et);
        // The start time is filled once the chosen bill loads, so a non-empty field marks the form
        // as ready.
        assertTrue(Screens.waitFor(() -> start.getText().length() > 0));
        assertEquals(R.id.time_complain_rb, ((RadioGroup) complain.findViewById(R.id.complain_type_rg)).getCheckedRadioButtonId());
        ((EditText) complain.findViewById(R.id.content_et)).setText("实际停车不到一小时");
        tap(complain.findViewById(R.id.submit_btn));
        assertTrue(Screens.waitFor(() -> complain.getString(R.string.complain_submit_success).equals(ShadowToast.getTextOfLatestToast())));
        // A successful submit also closes the form.
        assertTrue(complain.isFinishing());
        // Status 1 is what the server reports for this stay once the complaint is filed.
        assertEquals(Integer.valueOf(1), Park.await(Park.api().getBillComplain(uid, lot)).getComplainStatus());
    }
}
