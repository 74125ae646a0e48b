package com.hikvision.park.main;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J11: the map tab searches the lots around the user, filters the list and opens a lot's detail sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MapTabTest {

    @Test
    public void listsNearbyLotsFiltersAndOpensDetail() {
        Park.server();
        System.setProperty("park.location.lat", "30.274100");
        System.setProperty("park.location.lng", "120.155100");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View map = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.map)).getView();
        RecyclerView list = map.findViewById(R.id.parking_list_recycler_view);
        TextView info = map.findViewById(R.id.nearby_info_tv);

        // four seeded lots lie within 5 km; the fifth is 7.8 km away
        assertTrue(Park.waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals(main.getString(R.string.parking_found_nearby_format, 4), info.getText().toString());

        // the "bookable" label keeps the two bookable lots, nearest first
        ((CheckBox) ((ViewGroup) map.findViewById(R.id.label_layout)).getChildAt(1)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.parking_found_nearby_format, 2), info.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("滨江地下停车场", ((TextView) row.findViewById(R.id.parking_name_tv)).getText().toString());

        // a row opens the lot's detail in the sheet
        tap(row);
        View sheet = map.findViewById(R.id.parking_detail_bottom_sheet);
        assertTrue(Park.waitFor(() -> sheet.getVisibility() == View.VISIBLE && "滨江地下停车场".equals(
                ((TextView) sheet.findViewById(R.id.parking_name_tv)).getText().toString())));
        assertEquals(View.VISIBLE, map.findViewById(R.id.book_btn_layout).getVisibility());
    }
}
