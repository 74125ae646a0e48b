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
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: the recommended bookable lots head the list (lots near the user follow); a row opens the booking screen for that lot. */
@RunWith(RobolectricTestRunner.class)
public class BookParkingListTest {

    @Test
    public void listsBookableLots() {
        Park.login("13611000041");
        BookParkingListActivity activity = Robolectric.buildActivity(BookParkingListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.parking_list_recycler_view);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        View row = Park.row(list, 0);
        assertEquals("滨江地下停车场", ((TextView) row.findViewById(R.id.parking_name_tv)).getText().toString());
        assertEquals(activity.getString(R.string.booked_parking), ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("商务中心停车场", ((TextView) Park.row(list, 1).findViewById(R.id.parking_name_tv)).getText().toString());
        assertEquals(View.GONE, Park.row(list, 1).findViewById(R.id.title_tv).getVisibility());

        tap(Park.row(list, 0));
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        assertEquals((long) Park.server().parkIds().get(1), book.getBundleExtra("bundle").getLong("park_id"));
    }
}
