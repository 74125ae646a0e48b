/*
 * Seeds one monitored vehicle on the first lot for a logged-in user and opens the monitored
 * vehicle list. The test cancels its monitoring through the row's cancel link and a confirm
 * dialog, then checks the toast and that row 0 no longer carries a plate.
 */
package com.hikvision.park.monitor;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.base.Screens;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A monitored vehicle is listed and its monitoring cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MonitoredVehicleTest {

    @Test
    public void listsAndCancelsMonitoredVehicle() {
        String phone = "13800002201";
        Park.login(phone);
        Park.server().addMonitored(phone, Park.server().parkIds().get(0), "浙A22001", "欠费未缴");

        MonitoredVehicleListActivity activity = Robolectric.buildActivity(MonitoredVehicleListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.monitored_vehicle_list_rv);
        // Polls until row 0 is bound with the seeded plate, which means the server list has
        // arrived.
        assertTrue(Screens.waitFor(() -> "浙A22001".equals(((TextView) Park.row(list, 0).findViewById(R.id.plate_num_tv)).getText().toString())));
        tap(Park.row(list, 0).findViewById(R.id.cancel_monitored_tv));
        // The confirm dialog is shown through this fragment's child manager, so it is searched for
        // there and not in the activity's manager.
        MonitoredVehicleListFragment fragment = Screens.find(activity.getSupportFragmentManager(), MonitoredVehicleListFragment.class);
        // The result is not asserted. If the dialog never appears, the next line fails when it
        // calls getDialog on null.
        Screens.waitFor(() -> Screens.find(fragment.getChildFragmentManager(), ConfirmDialog.class) != null);
        tap(((DialogFragment) Screens.find(fragment.getChildFragmentManager(), ConfirmDialog.class))
                .getDialog().findViewById(R.id.positive_btn));
        assertTrue(Screens.waitFor(() -> activity.getString(R.string.cancel_monitored_success).equals(ShadowToast.getTextOfLatestToast())));
        // After cancelling, row 0 has no plate view. The count limit allows for rows that are not
        // vehicles.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() <= 2
                && Park.row(list, 0).findViewById(R.id.plate_num_tv) == null));
    }
}
