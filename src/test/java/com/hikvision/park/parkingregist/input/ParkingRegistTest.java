/*
 * Registers parking on a berth typed as a full number. Entering the number makes the screen look
 * up its lot. The plate arrives as a chooser result injected by hand, and confirming the dialog
 * submits. The test then checks the server's registered berth is at the sixth seeded lot.
 */
package com.hikvision.park.parkingregist.input;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A full berth number finds its lot; with a plate chosen the vehicle is registered on that berth. */
@RunWith(RobolectricTestRunner.class)
public class ParkingRegistTest {

    @Test
    public void registersByBerthNumber() {
        Park.login("13611000151");
        Park.bindPlate("浙A15101");
        ParkingRegistActivity activity = Robolectric.buildActivity(ParkingRegistActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.input_berth_number_et)).setText("600102");
        TextView lot = activity.findViewById(R.id.parking_name_tv);
        assertTrue(Screens.waitFor(() -> "东郊路路边停车".equals(lot.getText().toString())));

        tap(activity.findViewById(R.id.plate_info_layout));
        Intent plates = shadowOf(activity).getNextStartedActivity();
        // The plate chooser is never built. Its result is delivered straight to this screen as a
        // PlateInfo extra.
        shadowOf(activity).receiveResult(plates, Activity.RESULT_OK,
                new Intent().putExtra("plate_info", new PlateInfo("浙A15101", 0)));
        assertEquals("浙A15101", ((TextView) activity.findViewById(R.id.plate_num_tv)).getText().toString());
        // The enter button is enabled once both a lot and a plate are known.
        assertTrue(activity.findViewById(R.id.enter_car).isEnabled());

        tap(activity.findViewById(R.id.enter_car));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(Screens.waitFor(() -> activity.getString(R.string.register_parking_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        // Index 5 is the seeded lot the lookup above resolved for this berth number.
        assertEquals((long) Park.server().parkIds().get(5), (long) Park.await(Park.api().getRegisteredBerth()).getParkId());
    }
}
