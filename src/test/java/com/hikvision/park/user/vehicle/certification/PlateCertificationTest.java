/*
 * Checks the plate certification screen from login to audit, using a cache-dir JPEG as the picked
 * photo for both grid cells. The test starts the activity through the shared controller, and the
 * three helpers read it. screen() finds the hosting fragment, tapCell() opens a cell's path
 * dialog, and pickFromGallery() answers the gallery pick intent with the photo's file URI. The
 * test checks that confirm stays disabled until both cells hold uploaded photos. It also checks
 * that the picked photo opens in the large image viewer, and that submitting finishes the screen
 * with an audit toast and changes the vehicle's audit status on the server.
 */
package com.hikvision.park.user.vehicle.certification;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Both licence photos picked from the gallery are uploaded and submitted for audit; a
 * picked photo opens full screen, and a picture-less one closes the viewer with a tip.
 */
@RunWith(RobolectricTestRunner.class)
public class PlateCertificationTest {

    /**
     * Set only inside the test, before any helper is called; screen(), tapCell() and
     * pickFromGallery() all dereference it.
     */
    private ActivityController<PlateCertificationActivity> controller;

    private Fragment screen() {
        // The certification UI lives in the fragment placed in ui_container, and its child
        // fragment manager holds the dialog a cell tap opens.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    /** Taps the cell and returns the path dialog it opens. */
    private View tapCell(RecyclerView cells, int position) {
        tap(Park.row(cells, position));
        // Waits until the tap has added a child fragment, then takes the first child as the path
        // dialog.
        Park.waitFor(() -> !screen().getChildFragmentManager().getFragments().isEmpty());
        // The dialog window's decor view lets callers find the dialog's buttons by id.
        return ((DialogFragment) screen().getChildFragmentManager().getFragments().get(0)).requireDialog()
                .getWindow().getDecorView();
    }

    private void pickFromGallery(RecyclerView cells, int position, File photo) {
        tap(tapCell(cells, position).findViewById(R.id.gallery_btn));
        // The gallery button must start an activity for result, and that intent has to be a pick
        // action.
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Pausing before the result and resuming after it follows the lifecycle of returning from
        // the picker.
        controller.pause();
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.resume();
    }

    @Test
    public void certifiesWithGalleryPhotos() throws Exception {
        Park.login("13511000491");
        PlateInfo plate = Park.bindPlate("浙A49101");
        // A blank 40x30 bitmap saved as JPEG at quality 90 serves as the licence photo for both
        // cells.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Vehicle details come from the server for the freshly bound plate and go to the activity
        // as the "vehicleInfo" extra.
        VehicleInfo vehicle = Park.await(Park.api().getVehicleDetail(plate.getPlateId()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateCertificationActivity.class)
                .putExtra("vehicleInfo", vehicle);
        controller = Robolectric.buildActivity(PlateCertificationActivity.class, intent).setup();
        RecyclerView cells = controller.get().findViewById(R.id.pic_grid_rv);
        View confirm = controller.get().findViewById(R.id.confirm_btn);
        // The grid shows two cells, and confirm starts disabled.
        assertTrue(Park.waitFor(() -> cells.getAdapter().getItemCount() == 2));
        assertFalse(confirm.isEnabled());

        pickFromGallery(cells, 0, photo);
        // The first pick counts only once cell 0's PicInfo has an uploaded URL, and one photo
        // alone still leaves confirm disabled.
        assertTrue(Park.waitFor(() -> ((PicInfo) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) cells.getAdapter())
                .getItem(0)).hasUrl()));
        assertFalse(confirm.isEnabled());

        // The picked photo opens full screen
        tap(tapCell(cells, 0).findViewById(R.id.show_big_btn));
        Intent large = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), large.getComponent().getClassName());
        // The viewer opened from the picked photo stays open.
        assertFalse(Robolectric.buildActivity(LargeImageActivity.class, large).setup().get().isFinishing());
        // A PicInfo without a picture makes the viewer finish at once and toast the img_null text.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class)
                .putExtra("pic", new PicInfo("", "hint"));
        assertTrue(Robolectric.buildActivity(LargeImageActivity.class, empty).setup().get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.img_null), ShadowToast.getTextOfLatestToast());

        pickFromGallery(cells, 1, photo);
        // Filling the second cell is what enables confirm.
        assertTrue(Park.waitFor(confirm::isEnabled));
        tap(confirm);
        assertTrue(Park.waitFor(() -> controller.get().isFinishing()));
        assertEquals(controller.get().getString(R.string.audit_submitted), ShadowToast.getTextOfLatestToast());
        VehicleInfo audited = Park.await(Park.api().getVehicleDetail(plate.getPlateId()));
        // After submitting, the server reports audit status 2 and a driving licence back URL.
        assertEquals(2, (int) audited.getAuditStatus());
        assertTrue(audited.getDrivingLicenseBackUrl().length() > 0);
    }
}
