package com.hikvision.park.detail;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A lot's detail (a garage; a roadside lot), collected and uncollected from the toolbar, shown on the map and booked. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDetailTest {

    @Test
    public void showsLotAndCollectsIt() {
        Park.login("13911000151");
        // Index 1 is the garage lot whose name, 16 spaces and address are asserted below.
        long parkId = Park.server().parkIds().get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailActivity.class).putExtra("park_id", parkId);
        ParkingDetailActivity activity = Robolectric.buildActivity(ParkingDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.parking_name_tv);
        // The name is the first field waited for, and the remaining assertions assume the whole
        // detail has arrived by then.
        assertTrue(Park.waitFor(() -> "滨江地下停车场".equals(name.getText().toString())));
        assertEquals("滨江地下停车场", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("16", ((TextView) activity.findViewById(R.id.total_parking_space_num_tv)).getText().toString());
        assertEquals("滨江路18号地下一、二层", ((TextView) activity.findViewById(R.id.parking_address_tv)).getText().toString());
        assertEquals(activity.getString(R.string.parking), ((TextView) activity.findViewById(R.id.parking_type_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.bag_btn).isShown());

        // Collect, then cancel, from the toolbar
        shadowOf(activity).clickMenuItem(R.id.collection);
        // The first click collects and the second cancels, so each waits for its own toast before
        // the next click.
        assertTrue(Park.waitFor(() -> activity.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(activity).clickMenuItem(R.id.collection);
        assertTrue(Park.waitFor(() -> activity.getString(R.string.collect_canceled).equals(ShadowToast.getTextOfLatestToast())));

        // the address shows the lot on a map; booking takes the lot along
        tap(activity.findViewById(R.id.parking_address_tv));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the lot's latitude as a double, compared to within 0.001.
        assertEquals(30.2779, map.getDoubleExtra("latitude", 0), 0.001);
        tap(activity.findViewById(R.id.book_btn));
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        // Booking passes the park id inside the "bundle" extra rather than as a top-level extra.
        assertEquals(parkId, book.getBundleExtra("bundle").getLong("park_id"));

        // a roadside lot that sells neither packages nor bookings offers neither
        intent.putExtra("park_id", Park.server().parkIds().get(0));
        // The same intent is reused with park_id overwritten, so the second activity differs only
        // in which lot it shows.
        ParkingDetailActivity roadside = Robolectric.buildActivity(ParkingDetailActivity.class, intent).setup().get();
        TextView type = roadside.findViewById(R.id.parking_type_tv);
        assertTrue(Park.waitFor(() -> roadside.getString(R.string.roadside_parking).equals(type.getText().toString())));
        assertFalse(roadside.findViewById(R.id.bag_btn).isShown());
        assertFalse(roadside.findViewById(R.id.book_btn).isShown());
    }

    @Test
    public void recreatedScreenKeepsOneDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailActivity.class)
                .putExtra("park_id", Park.server().parkIds().get(1));
        // recreate destroys and rebuilds the activity with its saved state. A count of 1 means the
        // restored fragment is not joined by a freshly added one.
        ParkingDetailActivity activity = Robolectric.buildActivity(ParkingDetailActivity.class, intent).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParkingDetailFragment).count());
    }
}
