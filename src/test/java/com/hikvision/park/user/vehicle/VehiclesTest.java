/*
 * Covers the vehicle screens against ParkingServer: binding a plate with auto-deduction, and the
 * plate list's default switch, detail opening and long-press delete. It also covers the vehicle
 * detail's audit row and deduction toggle, the audit info screen for passed and refused audits,
 * the pass chooser mode of the plate list, and reordering deduction methods. Each test logs in
 * with its own phone number and binds its own plates through Park. Results are checked both on
 * screen and by reading back through the API.
 */
package com.hikvision.park.user.vehicle;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.DeductionSortInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.feature.UiConfig;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.hikvision.park.user.vehicle.certification.PlateCertificationActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortFragment;
import com.hikvision.park.user.vehicle.deduction.sort.TouchCallback;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;
import com.hikvision.park.user.vehicle.detail.auditinfo.AuditInfoActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Adding, listing, defaulting and deleting vehicles; audit info; auto-deduction and its order; the pass chooser. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

    /**
     * Reads a TextView's text by id under any view: a row, a layout, or a dialog's decor view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addsVehicleWithAutoDeduction() {
        Park.login("13911000481");
        // the splash screen keeps the app config in the session
        AppConfigInfo config = Park.await(Park.api().getAppConfig());
        // The session is filled by hand because the splash screen is never run in this test.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setAppConfigInfo(config);

        PlateBindingActivity activity = Robolectric.buildActivity(PlateBindingActivity.class).setup().get();
        EditText plate = activity.findViewById(R.id.plate_num_et);
        View add = activity.findViewById(R.id.add_btn);
        // Six characters, one short of the seven-character plate entered next, so add must stay
        // disabled.
        plate.setText("浙A4810");
        // After each setText the field is drawn into a throwaway 600 by 100 bitmap, so that work
        // done while drawing has run before the button is checked.
        plate.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(!add.isEnabled());
        plate.setText("浙A48101");
        plate.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(add.isEnabled());
        tap(add);
        // The success toast that mentions deduction opening shows the bind also turned
        // auto-deduction on.
        assertTrue(Park.waitFor(() -> activity.getString(R.string.plate_bind_success_with_deduction_opening)
                .equals(ShadowToast.getTextOfLatestToast())));
        // After binding, the screen moves on to certification and passes the new vehicle as the
        // serialized vehicleInfo extra.
        Intent certify = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateCertificationActivity.class.getName(), certify.getComponent().getClassName());
        VehicleInfo added = (VehicleInfo) certify.getSerializableExtra("vehicleInfo");
        assertEquals("浙A48101", added.getPlateNo());
        // The server reports deduction state 1 for the new plate, the same value the detail
        // toggle's tag holds once switched on.
        assertEquals(1, (int) Park.await(Park.api().getVehicleDetail(added.getPlateId())).getPlateDeductionState());

        // the server's refusal with a tip (code 10100) comes as a tip dialog, not a toast
        tap(add);
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_tv) != null));
        // The text is read from the dialog's decor view, because the dialog is not part of the
        // activity's view tree.
        assertEquals("该车辆已绑定", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
    }

    @Test
    public void listsVehiclesSetsDefaultAndDeletes() {
        Park.login("13911000471");
        Park.bindPlate("浙A47101");
        // Only the second plate is kept, because its id is matched against the detail intent
        // below.
        PlateInfo second = Park.bindPlate("浙A47102");

        PlateListActivity activity = Robolectric.buildActivity(PlateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.plate_list_recycler_view);
        assertTrue(Park.waitFor(() -> list.getAdapter() != null));
        // The first bound plate starts as the default, and the second offers to become the
        // default.
        assertEquals(activity.getString(R.string.default_plate), text(Park.row(list, 0), R.id.default_set_chk_tv));
        assertEquals(activity.getString(R.string.set_default), text(Park.row(list, 1), R.id.default_set_chk_tv));

        // the second plate becomes the default, in the list and in the session
        tap(Park.row(list, 1).findViewById(R.id.default_set_chk_tv));
        assertTrue(Park.waitFor(() -> activity.getString(R.string.default_plate).equals(text(Park.row(list, 1), R.id.default_set_chk_tv))));
        assertEquals(activity.getString(R.string.set_default), text(Park.row(list, 0), R.id.default_set_chk_tv));
        // The switch updates the session's user info as well as the list.
        assertEquals("浙A47102", UserSession.getInstance(activity).getUserInfo().getPlateInfo().getPlateNo());

        // a row opens its vehicle; a long press deletes the first one
        tap(Park.row(list, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // plate_id travels as an int, so the long id is narrowed for the comparison.
        assertEquals((int) second.getPlateId(), detail.getIntExtra("plate_id", 0));
        // Row 0 is still the first plate, now not the default, so deleting it leaves one plate on
        // the server.
        Park.row(list, 0).performLongClick();
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(Park.waitFor(() -> activity.getString(R.string.vehicle_delete_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Park.await(Park.api().getPlateList()).getList().size());
    }

    @Test
    public void vehicleDetailTurnsOnAutoDeduction() {
        Park.login("13911000501");
        AppConfigInfo config = Park.await(Park.api().getAppConfig());
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setAppConfigInfo(config);
        PlateInfo plate = Park.bindPlate("浙A50101");

        // The detail screen takes the plate id as an int extra. The same intent is reused later to
        // build a second instance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class)
                .putExtra("plate_id", (int) plate.getPlateId());
        VehicleDetailActivity activity = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
        View toggle = activity.findViewById(R.id.balance_deduction_chk_img);
        // The auto-deduction layout becoming visible is waited on as the sign that the detail has
        // loaded.
        assertTrue(Park.waitFor(() -> activity.findViewById(R.id.balance_auto_deduction_layout).getVisibility() == View.VISIBLE));
        // a new plate is not certified yet: its audit row says so and offers certification
        assertEquals(activity.getString(R.string.audit_uncommit), text(activity.findViewById(R.id.audit_status_layout), R.id.audit_status_tv));
        tap(activity.findViewById(R.id.audit_status_layout));
        assertEquals(PlateCertificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The toggle keeps its state in its view tag as an Integer: 0 before the tap, and 1 once
        // the change has gone through, which the API read confirms.
        assertEquals(0, toggle.getTag());
        tap(toggle);
        // Integer.valueOf(1).equals tolerates a null or non-Integer tag while waiting, where a
        // cast would throw.
        assertTrue(Park.waitFor(() -> Integer.valueOf(1).equals(toggle.getTag())));
        assertEquals(1, (int) Park.await(Park.api().getVehicleDetail(plate.getPlateId())).getPlateDeductionState());

        // the sort entry opens the deduction order of this plate
        tap(activity.findViewById(R.id.third_auto_deduction_sort_tv));
        Park.waitFor(() -> true); // lets ButterKnife's click debouncer re-arm for later tests
        Intent sort = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeductionSortActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals((int) plate.getPlateId(), sort.getIntExtra("plate_id", 0));

        // with auto-deduction switched off in the app, the sort entry is gone
        UiConfig.setAutoDeduction(false);
        try {
            VehicleDetailActivity off = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
            // isShown is false when the view itself or any ancestor is not visible.
            assertTrue(!off.findViewById(R.id.third_auto_deduction_sort_tv).isShown());
        } finally {
            UiConfig.setAutoDeduction(true);
        }
    }

    @Test
    public void auditInfoOffersModifyOnlyWhenRefused() {
        Park.login("13911000541");
        PlateInfo plate = Park.bindPlate("浙A54101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class)
                .putExtra("plate_id", (int) plate.getPlateId());
        // Runs the same plate through a passed and then a refused audit, building a fresh detail
        // screen each time so the new status is loaded.
        for (boolean passed : new boolean[] {true, false}) {
            // Sets the audit result for the plate on the server before the detail screen is built.
            Park.server().auditPlate("浙A54101", passed);
            VehicleDetailActivity detail = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
            String status = detail.getString(passed ? R.string.audit_passed : R.string.audit_refused);
            assertTrue(Park.waitFor(() -> status.equals(text(detail.findViewById(R.id.audit_status_layout), R.id.audit_status_tv))));
            tap(detail.findViewById(R.id.audit_status_layout));
            // The navigation from the audit row is waited for rather than read at once.
            assertTrue(Park.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
            Intent info = shadowOf(detail).getNextStartedActivity();
            assertEquals(AuditInfoActivity.class.getName(), info.getComponent().getClassName());
            AuditInfoActivity audit = Robolectric.buildActivity(AuditInfoActivity.class, info).setup().get();
            // Draining the main looper lets the audit info screen finish its pending work before
            // visibility is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The modify button and the failure info show only for a refused audit, so both must
            // equal !passed.
            assertEquals(!passed, audit.findViewById(R.id.modify_btn).isShown());
            assertEquals(!passed, audit.findViewById(R.id.fl_audit_fail_info).isShown());
        }
    }

    @Test
    public void passChooserNotesOnlyPlatesThatCannotJoin() {
        Park.login("13911000531");
        Park.bindPlate("浙A53101");
        Park.bindPlate("浙A53102");
        Park.server().setBalance("13911000531", 100000);
        long lot = Park.server().parkIds().get(1);
        // Today's date, formatted as yyyy-MM-dd in the China locale, is passed to the pass order.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Orders a pass at the second lot for the first plate only, so only that plate should be
        // noted as unable to join.
        Park.await(Park.api().createBagOrder(lot, Collections.singletonList("浙A53101"), Collections.singletonList("0"), 1, null,
                today, 1, 1, 3, null));
        // choose_mode together with busi_type, bag_pkg_type and park_id opens the plate list as a
        // chooser for that lot.
        Bundle bundle = new Bundle();
        bundle.putBoolean("choose_mode", true);
        bundle.putInt("busi_type", 1);
        bundle.putInt("bag_pkg_type", 1);
        bundle.putLong("park_id", lot);
        PlateListActivity activity = Robolectric.buildActivity(PlateListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlateListActivity.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView list = activity.findViewById(R.id.plate_list_recycler_view);
        assertTrue(Park.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        // Row 0, the plate that already has a pass, carries the note saying so.
        assertEquals("该车辆在此停车场已有包月", text(Park.row(list, 0), R.id.support_busi_type_tv));
        // the same row, recycled for the plate that can join, drops the note
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(row, 1);
        // Spaces and middle dots added to the displayed plate number are stripped before
        // comparing.
        assertEquals("浙A53102", text(row.itemView, R.id.plate_num_tv).replace(" ", "").replace("·", ""));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.support_busi_type_tv).getVisibility());
    }

    @Test
    public void sortsDeductionMethodsAndSavesOnBack() {
        Park.login("13911000511");
        PlateInfo plate = Park.bindPlate("浙A51101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeductionSortActivity.class)
                .putExtra("plate_id", (int) plate.getPlateId());
        DeductionSortActivity activity = Robolectric.buildActivity(DeductionSortActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.deduction_list_recycler_view);
        CheckBox onOff = activity.findViewById(R.id.on_off_chk);
        // A new plate is expected to have three deduction methods.
        assertTrue(Park.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // While switched off, the active tip is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.active_tip).getVisibility());

        // switch on, drag the first method below the second, and leave: the order is saved
        tap(onOff);
        // Switching on reveals the sortable list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deduction_list_layout).getVisibility());
        // The balance method starts in first place.
        assertEquals("余额", text(Park.row(list, 0), R.id.deduction_name_tv));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        // Fetches row 0 so both holders exist, since findViewHolderForAdapterPosition returns null
        // for positions without a laid-out holder.
        Park.row(list, 0);
        // Calls the drag callback's onMove directly, as a drag would, with the holders at
        // positions 0 and 1.
        new TouchCallback((DeductionSortFragment) fragment).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("余额", text(Park.row(list, 1), R.id.deduction_name_tv));
        // Leaving the screen is what saves the order; the saved order is read back only after the
        // activity is finishing.
        activity.onBackPressed();
        assertTrue(Park.waitFor(activity::isFinishing));
        DeductionSortInfo saved = Park.await(Park.api().getDeductionSort(plate.getPlateId()));
        assertEquals(1, (int) saved.getIsActive());
        // isActive 1 records the switch-on. Types 2 then 1 show that the balance method, type 1,
        // moved to second place.
        assertEquals(2, (int) saved.getList().get(0).getDeductionType());
        assertEquals(1, (int) saved.getList().get(1).getDeductionType());
    }
}
