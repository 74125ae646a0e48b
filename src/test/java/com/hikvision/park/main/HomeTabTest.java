/*
 * Builds the main screen for a logged-in user and checks the home tab's cards and shortcuts, then
 * how a denied location permission is handled. The first test places the device through the
 * park.location system properties. It parks one car and leaves it parked, and parks another in and
 * out to leave an unpaid bill. It then taps the ads, the nearest lot, the parked car, the shortcut
 * grid and the messages entry, reading each started Intent through next. Finally it moves the
 * position far away, rebuilds the screen and restores the position. main is reassigned on every
 * rebuild, so next and locationDialogShown always act on the current screen.
 */
package com.hikvision.park.main;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.ParkingServer;

/** The home tab of the main screen for a user with one car parked and one bill left unpaid (ads: those for every city). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HomeTabTest {

    // The screen under test, shared by next and locationDialogShown and replaced whenever a test
    // builds a new one.
    private MainActivity main;

    private Intent next() {
        // Pops the oldest started Intent not yet read from the current screen; Robolectric returns
        // null when there is none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsAdsNearestParkingAndCurrentParking() {
        ParkingServer server = Park.server();
        // The position is set before the screen is built so the first load already has a nearest
        // lot.
        System.setProperty("park.location.lat", "30.274100");
        System.setProperty("park.location.lng", "120.155100");
        Park.login("13911000601");
        Park.bindPlate("浙A60101");
        Park.bindPlate("浙A60102");
        List<Long> parks = server.parkIds();
        // parkIn's return value is the record's unique id, kept to check which record the
        // parked-car card and the register tile open.
        String parked = server.parkIn(parks.get(0), "1001", "浙A60101", 30);
        // Parked in and straight out again, so this car leaves the unpaid bill that the arrears
        // tip names by plate.
        server.parkOut(server.parkIn(parks.get(0), "1002", "浙A60102", 200));

        // Location is granted so the screen can look up the nearest lot instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView nearest = main.findViewById(R.id.parking_name_tv);
        TextView arrears = main.findViewById(R.id.parking_arrears_tip_tv);
        View single = main.findViewById(R.id.parking_bill_single_item_layout);
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // A single wait covers every asynchronous load together: the nearest lot's name, two ad
        // pages in the banner's ViewPager and the parked-car card.
        assertTrue(Park.waitFor(() -> "中心路路边停车".equals(nearest.getText().toString())
                && ((ViewPager) pages).getAdapter().getCount() == 2 && main.findViewById(R.id.parking_arrears_tip_tv) != null
                && main.findViewById(R.id.parking_bill_single_item_layout).getVisibility() == View.VISIBLE));

        // The second ad has a page to open, the first has none
        tap(pages.getChildAt(0));
        // null means tapping the first ad started no screen.
        assertNull(next());
        tap(pages.getChildAt(1));
        Intent web = next();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/ad-2.html", web.getStringExtra("web_url"));
        // Because the default is true, this passes only when the extra is present and set to
        // false.
        assertFalse(web.getBooleanExtra("is_intercept", true));

        // The nearest lot opens its detail
        tap(main.findViewById(R.id.nearest_parking_info_layout));
        Intent detail = next();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) parks.get(0), detail.getLongExtra("park_id", 0));

        // The car parked now opens its record; the unpaid bill is named by its plate
        View parkedCard = main.findViewById(R.id.parking_bill_single_item_layout);
        assertEquals("浙A60101", ((TextView) parkedCard.findViewById(R.id.plate_num_tv)).getText().toString());
        tap(parkedCard);
        Intent record = next();
        assertEquals(ParkRecordDetailActivity.class.getName(), record.getComponent().getClassName());
        // The record screen must receive the unique id that parkIn returned for the car still
        // parked.
        assertEquals(parked, record.getBundleExtra("bundle").getString("unique_id"));
        // The tip contains 60102, the digits of the second plate 浙A60102, which holds the unpaid
        // bill.
        assertTrue(((TextView) main.findViewById(R.id.parking_arrears_tip_tv)).getText().toString().contains("60102"));

        // Shortcuts; the register tile reads "parking now" and opens the current record
        GridView grid = main.findViewById(R.id.main_business_grid_view);
        // tileName builds the tile from the adapter, so the label can be read even before the grid
        // has laid out that child.
        assertTrue(Park.waitFor(() -> main.getString(R.string.parking_now).equals(tileName(grid, 1))));
        tap(grid.getChildAt(1));
        // The current record is looked up after the tap, so the test waits for the screen to start
        // before reading it.
        assertTrue(Park.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(parked, next().getBundleExtra("bundle").getString("unique_id"));
        tap(grid.getChildAt(0));
        assertEquals(ParkingPayListActivity.class.getName(), next().getComponent().getClassName());
        tap(main.findViewById(R.id.message_layout));
        assertEquals(UserMessageListActivity.class.getName(), next().getComponent().getClassName());

        // logged out, a shortcut goes to login first and names its target
        UserInfoManager.getInstance(main).logout();
        tap(grid.getChildAt(0));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login Intent names the pay-list screen as its target, which the tapped shortcut
        // would otherwise have opened.
        assertEquals(ParkingPayListActivity.class, login.getSerializableExtra("target_class"));

        // far from every lot the nearest card hides with its texts; the login hint opens the login
        System.setProperty("park.location.lat", "39.915");
        System.setProperty("park.location.lng", "116.404");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.nearby_parking_num_tv);
        assertTrue(Park.waitFor(() -> main.getString(R.string.no_parking_found_nearby).equals(count.getText().toString())));
        // isShown is false when the view or any of its ancestors is hidden, which covers the whole
        // nearest card being hidden.
        assertFalse(main.findViewById(R.id.parking_name_tv).isShown());
        tap(main.findViewById(R.id.register_login_layout));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // System properties last for the rest of the JVM, so the position is put back for any test
        // that runs later.
        System.setProperty("park.location.lat", "30.274100");
        System.setProperty("park.location.lng", "120.155100");
    }

    @Test
    public void deniedLocationDialogClosesWhenTheAppIsLeft() {
        Park.login("13911000602");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // On start the screen asks for location permission. Robolectric does not answer the
        // request, so the denial is delivered by hand below with the same request code.
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the queued main-thread work so the dialog that follows the denial is actually
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locationDialogShown());

        // the app goes to the background with the dialog up
        controller.pause().stop();
        // After pause and stop, idling lets the dialog be dismissed before it is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locationDialogShown());
    }

    private boolean locationDialogShown() {
        // Matches on the dialog's content text, so other ConfirmDialogs do not count, and a
        // fragment without a view counts as not shown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog && fragment.getView() != null && main.getString(R.string.open_location_permission)
                    .equals(((TextView) fragment.getView().findViewById(R.id.content_tv)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static String tileName(GridView grid, int position) {
        // A null convertView makes the adapter inflate a new tile, independent of the grid's own
        // children.
        View tile = grid.getAdapter().getView(position, null, grid);
        return ((TextView) tile.findViewById(R.id.item_name)).getText().toString();
    }
}
