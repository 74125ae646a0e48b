/*
 * Buys a lot package twice, each time for a new user with a bound plate and a balance of 1000000,
 * through BagOrderCreateActivity. buy builds the screen from a bundle naming the second lot,
 * optionally switches to the second package radio, and pays. It then checks that the amount on
 * screen matches what the ParkingServer took from the balance. Last, it opens the check screen
 * from the intent the pay button started.
 */
package com.hikvision.park.bag;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.park.bag.checkorder.BagOrderCheckActivity;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubs.server.ParkingServer;

/** A package for a lot is bought from the balance; the order check screen shows it done. */
@RunWith(RobolectricTestRunner.class)
public class BagOrderTest {

    @Test
    public void buysPackageFromBalance() {
        // the second package radio picks three months, and the amount shown is the amount charged
        buy("13800000201", "浙A20001", true);
        // another user's package without a berth at the same lot goes through as well
        buy("13800000202", "浙A20002", false);
    }

    private static void buy(String phone, String plateNo, boolean secondPackage) {
        ParkingServer server = Park.server();
        Park.login(phone);
        Park.bindPlate(plateNo);
        server.setBalance(phone, 1000000);
        // Index 1 of parkIds() is the second lot; both purchases use it, under different phones
        // and plates.
        long lot = server.parkIds().get(1);
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", lot);
        bundle.putString("park_name", "滨江地下停车场");
        bundle.putString("plate_no", plateNo);
        bundle.putInt("plate_color", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BagOrderCreateActivity.class).putExtra("bundle", bundle);
        BagOrderCreateActivity activity = Robolectric.buildActivity(BagOrderCreateActivity.class, intent).setup().get();

        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.pay_method_balance_rb).getVisibility() == View.VISIBLE
                && ((android.widget.RadioButton) activity.findViewById(R.id.pay_method_balance_rb)).isChecked()));
        TextView amount = activity.findViewById(R.id.should_pay_tv);
        if (secondPackage) {
            // The first amount is kept so the package switch counts only once the shown amount
            // differs from it.
            String first = amount.getText().toString();
            tap(activity.findViewById(R.id.package_02_rb));
            assertTrue(Screens.waitFor(() -> !first.equals(amount.getText().toString())));
        }
        String start = ((TextView) activity.findViewById(R.id.start_time_tv)).getText().toString();
        // The start date must show as year-month-day digits; on failure the message is the text
        // itself.
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d"));
        tap(activity.findViewById(R.id.pay_btn));
        // peek leaves the started intent in place, so getNextStartedActivity can take it on the
        // next line.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(BagOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // The drop in balance, divided by 100 and printed with two decimals, is the amount the
        // screen must contain: a balance falling from 1000000 to 970000 gives "300.00". Locale.US
        // keeps the decimal separator a dot.
        String charged = String.format(Locale.US, "%.2f", (1000000 - server.balance(phone)) / 100.0);
        assertTrue(amount.getText() + " charged " + charged, amount.getText().toString().contains(charged));

        BagOrderCheckActivity checkScreen = Robolectric.buildActivity(BagOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Screens.waitFor(() -> checkScreen.getString(R.string.bag_success).equals(state.getText().toString())));
    }
}
