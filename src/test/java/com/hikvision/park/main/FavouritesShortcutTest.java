/*
 * Collects a parking lot through the API, opens the main screen's map tab and follows the
 * favourites button to a popup list, then from its first row to that lot's detail screen. The test
 * runs with the RealTabHost shadows configured. Idling the main looper after switching tabs lets
 * the map fragment attach before it is looked up, using the map string as its tag.
 */
package com.hikvision.park.main;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The map tab's favourites button lists the collected lots and opens one's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FavouritesShortcutTest {

    @Test
    public void favouritesButtonOpensCollectedLot() {
        Park.login("13511000121");
        List<Long> parks = Park.server().parkIds();
        // Only the second lot is collected, so it is the lot expected as the first row in the
        // popup.
        Park.await(Park.api().collectParkingLot(parks.get(1)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(1);
        // Runs the queued main-thread work so the tab switch completes and the map fragment's view
        // exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View map = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.map)).getView();
        tap(map.findViewById(R.id.collection_bt));
        // The popup is shown after the tap has been handled, so the test polls the application for
        // the latest one.
        assertTrue(Park.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.collection_list_recycler_view);
        View row = Park.row(list, 0);
        assertEquals("滨江地下停车场", ((TextView) row.findViewById(R.id.parking_name_tv)).getText().toString());

        tap(row);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail Intent must carry the collected lot's id; 0 is only the fallback when the
        // extra is missing.
        assertEquals((long) parks.get(1), detail.getLongExtra("park_id", 0));
    }
}
