/*
 * Tests a month pass's detail screen and its vehicle admin screen, starting from a pass that has
 * just been bought. passRow sets up a fresh user with one pass and returns that pass's row in the
 * list. Each test taps a control on the row. It checks which screen the resulting intent names,
 * then builds that screen from the same intent. The admin test adds a plate through a simulated
 * result from the plate list, then removes a vehicle through a confirm dialog. It checks the row
 * count and the toast after each step.
 */
package com.hikvision.park.user.bag;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.bag.adminvehicle.AdminBagVehicleActivity;
import com.hikvision.park.user.bag.detail.BagDetailActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** A month pass's detail, and its vehicles added from the plate list and removed. */
@RunWith(RobolectricTestRunner.class)
public class PassVehiclesTest {

    /** Buys a month pass for the plate and returns the pass row of the user's pass list. */
    private static View passRow(String phone, String plateNo) {
        Park.login(phone);
        Park.bindPlate(plateNo);
        // Gives the account enough balance that the pass purchase below can succeed.
        Park.server().setBalance(phone, 100000);
        // Formats today's date as the purchase's start date, for example "2024-03-05"-style text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Park.await(Park.api().createBagOrder(Park.server().parkIds().get(1), Collections.singletonList(plateNo),
                Collections.singletonList("0"), 1, null, today, 1, 1, 3, null));
        UserBagListActivity activity = Robolectric.buildActivity(UserBagListActivity.class).setup().get();
        RecyclerView months = activity.findViewById(R.id.bag_month_list_recycler_view);
        // Waits for exactly one row, the pass just bought, before reading it; the list loads
        // asynchronously.
        assertTrue(Park.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1));
        return Park.row(months, 0);
    }

    private static Intent started(View view) {
        // The view's context is cast to Activity, so the row must be inflated with the hosting
        // activity as its context.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @Test
    public void passDetailListsLotsAndPurchase() {
        View row = passRow("13511000391", "浙A39101");
        tap(row.findViewById(R.id.detail_btn));
        Intent intent = started(row);
        assertEquals(BagDetailActivity.class.getName(), intent.getComponent().getClassName());
        BagDetailActivity detail = Robolectric.buildActivity(BagDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.bag_detail_recycler_view);
        // Needs more than one row, because row 0 and the last row are checked for different
        // contents.
        assertTrue(Park.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        // The first row names the lot covered by the pass.
        assertEquals("滨江地下停车场", ((TextView) Park.row(list, 0).findViewById(R.id.parking_name_tv)).getText().toString());
        int last = list.getAdapter().getItemCount() - 1;
        // The last row is checked only for a non-empty order number.
        assertTrue(((TextView) Park.row(list, last).findViewById(R.id.order_no_tv)).getText().toString().length() > 0);
    }

    @Test
    public void addsAndRemovesPassVehicles() {
        View row = passRow("13511000401", "浙A40101");
        // A second bound plate gives the plate picker something to add to the pass.
        Park.bindPlate("浙A40102");
        tap(row.findViewById(R.id.next_img));
        Intent intent = started(row);
        assertEquals(AdminBagVehicleActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdminBagVehicleActivity> controller =
                Robolectric.buildActivity(AdminBagVehicleActivity.class, intent).setup();
        AdminBagVehicleActivity admin = controller.get();
        RecyclerView list = admin.findViewById(R.id.bag_vehicle_list_recycler_view);
        // At first the pass lists one vehicle, the plate it was bought for.
        assertTrue(Park.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        // the add row picks plates from the user's vehicles; the picked plate joins the pass
        tap(admin.findViewById(R.id.add_vehicle_layout));
        // The add row opens the plate list for a result, so the pick is read with
        // getNextStartedActivityForResult and not with getNextStartedActivity.
        Intent pick = shadowOf(admin).getNextStartedActivityForResult().intent;
        assertEquals(PlateListActivity.class.getName(), pick.getComponent().getClassName());
        PlateInfo picked = new PlateInfo();
        picked.setPlateNo("浙A40102");
        picked.setPlateColor(0);
        // Pausing before the result and resuming after it follows the order a real return from the
        // plate list goes through.
        controller.pause();
        shadowOf(admin).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("plate_infos", new ArrayList<>(Collections.singletonList(picked))));
        controller.resume();
        // After the add, the list shows both plates: 1 + 1 = 2 rows.
        assertTrue(Park.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(admin.getString(R.string.add_bag_vehicle_success), ShadowToast.getTextOfLatestToast());

        // a row asks first, then leaves the pass
        tap(Park.row(list, 0));
        // The delete goes through a confirm dialog, so the test waits until the dialog and its
        // positive button exist.
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // Confirming removes one vehicle, which takes the list back from 2 rows to 1.
        assertTrue(Park.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(admin.getString(R.string.delete_bag_vehicle_success), ShadowToast.getTextOfLatestToast());
    }
}
