/*
 * Logs in, has the server's first two lots collected through the API, then opens the collection
 * list screen under Robolectric. It checks the row order, the feature line of the newest row, and
 * that tapping a row starts the parking detail screen for that lot. The expected names and
 * features come from the lots seeded in ParkingServer.
 */
package com.hikvision.park.user.collection;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The collected lots, last collected first, each with its features, opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Test
    public void listsCollectedLotsAndOpensOne() {
        Park.login("13911000371");
        List<Long> parks = Park.server().parkIds();
        // The first lot is collected before the second, so with last-collected-first ordering it
        // ends up in row 1, which the tap below relies on.
        Park.await(Park.api().collectParkingLot(parks.get(0)));
        Park.await(Park.api().collectParkingLot(parks.get(1)));

        UserCollectionListActivity activity = Robolectric.buildActivity(UserCollectionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.collection_list_recycler_view);
        // The list loads asynchronously, so rows are read only after an adapter has been attached.
        assertTrue(Park.waitFor(() -> list.getAdapter() != null));
        assertEquals("滨江地下停车场", ((TextView) Park.row(list, 0).findViewById(R.id.parking_name_tv)).getText().toString());
        // The features are joined with a middle dot, bookable before bag. The strings come from
        // resources, so the check follows the app's string values.
        assertEquals(activity.getString(R.string.attr_bookable) + "·" + activity.getString(R.string.attr_bagable),
                ((TextView) Park.row(list, 0).findViewById(R.id.parking_attrs_tv)).getText().toString());
        assertEquals("中心路路边停车", ((TextView) Park.row(list, 1).findViewById(R.id.parking_name_tv)).getText().toString());

        // Row 1 holds the first collected lot, so the intent must carry parks.get(0).
        tap(Park.row(list, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // park_id travels as a long extra. The boxed list value is unboxed for the comparison, and
        // 0 is the default when the extra is missing.
        assertEquals((long) parks.get(0), detail.getLongExtra("park_id", 0));
    }
}
