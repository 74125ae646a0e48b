/*
 * Checks how the bookable-lot list is ordered. The user first books lot index 2 through the API. A
 * location fix is then fed in through system properties and LocationHelper. The list must open
 * with the booked lot first under the booked heading, then the second lot under the nearby
 * heading. Tapping the first row must start the booking screen for the lot booked earlier.
 */
package com.hikvision.park.book;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lots the user has booked head the list (lots near the user follow); a row opens the booking screen for that lot. */
@RunWith(RobolectricTestRunner.class)
public class BookParkingListTest {

    @Test
    public void listsBookableLots() {
        Park.login("13611000041");
        Park.server().setBalance("13611000041", 2000);
        // The booking goes through the API on lot index 2, after a balance of 2000 is set; that
        // lot is expected to head the list.
        Park.await(Park.api().createBookOrder(Park.server().parkIds().get(2), "浙A04101", 0, 30, 3, 1, null));
        // the user stands near the lots (the app keeps the last fix it had)
        System.setProperty("park.location.lat", "30.2741");
        System.setProperty("park.location.lng", "120.1551");
        LocationHelper here = new LocationHelper();
        here.init(RuntimeEnvironment.getApplication());
        here.start();
        here.requestLocation();
        // The latitude is matched exactly, confirming the fix came from the properties just set.
        assertTrue(Screens.waitFor(() -> here.getLatLng() != null && here.getLatLng().latitude == 30.2741));
        // The helper is stopped once the fix is in; the list is opened afterwards and relies on
        // the fix the app kept.
        here.stop();
        BookParkingListActivity activity = Robolectric.buildActivity(BookParkingListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.parking_list_recycler_view);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        // the one lot booked before, then the nearest bookable lot under its own heading
        View row = Park.row(list, 0);
        assertEquals("商务中心停车场", ((TextView) row.findViewById(R.id.parking_name_tv)).getText().toString());
        assertEquals(activity.getString(R.string.booked_parking), ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("滨江地下停车场", ((TextView) Park.row(list, 1).findViewById(R.id.parking_name_tv)).getText().toString());
        assertEquals(activity.getString(R.string.nearby_book_parking),
                ((TextView) Park.row(list, 1).findViewById(R.id.title_tv)).getText().toString());

        tap(Park.row(list, 0));
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        // get returns a Long, and assertEquals with a Long and a long matches both the long and
        // the Object overloads; the cast picks the long one.
        assertEquals((long) Park.server().parkIds().get(2), book.getBundleExtra("bundle").getLong("park_id"));
    }
}
