/*
 * Renews a month pass paid from the balance. The pass is first bought through the API on the
 * second lot, starting today. The pass list's renew button then opens RenewActivity, whose pay
 * button starts the check screen. The balance after the first purchase is the base for the
 * renewal's charge, so the amount on screen is checked against the second deduction only.
 */
package com.hikvision.park.bag.renew;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.bag.checkorder.BagOrderCheckActivity;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.bag.UserBagListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubs.server.ParkingServer;

/** A month pass in force is renewed from the pass list, paid from the balance; the check screen shows it done. */
@RunWith(RobolectricTestRunner.class)
public class RenewTest {

    @Test
    public void renewsPassFromBalance() {
        ParkingServer server = Park.server();
        String phone = "13611000031";
        Park.login(phone);
        Park.bindPlate("浙A03101");
        server.setBalance(phone, 100000);
        // Today's date as yyyy-MM-dd makes the pass bought below start now, so it is in force when
        // renewed.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Park.await(Park.api().createBagOrder(server.parkIds().get(1), Collections.singletonList("浙A03101"),
                Collections.singletonList("0"), 1, null, today, 1, 1, 3, null));
        // Read after the first order, so the renewal charge computed below leaves that order out.
        int afterFirst = server.balance(phone);

        UserBagListActivity passes = Robolectric.buildActivity(UserBagListActivity.class).setup().get();
        RecyclerView months = passes.findViewById(R.id.bag_month_list_recycler_view);
        // Exactly one row is expected, the pass just bought, whose renew button is tapped next.
        assertTrue(Screens.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1));
        tap(Park.row(months, 0).findViewById(R.id.renew_btn));
        Intent renewIntent = shadowOf(passes).getNextStartedActivity();
        assertEquals(RenewActivity.class.getName(), renewIntent.getComponent().getClassName());

        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class, renewIntent).setup().get();
        assertTrue(Screens.waitFor(() -> ((RadioButton) renew.findViewById(R.id.pay_method_balance_rb)).isChecked()));
        // the pass covers both lots of the group, listed on demand
        assertEquals(renew.getString(R.string.see_suitable_parkings), ((TextView) renew.findViewById(R.id.park_name_tv)).getText().toString());
        tap(renew.findViewById(R.id.pay_btn));
        assertTrue(Screens.waitFor(() -> shadowOf(renew).peekNextStartedActivity() != null));
        Intent check = shadowOf(renew).getNextStartedActivity();
        assertEquals(BagOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // A balance below the post-purchase value shows the renewal itself was charged.
        assertTrue(server.balance(phone) < afterFirst);
        // a pass without a berth is offered the prices without a lock berth: the amount shown is the amount charged
        String shown = ((TextView) renew.findViewById(R.id.should_pay_tv)).getText().toString();
        // For example, a balance of 70000 after the first order and 40000 after the renewal gives
        // "300.00", which the shown amount must contain.
        String charged = String.format(Locale.US, "%.2f", (afterFirst - server.balance(phone)) / 100.0);
        assertTrue(shown + " charged " + charged, shown.contains(charged));

        BagOrderCheckActivity checkScreen = Robolectric.buildActivity(BagOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Screens.waitFor(() -> checkScreen.getString(R.string.renew_bag_success).equals(state.getText().toString())));
    }
}
