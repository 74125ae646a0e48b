/*
 * Exercises the unpaid-bill list screen against ParkingServer in three cases. The first pays two
 * bills together from the account balance and checks the resulting order. The second checks that
 * Alipay is preselected when the balance cannot cover the total. The third checks the redirect to
 * login when the session token is rejected. Each test logs in with its own phone number and
 * creates its bills on the server before the screen starts, then waits for the asynchronous load
 * before touching rows or dialogs.
 */
package com.hikvision.park.user.park.pay;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.hikvision.park.common.util.UserInfoManager;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ParkingServer;

/** Two unpaid bills paid together from the balance, then the order is checked; an expired session. */
@RunWith(RobolectricTestRunner.class)
public class PayBillsTest {

    @Test
    public void paysAllArrearsFromBalance() {
        ParkingServer server = Park.server();
        String phone = "13911000421";
        Park.login(phone);
        Park.bindPlate("浙A42101");
        Park.bindPlate("浙A42102");
        long lot = server.parkIds().get(0);
        // The stay lengths of 120 and 200 produce the 8 and 14 yuan bills. Changing them changes
        // the 22 and 2200 expected below.
        server.parkOut(server.parkIn(lot, "1003", "浙A42101", 120));
        server.parkOut(server.parkIn(lot, "1004", "浙A42102", 200));
        // The balance uses the same unit as pay_amount, where 22 yuan is 2200, so 10000 is 100
        // yuan.
        server.setBalance(phone, 10000);

        // The controller is kept so the test can later pause and resume the screen and expect it
        // to show the payment.
        ActivityController<ParkingPayListActivity> screen = Robolectric.buildActivity(ParkingPayListActivity.class).setup();
        ParkingPayListActivity activity = screen.get();
        RecyclerView bills = activity.findViewById(R.id.bill_list_recycler_view);
        // Exactly two rows are expected before paying; row 0 also carries the arrears header
        // tapped next.
        assertTrue(Park.waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2));

        // the arrears header checks every unpaid bill: 8 + 14 yuan
        tap(Park.row(bills, 0).findViewById(R.id.title_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_pay_layout).getVisibility());
        assertEquals(activity.getString(R.string.batch_pay), ((TextView) activity.findViewById(R.id.batch_pay_btn)).getText().toString());
        // Only checks that 22 appears in the text, leaving the amount's formatting free.
        assertTrue(((TextView) activity.findViewById(R.id.pay_amount_tv)).getText().toString().contains("22"));

        // pay by balance in the pay method dialog
        tap(activity.findViewById(R.id.batch_pay_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.balance_payment_rl) != null));
        Dialog choose = ShadowDialog.getLatestDialog();
        tap(choose.findViewById(R.id.balance_payment_rl));
        // The balance row is selected before confirming, and the balance check below shows the
        // order was paid from it.
        tap(choose.findViewById(R.id.confirm_btn));
        assertTrue(Park.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // 8 + 14 yuan is 2200 in the smaller unit, and the server balance drops by the same
        // amount, to 7800.
        assertEquals(2200, check.getBundleExtra("bundle").getInt("pay_amount"));
        assertEquals(10000 - 2200, server.balance(phone));

        // the order check screen finds the order paid
        BillOrderCheckActivity checkScreen = Robolectric.buildActivity(BillOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Park.waitFor(() -> checkScreen.getString(R.string.pay_success).equals(state.getText().toString())));

        // back on the list the paid bills are gone, and so is their summary
        screen.pause().resume();
        // After paying, row 0 is a placeholder holding the empty tip view instead of a bill.
        assertTrue(Park.waitFor(() -> Park.row(bills, 0).findViewById(R.id.empty_tip_tv) != null));
        assertFalse(activity.findViewById(R.id.bill_count_tv).isShown());
    }

    @Test
    public void lowBalancePreselectsAlipay() {
        ParkingServer server = Park.server();
        String phone = "13911000423";
        Park.login(phone);
        Park.bindPlate("浙A42301");
        server.parkOut(server.parkIn(server.parkIds().get(0), "1005", "浙A42301", 120));
        // 500 is 5 yuan in that unit, less than the 800 needed for the 8 yuan bill.
        server.setBalance(phone, 500);

        ParkingPayListActivity activity = Robolectric.buildActivity(ParkingPayListActivity.class).setup().get();
        RecyclerView bills = activity.findViewById(R.id.bill_list_recycler_view);
        assertTrue(Park.waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 1));
        // Taps the header of the single bill to check it, so that batch pay has something to pay.
        tap(Park.row(bills, 0).findViewById(R.id.title_tv));
        tap(activity.findViewById(R.id.batch_pay_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alipay_chk) != null));
        // the balance (5 of 8 yuan) is shown as not enough, so confirm goes to the checked Alipay
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.alipay_chk)).isChecked());
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        Park.login("13911000422");
        // Overwrites the token stored after login, so the list request goes out with a token the
        // server rejects.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setToken("expired-token");
        ParkingPayListActivity activity = Robolectric.buildActivity(ParkingPayListActivity.class).setup().get();
        // No tap is needed: the failing load alone leads to the login screen.
        assertTrue(Park.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.login_expire), ShadowToast.getTextOfLatestToast());
        // Besides the redirect and the toast, the user is logged out locally.
        assertFalse(UserInfoManager.getInstance(activity).isLoggedIn());
    }
}
