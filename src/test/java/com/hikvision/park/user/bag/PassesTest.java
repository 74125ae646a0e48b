/*
 * Buys a month pass through the app's API client and opens the user's pass list. It checks the
 * pass row's lot label and start date. It then checks that the detail button passes the order to
 * BagDetailActivity. Cancelling the pass through the confirm dialog must refund part of the price
 * to the balance. The row must then show the re-buy button.
 */
package com.hikvision.park.user.bag;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagOrderInfo;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.bag.detail.BagDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubs.server.ParkingServer;

/** The month pass bought today, opened in detail and given up with a refund to the balance. */
@RunWith(RobolectricTestRunner.class)
public class PassesTest {

    @Test
    public void listsPassAndCancelsIt() {
        ParkingServer server = Park.server();
        String phone = "13911000381";
        Park.login(phone);
        Park.bindPlate("浙A38101");
        server.setBalance(phone, 100000);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The purchase happens before the list screen exists, so the list finds the pass on its
        // first load.
        Park.await(Park.api().createBagOrder(server.parkIds().get(1), Collections.singletonList("浙A38101"),
                Collections.singletonList("0"), 1, null, today, 1, 1, 3, null));
        // The price is read off the balance drop. For example, if the balance falls to 70000, paid
        // is 30000.
        int paid = 100000 - server.balance(phone);

        UserBagListActivity activity = Robolectric.buildActivity(UserBagListActivity.class).setup().get();
        RecyclerView months = activity.findViewById(R.id.bag_month_list_recycler_view);
        // The list fills asynchronously; waitFor runs the looper until the single row is there.
        assertTrue(Park.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1));
        View row = Park.row(months, 0);
        // the pass covers both lots of the group, named in the detail
        assertEquals(activity.getString(R.string.see_parkings_in_detail),
                ((TextView) row.findViewById(R.id.parking_name_tv)).getText().toString());
        // The effective date shown on the row includes today's date, the one the pass was bought
        // with.
        assertTrue(((TextView) row.findViewById(R.id.effective_date_tv)).getText().toString().contains(today));

        // the detail button opens the pass
        tap(row.findViewById(R.id.detail_btn));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BagDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The pass travels as a Serializable "bagOrderInfo" inside the "bundle" extra, and its
        // first lot is the one checked here.
        assertEquals("滨江地下停车场", ((BagOrderInfo) detail.getBundleExtra("bundle").getSerializable("bagOrderInfo"))
                .getParkingInfos().get(0).getParkingName());

        // giving the pass up shows the refund first, then returns the unused part
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancel_btn).getVisibility());
        // Cancelling goes through a confirm dialog, so the refund only happens after its positive
        // button is tapped.
        tap(row.findViewById(R.id.cancel_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(Park.waitFor(() -> activity.getString(R.string.request_cancel_bag_order_success)
                .equals(ShadowToast.getTextOfLatestToast())));
        // A strictly higher balance than just after the purchase proves that some refund came
        // back. With paid 30000, the balance must end above 70000.
        assertTrue(server.balance(phone) > 100000 - paid);
        // Park.row is called again on every try, because the row is bound afresh once the
        // cancelled order reloads.
        assertTrue(Park.waitFor(() -> Park.row(months, 0).findViewById(R.id.rebag_btn).getVisibility() == View.VISIBLE));
    }
}
