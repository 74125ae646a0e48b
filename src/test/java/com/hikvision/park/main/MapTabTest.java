package com.hikvision.park.main;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.ParkingServer;

/** The map tab searches the lots around the user, filters and sorts the list and opens a lot's detail sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MapTabTest {

    private ActivityController<MainActivity> controller;
    private View map;
    private RecyclerView list;

    /** Opens the map tab at the position and taps away the list's guide once the lots are listed. */
    private MainActivity openMap(String lat, String lng, int lots) {
        System.setProperty("park.location.lat", lat);
        System.setProperty("park.location.lng", lng);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        map = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.map)).getView();
        list = map.findViewById(R.id.parking_list_recycler_view);
        assertTrue(Park.waitFor(() -> list.getAdapter().getItemCount() == lots));
        tap((View) main.getWindow().getDecorView().findViewById(R.id.guide_bottom_sheet_card).getParent());
        return main;
    }

    private String name(int position) {
        return ((TextView) Park.row(list, position).findViewById(R.id.parking_name_tv)).getText().toString();
    }

    @Test
    public void listsNearbyLotsFiltersAndOpensDetail() {
        ParkingServer server = Park.server();
        Park.login("13911000611");
        MainActivity main = openMap("30.274100", "120.155100", 4);
        TextView info = map.findViewById(R.id.nearby_info_tv);

        // four seeded lots lie within 5 km; the fifth is 7.8 km away
        assertEquals(main.getString(R.string.parking_found_nearby_format, 4), info.getText().toString());

        // the "parking lot" type keeps the two garages
        tap(map.findViewById(R.id.parking_lot_chk));
        assertEquals(main.getString(R.string.parking_found_nearby_format, 2), info.getText().toString());
        tap(map.findViewById(R.id.parking_lot_chk));
        assertEquals(main.getString(R.string.parking_found_nearby_format, 4), info.getText().toString());

        // back on the screen, the free spaces are asked again: a car parked meanwhile is counted
        String free = ((TextView) Park.row(list, 3).findViewById(R.id.left_parking_space_num_tv)).getText().toString();
        String parked = server.parkIn(server.parkIds().get(3), "4010", "浙A61101", 5);
        controller.pause().resume();
        assertTrue(Park.waitFor(() -> !free.equals(((TextView) Park.row(list, 3)
                .findViewById(R.id.left_parking_space_num_tv)).getText().toString())));
        server.parkOut(parked);

        // the "bookable" label keeps the two bookable lots, nearest first
        ((CheckBox) ((ViewGroup) map.findViewById(R.id.label_layout)).getChildAt(1)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.parking_found_nearby_format, 2), info.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = Park.row(list, 0);
        assertEquals("滨江地下停车场", name(0));

        // a row opens the lot's detail in the sheet, whose own buttons book it
        tap(row);
        View sheet = map.findViewById(R.id.parking_detail_bottom_sheet);
        assertTrue(Park.waitFor(() -> sheet.getVisibility() == View.VISIBLE && "滨江地下停车场".equals(
                ((TextView) sheet.findViewById(R.id.parking_name_tv)).getText().toString())));
        assertFalse(sheet.findViewById(R.id.parking_detail_ui_container).findViewById(R.id.book_btn).isShown());
        tap(map.findViewById(R.id.book_btn));
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        assertEquals((long) server.parkIds().get(1), book.getBundleExtra("bundle").getLong("park_id"));
    }

    @Test
    public void sortTabsPutNearestOrOnlineFirst() {
        Park.server();
        // 4.5 km north of the centre: the offline lot is the nearest of three
        openMap("30.314524", "120.155100", 3);
        assertEquals("城北公共停车场", name(0));
        // the sort tabs show above the half-open list: drawn up as a drag up leaves it
        BottomSheetBehavior.from(map.findViewById(R.id.parking_list_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) map.findViewById(R.id.sort_tab_layout)).getChildAt(0);
        tap(tabs.getChildAt(1));
        assertEquals("滨江地下停车场", name(0));
        assertEquals("城北公共停车场", name(2));
        tap(tabs.getChildAt(0));
        assertEquals("城北公共停车场", name(0));
    }
}
