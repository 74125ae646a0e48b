/*
 * Books a lock berth on the second lot for a user with a balance of 100000.
 * BookOrderCreateActivity is built from a bundle with the lot, its name and address, and the plate
 * as a PlateInfo. The test taps the lock-berth radio and pays, which starts
 * BookOrderCheckActivity. The berth number the create screen offered is kept and must reappear on
 * the check screen, so both screens are tied to the same booking.
 */
package com.hikvision.park.book;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.book.checkorder.BookOrderCheckActivity;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ParkingServer;

/** A lock berth is booked and paid from the balance; the check screen shows it booked (it is cancelled from the booking list). */
@RunWith(RobolectricTestRunner.class)
public class BookOrderTest {

    @Test
    public void booksBerthFromBalance() {
        ParkingServer server = Park.server();
        String phone = "13800000501";
        Park.login(phone);
        Park.bindPlate("浙A50001");
        server.setBalance(phone, 100000);
        long lot = server.parkIds().get(1);
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", lot);
        bundle.putString("park_name", "滨江地下停车场");
        bundle.putString("park_addr", "滨江路18号");
        // The plate goes in as a serializable PlateInfo with color 0; the screen's plate line is
        // checked against its number.
        bundle.putSerializable("plate_info", new PlateInfo("浙A50001", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookOrderCreateActivity.class).putExtra("bundle", bundle);
        BookOrderCreateActivity activity = Robolectric.buildActivity(BookOrderCreateActivity.class, intent).setup().get();

        assertTrue(Screens.waitFor(() -> ((RadioButton) activity.findViewById(R.id.pay_method_balance_rb)).isChecked()));
        assertEquals("浙A50001", ((TextView) activity.findViewById(R.id.plate_num_tv)).getText().toString());
        // a lock berth is chosen by touch: its row shows the berth offered, and that berth is booked
        tap(activity.findViewById(R.id.has_lock_berth_rb));
        TextView berth = activity.findViewById(R.id.berth_tv);
        // The berth row must be visible and its text non-empty, since the berth number is read on
        // the next line.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.berth_num_layout).isShown() && berth.length() > 0));
        String berthNo = berth.getText().toString();
        tap(activity.findViewById(R.id.pay_btn));
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // Any drop below the 100000 set above shows the booking was charged.
        assertTrue(server.balance(phone) < 100000);

        BookOrderCheckActivity checkScreen = Robolectric.buildActivity(BookOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Screens.waitFor(() -> checkScreen.getString(R.string.book_success).equals(state.getText().toString())));
        // The plate on the check screen is waited for on its own, apart from the state line.
        assertTrue(Screens.waitFor(() -> "浙A50001".equals(((TextView) checkScreen.findViewById(R.id.plate_no_tv)).getText().toString())));
        // The check screen must format its berth line through the berth_number string, using the
        // number captured before paying.
        assertEquals(checkScreen.getString(R.string.berth_number, berthNo),
                ((TextView) checkScreen.findViewById(R.id.berth_no_tv)).getText().toString());
    }
}
