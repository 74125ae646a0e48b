/*
 * Walks the destination search flow against the stub server. The place list is set through the
 * park.places property as name, city, district, street, latitude and longitude, with entries split
 * by semicolons. With business type 0, a suggestion in the current city is returned as the result.
 * Choosing another city from the server's list filters suggestions to that city. Clearing the text
 * shows the history, and with business type 2 a history entry opens the lot results screen. The
 * first lot on that screen then starts a booking for its park id.
 */
package com.hikvision.park.search;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.search.result.SearchParkingResultActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search a destination by suggestion, history and city, then list the lots around it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Opens the search screen located in Hangzhou. The business type decides whether a pick is
     * returned (0) or leads on to the lot list (2), as the later steps show.
     */
    private static SearchActivity open(int businessType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("locate_city", "杭州市").putExtra("business_type", businessType);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchReturnsPlaceThenListsBookableLotsAroundIt() {
        // Called only to bring up the stub server before the place list is set; its return value
        // is unused.
        Park.server();
        // Both places contain the query text, so only the selected city decides which one is
        // suggested.
        System.setProperty("park.places", "滨江路口,杭州市,上城区,滨江路,30.2779,120.1516;"
                + "滨江公园,上海市,浦东新区,滨江大道,31.2300,121.5000");

        // A suggestion of the current city goes back to the map as the destination
        SearchActivity search = open(0);
        ((EditText) search.findViewById(R.id.search_et)).setText("滨江");
        RecyclerView suggestions = search.findViewById(R.id.suggestion_recycler_view);
        assertTrue(Park.waitFor(() -> suggestions.getAdapter().getItemCount() == 1));
        tap(Park.row(suggestions, 0));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        DestinationInfo picked = (DestinationInfo) shadowOf(search).getResultIntent().getSerializableExtra("search_element");
        assertEquals("滨江路口", picked.getDestName());
        // Coordinates travel as strings, so the latitude is compared as text.
        assertEquals("30.2779", picked.getLatitude());

        // another city from the server's list brings that city's places
        search = open(2);
        TextView city = search.findViewById(R.id.city_set_tv);
        tap(city);
        RecyclerView cities = search.findViewById(R.id.city_recycler_view);
        // The server's city list must hold eight entries, and row 5 must be the second place's
        // city, as the next assertion confirms.
        assertTrue(Park.waitFor(() -> cities.getAdapter().getItemCount() == 8));
        tap(Park.row(cities, 5));
        assertEquals("上海市", city.getText().toString());
        ((EditText) search.findViewById(R.id.search_et)).setText("滨江");
        RecyclerView suggestions2 = search.findViewById(R.id.suggestion_recycler_view);
        assertTrue(Park.waitFor(() -> suggestions2.getAdapter() != null && suggestions2.getAdapter().getItemCount() == 1));
        assertEquals("滨江公园", ((TextView) Park.row(suggestions2, 0).findViewById(R.id.dest_name)).getText().toString());

        // the earlier pick is in the history; for booking it opens the lots around it
        ((EditText) search.findViewById(R.id.search_et)).setText("");
        RecyclerView history = search.findViewById(R.id.search_history_recycler_view);
        assertTrue(Park.waitFor(() -> history.getAdapter().getItemCount() >= 1));
        tap(Park.row(history, 0));
        // With business type 2, a history tap starts the result screen instead of returning a
        // result. Its intent is replayed to build that screen.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchParkingResultActivity.class.getName(), next.getComponent().getClassName());

        // The bookable lots near the place, nearest first, each opening its booking
        SearchParkingResultActivity result = Robolectric.buildActivity(SearchParkingResultActivity.class, next).setup().get();
        RecyclerView lots = result.findViewById(R.id.parking_list_recycler_view);
        // Two lots lie near the place. Row 0 is the nearest and must be the underground lot.
        assertTrue(Park.waitFor(() -> lots.getAdapter() != null && lots.getAdapter().getItemCount() == 2));
        assertEquals("滨江地下停车场", ((TextView) Park.row(lots, 0).findViewById(R.id.parking_name_tv)).getText().toString());
        tap(Park.row(lots, 0));
        Intent book = shadowOf(result).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        // The booking intent carries the lot id as a long inside its bundle, and it must equal the
        // stub server's second park id.
        assertEquals((long) Park.server().parkIds().get(1), book.getBundleExtra("bundle").getLong("park_id"));
    }
}
