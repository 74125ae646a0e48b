/*
 * Creates a finished stay for a bound plate, funds the balance and pays the bill from the record
 * detail screen. The open helper builds that screen from a unique id and lot id, and it is used
 * again to reopen the bill once it is paid. The test follows the started intents to the order
 * check screen and then to the pay record list. Along the way it checks that the server balance
 * fell by exactly 800 and that the record shows that amount with its pay method.
 */
package com.hikvision.park.park;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.park.payrecord.PayRecordActivity;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ParkingServer;

/** A finished stay's bill is shown and paid from the balance; the order check screen finds it paid. */
@RunWith(RobolectricTestRunner.class)
public class ParkBillTest {

    /**
     * Package-visible and static so it can be shared. The ids go into a Bundle nested under the
     * "bundle" extra, the layout this screen is given in every test here.
     */
    static ParkRecordDetailActivity open(String uniqueId, long parkId) {
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putLong("park_id", parkId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkRecordDetailActivity.class)
                .putExtra("bundle", bundle);
        return Robolectric.buildActivity(ParkRecordDetailActivity.class, intent).setup().get();
    }

    @Test
    public void paysBillFromBalance() {
        ParkingServer server = Park.server();
        String phone = "13800007001";
        Park.login(phone);
        Park.bindPlate("浙A70001");
        long lot = server.parkIds().get(0);
        // Returns the stay's unique id. The parkOut call that follows ends the stay, so the bill
        // is the finished one.
        String uid = server.parkIn(lot, "1005", "浙A70001", 120);
        server.parkOut(uid);
        // 10000 cents is 100.00, more than the bill.
        server.setBalance(phone, 10000);

        ParkRecordDetailActivity activity = open(uid, lot);
        TextView plate = activity.findViewById(R.id.plate_no_tv);
        assertTrue(Screens.waitFor(() -> "浙A70001".equals(plate.getText().toString())));
        assertEquals(activity.getString(R.string.parking_finished),
                ((TextView) activity.findViewById(R.id.record_state_title_tv)).getText().toString());
        // The balance option shows only after the bill and pay methods load, so it is waited for
        // apart from the plate.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.pay_method_balance_rb).getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.pay_method_balance),
                ((TextView) activity.findViewById(R.id.pay_method_balance_rb)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_layout).getVisibility());

        tap(activity.findViewById(R.id.pay_btn));
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // 800 cents matches the 8.00 checked below. Exact equality shows that only the bill was
        // taken.
        assertEquals(10000 - 800, server.balance(phone));
        BillOrderCheckActivity checkScreen = Robolectric.buildActivity(BillOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Screens.waitFor(() -> checkScreen.getString(R.string.pay_success).equals(state.getText().toString())));

        // the paid bill lists its payment
        ParkRecordDetailActivity paid = open(uid, lot);
        TextView paidTotal = paid.findViewById(R.id.actual_paid_total_tv);
        // Matched with contains because the label may hold more than the number.
        assertTrue(Screens.waitFor(() -> paidTotal.getText().toString().contains("8.00")));
        tap(paidTotal);
        Intent records = shadowOf(paid).getNextStartedActivity();
        assertEquals(PayRecordActivity.class.getName(), records.getComponent().getClassName());
        PayRecordActivity recordScreen = Robolectric.buildActivity(PayRecordActivity.class, records).setup().get();
        RecyclerView list = recordScreen.findViewById(R.id.pay_record_list_recycler_view);
        // Read without waiting, so it depends on the list being filled by the time setup returns.
        assertEquals("¥8.00", ((TextView) Park.row(list, 0).findViewById(R.id.real_pay_amount_tv)).getText().toString());
        assertEquals("余额", ((TextView) Park.row(list, 0).findViewById(R.id.pay_method_tv)).getText().toString());
    }
}
