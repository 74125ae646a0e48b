package com.hikvision.park.user.vehicle;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.hikvision.park.user.vehicle.certification.PlateCertificationActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortFragment;
import com.hikvision.park.user.vehicle.deduction.sort.TouchCallback;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J47/J48/J50/J51: adding, listing, defaulting and deleting vehicles; auto-deduction and its order. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addsVehicleWithAutoDeduction() {
        Park.login("13911000481");
        // the splash screen keeps the app config in the session
        AppConfigInfo config = Park.await(Park.api().getAppConfig());
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setAppConfigInfo(config);

        PlateBindingActivity activity = Robolectric.buildActivity(PlateBindingActivity.class).setup().get();
        EditText plate = activity.findViewById(R.id.plate_num_et);
        View add = activity.findViewById(R.id.add_btn);
        plate.setText("浙A4810");
        plate.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(!add.isEnabled());
        plate.setText("浙A48101");
        plate.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(add.isEnabled());
        tap(add);
        assertTrue(Park.waitFor(() -> activity.getString(R.string.plate_bind_success_with_deduction_opening)
                .equals(ShadowToast.getTextOfLatestToast())));
        Intent certify = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateCertificationActivity.class.getName(), certify.getComponent().getClassName());
        VehicleInfo added = (VehicleInfo) certify.getSerializableExtra("vehicleInfo");
        assertEquals("浙A48101", added.getPlateNo());
        assertEquals(1, (int) Park.await(Park.api().getVehicleDetail(added.getPlateId())).getPlateDeductionState());

        // the server's refusal with a tip (code 10100) comes as a tip dialog, not a toast
        tap(add);
        assertTrue(Park.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_tv) != null));
        assertEquals("该车辆已绑定", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
    }

    @Test
    public void listsVehiclesSetsDefaultAndDeletes() {
        Park.login("13911000471");
        Park.bindPlate("浙A47101");
        PlateInfo second = Park.bindPlate("浙A47102");

        PlateListActivity activity = Robolectric.buildActivity(PlateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.plate_list_recycler_view);
        assertTrue(Park.waitFor(() -> list.getAdapter() != null));
        assertEquals(activity.getString(R.string.default_plate), text(Park.row(list, 0), R.id.default_set_chk_tv));
        assertEquals(activity.getString(R.string.set_default), text(Park.row(list, 1), R.id.default_set_chk_tv));

        // the second plate becomes the default, in the list and in the session
        tap(Park.row(list, 1).findViewById(R.id.default_set_chk_tv));
        assertTrue(Park.waitFor(() -> activity.getString(R.string.default_plate).equals(text(Park.row(list, 1), R.id.default_set_chk_tv))));
        assertEquals(activity.getString(R.string.set_default), text(Park.row(list, 0), R.id.default_set_chk_tv));
        assertEquals("浙A47102", UserSession.getInstance(activity).getUserInfo().getPlateInfo().getPlateNo());

        // a row opens its vehicle; a long press deletes the first one
        tap(Park.row(list, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((int) second.getPlateId(), detail.getIntExtra("plate_id", 0));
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

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class)
                .putExtra("plate_id", (int) plate.getPlateId());
        VehicleDetailActivity activity = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
        View toggle = activity.findViewById(R.id.balance_deduction_chk_img);
        assertTrue(Park.waitFor(() -> activity.findViewById(R.id.balance_auto_deduction_layout).getVisibility() == View.VISIBLE));
        assertEquals(0, toggle.getTag());
        tap(toggle);
        assertTrue(Park.waitFor(() -> Integer.valueOf(1).equals(toggle.getTag())));
        assertEquals(1, (int) Park.await(Park.api().getVehicleDetail(plate.getPlateId())).getPlateDeductionState());

        // the sort entry opens the deduction order of this plate
        tap(activity.findViewById(R.id.third_auto_deduction_sort_tv));
        Park.waitFor(() -> true); // lets ButterKnife's click debouncer re-arm for later tests
        Intent sort = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeductionSortActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals((int) plate.getPlateId(), sort.getIntExtra("plate_id", 0));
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
        assertTrue(Park.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertEquals("余额", text(Park.row(list, 0), R.id.deduction_name_tv));

        // switch on, drag the first method below the second, and leave: the order is saved
        onOff.setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deduction_list_layout).getVisibility());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        Park.row(list, 0);
        new TouchCallback((DeductionSortFragment) fragment).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("余额", text(Park.row(list, 1), R.id.deduction_name_tv));
        activity.onBackPressed();
        assertTrue(Park.waitFor(activity::isFinishing));
        DeductionSortInfo saved = Park.await(Park.api().getDeductionSort(plate.getPlateId()));
        assertEquals(1, (int) saved.getIsActive());
        assertEquals(2, (int) saved.getList().get(0).getDeductionType());
        assertEquals(1, (int) saved.getList().get(1).getDeductionType());
    }
}
