/*
 * Builds a bill that a merchant coupon can pay toward. It logs in a user, buys from the first
 * merchant batch and gives one coupon to that same user, then parks and leaves at the batch's lot.
 * The bill screen opens the chooser for a result, and the test picks the coupon there and returns
 * the chooser's result to the bill by hand. It checks the coupon name and discount, then pays and
 * checks that the balance fell by exactly the amount shown.
 */
package com.hikvision.park.park.choosecoupon;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ParkingServer;

/** A coupon held for the lot is chosen from the bill; the bill comes back with its discount. */
@RunWith(RobolectricTestRunner.class)
public class CouponChooseTest {

    @Test
    public void choosesCouponForBill() {
        ParkingServer server = Park.server();
        String phone = "13611000081";
        Park.login(phone, "1,2");
        Park.bindPlate("浙A08101");
        server.setBalance(phone, 10000);
        CloudApi api = Park.api();
        // Takes the first batch from the first page of 20.
        MerchantCoupon batch = Park.await(api.getMerchantCoupons(0, 20)).getList().get(0);
        // Buys from the batch first so there is a coupon to give away on the next line.
        Park.await(api.createMerchantCouponOrder(batch.getBatchId(), 1, 3));
        Park.await(api.giveCoupon(batch.getBatchId(), phone, 1, null));
        // The stay is at the batch's lot, which is the lot the given coupon is for.
        String uid = server.parkIn(batch.getParkId(), "2105", "浙A08101", 120);
        server.parkOut(uid);

        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uid);
        bundle.putLong("park_id", batch.getParkId());
        ParkRecordDetailActivity bill = Robolectric.buildActivity(ParkRecordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParkRecordDetailActivity.class).putExtra("bundle", bundle)).setup().get();
        TextView couponName = bill.findViewById(R.id.coupon_name_tv);
        // Until a coupon is chosen the field shows the choose prompt. Seeing that prompt means the
        // bill has loaded.
        assertTrue(Screens.waitFor(() -> bill.getString(R.string.choose_coupon).equals(couponName.getText().toString())));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.coupon_name_layout).getVisibility());
        tap(couponName);
        // The chooser is started for a result, so the for-result queue is read.
        assertTrue(Screens.waitFor(() -> shadowOf(bill).peekNextStartedActivityForResult() != null));
        Intent choose = shadowOf(bill).getNextStartedActivityForResult().intent;
        assertEquals(CouponChooseListActivity.class.getName(), choose.getComponent().getClassName());

        CouponChooseListActivity chooser = Robolectric.buildActivity(CouponChooseListActivity.class, choose).setup().get();
        RecyclerView coupons = chooser.findViewById(R.id.coupon_choose_list_recycler_view);
        // Expects two rows. The given coupon is checked at row 1, and row 0 is not inspected.
        assertTrue(Screens.waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 2));
        assertEquals(batch.getCouponName(), ((TextView) Park.row(coupons, 1).findViewById(R.id.coupon_value_tv)).getText().toString());
        tap(Park.row(coupons, 1));
        tap(chooser.findViewById(R.id.confirm));
        assertTrue(chooser.isFinishing());
        // Robolectric does not route results between hand-built activities, so the chooser's
        // result intent is delivered to the bill here with RESULT_OK.
        shadowOf(bill).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        assertTrue(Screens.waitFor(() -> batch.getCouponName().equals(couponName.getText().toString())));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.coupon_discount_layout).getVisibility());
        String discount = ((TextView) bill.findViewById(R.id.coupon_discount_tv)).getText().toString();
        // The discount text doubles as the failure message.
        assertTrue(discount, discount.contains("2.00"));

        // the bill is paid from the balance for the amount it shows
        int before = server.balance(phone);
        // Keeps only digits and the dot, so a label such as ¥6.00 becomes 6.00.
        String shown = ((TextView) bill.findViewById(R.id.should_pay_tv)).getText().toString().replaceAll("[^0-9.]", "");
        tap(bill.findViewById(R.id.pay_btn));
        assertTrue(Screens.waitFor(() -> server.balance(phone) < before));
        // The balance drop is in cents. For example, a drop of 600 formats as 6.00, and Locale.US
        // forces a dot as the decimal mark.
        assertEquals(shown, String.format(Locale.US, "%.2f", (before - server.balance(phone)) / 100.0));
    }
}
