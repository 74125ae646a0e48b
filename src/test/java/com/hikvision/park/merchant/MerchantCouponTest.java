/*
 * Drives a merchant coupon purchase end to end against the stub parking server. It adds a user,
 * logs in through the real API client, stores the session and funds the balance. It then walks the
 * coupon list, the purchase screen and the order check screen in turn. Robolectric only records
 * the intent each screen starts, so the test builds the next activity by hand from that intent.
 * The lower server balance and the check screen's success text together show the purchase went
 * through.
 */
package com.hikvision.park.merchant;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.merchant.coupon.MerchantCouponListActivity;
import com.hikvision.park.merchant.coupon.purchase.MerchantCouponPurchaseActivity;
import com.hikvision.park.merchant.coupon.purchase.checkorder.MerchantCouponOrderCheckActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A merchant browses the coupons on sale and buys two from the balance; the order check shows it bought. */
@RunWith(RobolectricTestRunner.class)
public class MerchantCouponTest {

    @Test
    public void buysCouponsFromBalance() {
        String phone = "13800001701";
        // The password is hashed once and the same hash is both stored on the server and sent at
        // login, so the two match.
        String md5 = MD5Utils.getMD5("pass1234");
        Park.server().addUser(phone, md5, "1,2");
        // Logs in through the Retrofit client instead of Park.login, and Screens.await blocks
        // until the call answers. The LoginInfo is then saved in the session so the screens below
        // send it.
        LoginInfo info = Screens.await(CloudApi.buildRetrofit(RuntimeEnvironment.getApplication())
                .loginByPassword(phone, md5, 1, "", 1, "test-device", "test"));
        UserSession.getInstance(RuntimeEnvironment.getApplication()).saveLoginInfo(info);
        // Balances here are in cents, as the other tests divide them by 100. 100000 leaves ample
        // room for a two-coupon purchase.
        Park.server().setBalance(phone, 100000);

        MerchantCouponListActivity list = Robolectric.buildActivity(MerchantCouponListActivity.class).setup().get();
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView coupons = list.findViewById(R.id.purchasable_coupon_list_recycler_view);
        // Waits for at least two rows and for row 0 to be bound with a coupon name view, so the
        // tap lands on a coupon row.
        assertTrue(Screens.waitFor(() -> coupons.getAdapter().getItemCount() >= 2
                && Park.row(coupons, 0).findViewById(R.id.coupon_name_tv) != null));
        tap(Park.row(coupons, 0));
        Intent buy = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchantCouponPurchaseActivity.class.getName(), buy.getComponent().getClassName());

        // The purchase screen is built from the recorded intent so that it receives the same
        // extras the list put in.
        MerchantCouponPurchaseActivity purchase = Robolectric.buildActivity(MerchantCouponPurchaseActivity.class, buy).setup().get();
        // Balance payment is checked only once the screen has loaded. Waiting here keeps the count
        // and tap from racing that setup.
        assertTrue(Screens.waitFor(() -> ((RadioButton) purchase.findViewById(R.id.pay_method_balance_rb)).isChecked()));
        ((EditText) purchase.findViewById(R.id.count_et)).setText("2");
        tap(purchase.findViewById(R.id.pay_btn));
        // Peek waits without consuming the intent, and the next line then takes it.
        assertTrue(Screens.waitFor(() -> shadowOf(purchase).peekNextStartedActivity() != null));
        Intent check = shadowOf(purchase).getNextStartedActivity();
        assertEquals(MerchantCouponOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // Only a decrease is asserted, not an exact price.
        assertTrue(Park.server().balance(phone) < 100000);

        MerchantCouponOrderCheckActivity checkScreen = Robolectric.buildActivity(MerchantCouponOrderCheckActivity.class, check).setup().get();
        TextView state = checkScreen.findViewById(R.id.state_tv);
        assertTrue(Screens.waitFor(() -> checkScreen.getString(R.string.purchase_success).equals(state.getText().toString())));
    }
}
