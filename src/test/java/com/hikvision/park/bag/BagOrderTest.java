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

import stubs.server.ParkingServer;

/** J2: a one-month package for a lot is bought from the balance; the order check screen shows it done. */
@RunWith(RobolectricTestRunner.class)
public class BagOrderTest {

    @Test
    public void buysPackageFromBalance() {
        ParkingServer server = Park.server();
        String phone = "13800000201";
        Park.login(phone);
        Park.bindPlate("浙A20001");
        server.setBalance(phone, 100000);
        long lot = server.parkIds().get(1);
        Bundle bundle = new Bundle();
        bundle.putLong("park_id", lot);
        bundle.putString("park_name", "滨江地下停车场");
        bundle.putString("plate_no", "浙A20001");
        bundle.putInt("plate_color", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BagOrderCreateActivity.class).putExtra("bundle", bundle);
        BagOrderCreateActivity activity = Robolectric.buildActivity(BagOrderCreateActivity.class, intent).setup().get();

        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.pay_method_balance_rb).getVisibility() == View.VISIBLE
                && ((android.widget.RadioButton) activity.findViewById(R.id.pay_method_balance_rb)).isChecked()));
        String start = ((TextView) activity.findViewById(R.id.start_time_tv)).getText().toString();
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d"));
        tap(activity.findViewById(R.id.pay_btn));
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(BagOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(server.balance(phone) < 100000);

        BagOrderCheckActivity checkScreen = Robolectric.buildActivity(BagOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Screens.waitFor(() -> checkScreen.getString(R.string.bag_success).equals(state.getText().toString())));
    }
}
