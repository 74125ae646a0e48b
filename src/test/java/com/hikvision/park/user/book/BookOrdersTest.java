package com.hikvision.park.user.book;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.widget.AutoSwitchText;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.controllock.ControlLockActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.RealTabHost;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ParkingServer;

/** The user's bookings, one opened and cancelled with a full refund, shown refunded in the list; the rows' own actions. */
@RunWith(RobolectricTestRunner.class)
public class BookOrdersTest {

    @Test
    public void listsBookingsAndCancelsOne() {
        ParkingServer server = Park.server();
        String phone = "13911000441";
        Park.login(phone);
        server.setBalance(phone, 2000);
        // The booking's deposit is read off the balance: 2000 before, 1500 after, so 500 is
        // charged.
        Park.await(Park.api().createBookOrder(server.parkIds().get(1), "浙A44101", 0, 60, 3, 1, null));
        assertEquals(1500, server.balance(phone));

        UserBookOrderListActivity activity = Robolectric.buildActivity(UserBookOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.usable_list_recycler_view);
        assertTrue(Park.waitFor(() -> list.getAdapter() != null));
        // The state view is read once, straight after the list first binds, so it shows the fresh
        // booking's state.
        TextView state = Park.row(list, 0).findViewById(R.id.order_state_tv);
        assertEquals("浙A44101", ((TextView) Park.row(list, 0).findViewById(R.id.plate_no_tv)).getText().toString());
        assertEquals(activity.getString(R.string.book_valid), state.getText().toString());

        // the row opens the booking, whose cancel shows the refund and gives the deposit back
        tap(Park.row(list, 0));
        // After the row tap, the test looks up the booking's views in this same activity. It waits
        // until the cancel button exists and the lot name has loaded.
        assertTrue(Park.waitFor(() -> activity.findViewById(R.id.cancel_btn) != null
                && "滨江地下停车场".equals(((TextView) activity.findViewById(R.id.park_name_tv)).getText().toString())));
        tap(activity.findViewById(R.id.cancel_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(Park.waitFor(() -> activity.getString(R.string.book_order_canceled).equals(ShadowToast.getTextOfLatestToast())));
        // Back to 2000 means the whole 500 deposit was refunded.
        assertEquals(2000, server.balance(phone));

        // back in the list the booking reads refunded, and its row books the same lot and plate again
        activity.onBackPressed();
        // The list view is fetched again after going back, so the test reads whatever list is
        // showing now.
        RecyclerView again = activity.findViewById(R.id.usable_list_recycler_view);
        // The same row now reads as refunded, once the list has reloaded.
        assertTrue(Park.waitFor(() -> activity.getString(R.string.refund_success).equals(
                ((TextView) Park.row(again, 0).findViewById(R.id.order_state_tv)).getText().toString())));
        tap(Park.row(again, 0).findViewById(R.id.book_again_btn));
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        // The cast picks assertEquals(long, long), so the park id is compared as a number and not
        // as a boxed object.
        assertEquals((long) server.parkIds().get(1), book.getBundleExtra("bundle").getLong("park_id"));
        assertEquals("浙A44101", ((PlateInfo) book.getBundleExtra("bundle").getSerializable("plate_info")).getPlateNo());
    }

    @Test
    public void rowOpensGateLockAndCancels() {
        ParkingServer server = Park.server();
        String phone = "13911000442";
        Park.login(phone);
        server.setBalance(phone, 2000);
        // This booking differs from the one in listsBookingsAndCancelsOne only in the
        // second-to-last argument, 2 where that test passes 1.
        Park.await(Park.api().createBookOrder(server.parkIds().get(1), "浙A44201", 0, 60, 3, 2, null));

        UserBookOrderListActivity activity = Robolectric.buildActivity(UserBookOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.usable_list_recycler_view);
        // Waits for an actual bound row as well as the adapter, because the lock button is tapped
        // on it right away.
        assertTrue(Park.waitFor(() -> list.getAdapter() != null && Park.row(list, 0) != null));
        // a lock-berth booking in force: the row opens its gate lock
        tap(Park.row(list, 0).findViewById(R.id.control_lock_btn));
        // The lock button starts ControlLockActivity, which is checked from the intent alone
        // without building it.
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(ControlLockActivity.class.getName(), lock.getComponent().getClassName());

        // and it is cancelled from the row, the deposit going back
        tap(Park.row(list, 0).findViewById(R.id.cancel_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // The state is read from a freshly fetched row 0 on each try, because cancelling reloads
        // the list.
        assertTrue(Park.waitFor(() -> activity.getString(R.string.refund_success).equals(
                ((TextView) Park.row(list, 0).findViewById(R.id.order_state_tv)).getText().toString())));
        // The full deposit comes back: the balance is 2000 again.
        assertEquals(2000, server.balance(phone));
        // A refunded booking no longer offers the cancel button.
        assertEquals(View.GONE, Park.row(list, 0).findViewById(R.id.cancel_btn).getVisibility());
    }

    /** The home ticker names the bookings whose car has not parked yet; a tap opens that booking. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void homeTickerLeavesOutParkedBookings() {
        ParkingServer server = Park.server();
        String phone = "13911000443";
        Park.login(phone);
        server.setBalance(phone, 2000);
        // Only this booking's order number is kept; it is the one the ticker is expected to open.
        String waiting = Park.await(Park.api().createBookOrder(server.parkIds().get(1), "浙A44301", 0, 60, 3, 1, null)).getOrderNo();
        Park.await(Park.api().createBookOrder(server.parkIds().get(1), "浙A44302", 0, 60, 3, 1, null));
        // Parks the second booking's car at the lot, so that booking should be left out of the
        // ticker.
        server.parkIn(server.parkIds().get(1), "2205", "浙A44302", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ticker fills asynchronously. The test waits until its current view exists and has
        // text before tapping it.
        assertTrue(Park.waitFor(() -> ((AutoSwitchText) main.findViewById(R.id.auto_switch_text)).getCurrentView() != null
                && ((TextView) ((AutoSwitchText) main.findViewById(R.id.auto_switch_text)).getCurrentView()).length() > 0));
        tap(((AutoSwitchText) main.findViewById(R.id.auto_switch_text)).getCurrentView());
        // Tapping the ticker entry starts BookDetailActivity.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // With the parked booking left out, the only entry is the waiting booking, so its order
        // number must be the one passed.
        assertEquals(waiting, detail.getStringExtra("order_no"));
    }
}
