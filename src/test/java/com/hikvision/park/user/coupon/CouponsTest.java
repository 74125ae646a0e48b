/*
 * Drives the coupon flow against ParkingServer. A user with a balance orders a batch of merchant
 * coupons, gives two of them to their own phone, then parks and leaves to create a bill. The
 * coupon list screen is checked before and after one coupon is spent on that bill. The unused tab
 * must show the batch name and lot scope. After spending, the used tab shows the spent coupon at
 * half opacity and the unused tab keeps full opacity.
 */
package com.hikvision.park.user.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.MerchantCoupon;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ParkingServer;

/** Coupons given by a merchant, one spent on a bill, shown under the unused and used tabs. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void showsUnusedAndUsedCoupons() {
        ParkingServer server = Park.server();
        String phone = "13911000461";
        Park.login(phone, "1,2");
        Park.bindPlate("浙A46101");
        server.setBalance(phone, 10000);
        CloudApi api = Park.api();
        // Takes the first batch from the first page of merchant coupons; its batch id, lot and
        // name drive every later step.
        MerchantCoupon batch = Park.await(api.getMerchantCoupons(0, 20)).getList().get(0);
        Park.await(api.createMerchantCouponOrder(batch.getBatchId(), 2, 3));
        Park.await(api.giveCoupon(batch.getBatchId(), phone, 2, null));
        // The stay is at the batch's own lot, so the bill falls within the coupon's parking scope.
        String record = server.parkIn(batch.getParkId(), "2101", "浙A46101", 120);
        server.parkOut(record);

        UserCouponListActivity activity = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
        RecyclerView unused = activity.findViewById(R.id.givable_coupon_list_recycler_view);
        // Waits for at least two rows, one per given coupon, because the list fills
        // asynchronously.
        assertTrue(Park.waitFor(() -> unused.getAdapter() != null && unused.getAdapter().getItemCount() >= 2));
        // The code of the coupon to spend is read from the API, not the screen, as the first entry
        // of a page of 20.
        String couponCode = Park.await(api.getCouponPage("0", 20, 1)).getList().get(0).getCouponCode();
        assertEquals(batch.getCouponName(), ((TextView) Park.row(unused, 0).findViewById(R.id.coupon_value_tv)).getText().toString());
        assertEquals("滨江地下停车场", ((TextView) Park.row(unused, 0).findViewById(R.id.parking_scope_tv)).getText().toString());

        // one coupon pays part of the bill; the used tab shows it dimmed, the unused tab the other
        Park.await(api.createBillPayOrder(record, batch.getParkId(), 3, couponCode, 0));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // The second tab's list is the view with id purchasable_coupon_list_recycler_view; this
        // test reads it as the used list.
        RecyclerView used = activity.findViewById(R.id.purchasable_coupon_list_recycler_view);
        assertTrue(Park.waitFor(() -> used.getAdapter() != null));
        assertEquals(View.VISIBLE, used.getVisibility());
        // The spent coupon's item layout is drawn at alpha 0.5, compared within 0.01 because alpha
        // is a float.
        assertEquals(0.5f, Park.row(used, 0).findViewById(R.id.coupon_item_rl).getAlpha(), 0.01);
        tabs.getTabAt(0).select();
        // With two coupons given and one spent, both lists end up with the same row count, so the
        // counts are waited on until they match.
        assertTrue(Park.waitFor(() -> unused.getAdapter().getItemCount() == used.getAdapter().getItemCount()));
        assertEquals(1f, Park.row(unused, 0).findViewById(R.id.coupon_item_rl).getAlpha(), 0.01);
    }
}
