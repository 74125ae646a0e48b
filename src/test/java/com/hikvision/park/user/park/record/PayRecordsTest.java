/*
 * Seeds ParkingServer with 22 finished stays and one car still parked, all under one plate. It
 * then opens the parking record list and checks the first row, paging past the first 20, and that
 * tapping the newest record opens its detail marked as finished.
 */
package com.hikvision.park.user.park.record;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ParkingServer;

/** Finished parking records, newest first, paged by 20, each opening its record. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordsTest {

    @Test
    public void listsFinishedRecordsPageByPage() {
        ParkingServer server = Park.server();
        Park.login("13911000431");
        Park.bindPlate("浙A43101");
        long lot = server.parkIds().get(0);
        // 21 stays here plus the one below make 22, more than a page of 20, so a second page must
        // be fetched.
        for (int i = 0; i < 21; i++) {
            server.parkOut(server.parkIn(lot, "1005", "浙A43101", 10));
        }
        // This stay ends last, so it must be row 0; its id is kept to check the detail intent.
        String newest = server.parkIn(lot, "1005", "浙A43101", 10);
        server.parkOut(newest);
        // Left parked on a different space, so it must not appear among the finished records.
        server.parkIn(lot, "1006", "浙A43101", 30);

        ParkingPayRecordListActivity activity = Robolectric.buildActivity(ParkingPayRecordListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.parking_record_list_rv);
        assertTrue(Park.waitFor(() -> list.getAdapter() != null));
        // a short stay is free; the car still parked is not a record yet
        assertEquals(activity.getString(R.string.free), ((TextView) Park.row(list, 0).findViewById(R.id.fee_tv)).getText().toString());
        assertEquals(activity.getString(R.string.finished), ((TextView) Park.row(list, 0).findViewById(R.id.park_state_tv)).getText().toString());

        // scrolling to the end asks for the next page: 22 records in all (plus footer rows)
        Park.row(list, list.getAdapter().getItemCount() - 1);
        // A count of 22 or fewer would mean the second page never arrived.
        assertTrue(Park.waitFor(() -> list.getAdapter().getItemCount() > 22));
        // Row 21 is the 22nd record and comes from the second page; every stay uses the same
        // plate.
        assertEquals("浙A43101", ((TextView) Park.row(list, 21).findViewById(R.id.plate_num_tv)).getText().toString());
        tap(Park.row(list, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, detail.getBundleExtra("bundle").getString("unique_id"));
        // The newest record is opened as finished, matching the finished state shown in its row.
        assertTrue(detail.getBundleExtra("bundle").getBoolean("is_finished"));
    }
}
