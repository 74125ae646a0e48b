/*
 * Opens BookDetailActivity with a booking's order number. The booking is created first through the
 * app's API client for a user who has a balance. The first test fixes the location through system
 * properties and registers an activity for VIEW intents on the baidumap scheme. It then checks the
 * lot name and the route intent the navigation button starts. The second test cancels the booking
 * through the confirm dialog. It then checks that the countdown view goes and stays gone.
 */
package com.hikvision.park.user.book;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A booking opened by its number shows its lot and hands the route there to the map app. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @Test
    public void showsBookingAndNavigatesToLot() {
        Park.login("13511000451");
        // A balance of 2000 is set so the booking call below can be paid for.
        Park.server().setBalance("13511000451", 2000);
        String orderNo = Park.await(Park.api().createBookOrder(Park.server().parkIds().get(1), "浙A45101", 0, 60, 3, 1, null)).getOrderNo();
        // The route's origin checked below must begin with exactly these two values.
        System.setProperty("park.location.lat", "30.2741");
        System.setProperty("park.location.lng", "120.1551");
        // a map app that takes baidumap:// routes
        ComponentName maps = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Route");
        // Registers one activity whose filter takes VIEW with the default category on the baidumap
        // scheme. This lets package queries for such a route resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);

        // Only the order number is passed; the screen has to load everything else itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("order_no", orderNo);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The lot name appears only after the asynchronous load, so the test waits for it.
        assertTrue(Park.waitFor(() -> "滨江地下停车场".equals(((TextView) activity.findViewById(R.id.park_name_tv)).getText().toString())));

        tap(activity.findViewById(R.id.navi_img_btn));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("baidumap", route.getData().getScheme());
        // The origin query begins with the latitude and longitude set above, in that order.
        assertTrue(route.getData().getQueryParameter("origin").startsWith("latlng:30.2741,120.1551"));
        // The destination query ends with the lot name after "|name:".
        assertTrue(route.getData().getQueryParameter("destination").endsWith("|name:滨江地下停车场"));
    }

    @Test
    public void cancelledBookingStopsItsCountdown() {
        Park.login("13511000452");
        Park.server().setBalance("13511000452", 2000);
        String orderNo = Park.await(Park.api().createBookOrder(Park.server().parkIds().get(1), "浙A45201", 0, 60, 3, 1, null)).getOrderNo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("order_no", orderNo);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Cancelling is only tried once the countdown shows, that is, once the booking has loaded
        // as active.
        assertTrue(Park.waitFor(() -> activity.findViewById(R.id.count_down_tv).getVisibility() == View.VISIBLE));

        tap(activity.findViewById(R.id.cancel_btn));
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null));
        // Confirming the dialog cancels the booking.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // the reloaded booking is over, so its countdown goes and stays away
        assertTrue(Park.waitFor(() -> activity.findViewById(R.id.count_down_tv).getVisibility() == View.GONE));
        // Moves the main looper's clock on two seconds, so any timed update that could show the
        // countdown again gets its chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.count_down_tv).getVisibility());
    }
}
