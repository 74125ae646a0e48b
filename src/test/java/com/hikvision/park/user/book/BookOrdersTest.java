package com.hikvision.park.user.book;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ParkingServer;

/** J44: the user's bookings, one opened and cancelled with a full refund, shown refunded in the list. */
@RunWith(RobolectricTestRunner.class)
public class BookOrdersTest {

    @Test
    public void listsBookingsAndCancelsOne() {
        ParkingServer server = Park.server();
        String phone = "13911000441";
        Park.login(phone);
        server.setBalance(phone, 2000);
        Park.await(Park.api().createOrder(server.parkIds().get(1), "浙A44101", 0, 60, 3, 1, null));
        assertEquals(1500, server.balance(phone));

        UserBookOrderListActivity activity = Robolectric.buildActivity(UserBookOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.usable_list_recycler_view);
        assertTrue(Park.waitFor(() -> list.getAdapter() != null));
        TextView state = Park.row(list, 0).findViewById(R.id.order_state_tv);
        assertEquals("浙A44101", ((TextView) Park.row(list, 0).findViewById(R.id.plate_no_tv)).getText().toString());
        assertEquals(activity.getString(R.string.book_valid), state.getText().toString());

        // the row opens the booking, whose cancel shows the refund and gives the deposit back
        tap(Park.row(list, 0));
        assertTrue(Park.waitFor(() -> activity.findViewById(R.id.cancel_btn) != null
                && "滨江地下停车场".equals(((TextView) activity.findViewById(R.id.park_name_tv)).getText().toString())));
        tap(activity.findViewById(R.id.cancel_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(Park.waitFor(() -> activity.getString(R.string.book_order_canceled).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2000, server.balance(phone));

        // back in the list the booking reads refunded
        activity.onBackPressed();
        RecyclerView again = activity.findViewById(R.id.usable_list_recycler_view);
        assertTrue(Park.waitFor(() -> activity.getString(R.string.refund_success).equals(
                ((TextView) Park.row(again, 0).findViewById(R.id.order_state_tv)).getText().toString())));
    }
}
