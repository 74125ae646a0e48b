/*
 * Drives the scan screen under Robolectric with the camera permission granted, feeding decoded
 * text straight into the scanner view instead of a camera frame. When the launch bundle carries a
 * business type, the decoded text comes back at once as the activity result. Without one, the
 * screen asks the server what the code is, and for an unrecognised code it toasts and stays open.
 */
package com.hikvision.park.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** A scanned code handed back as text, or sent to the server to be told what it is. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    /**
     * Builds and fully sets up a scan screen, granting the camera permission first so that setup
     * runs as if the user had allowed it. A null business type leaves the key out of the bundle
     * entirely rather than storing a default, and that is what routes the second case to the
     * server.
     */
    private static ScanQRCodeActivity scan(Integer businessType) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle bundle = new Bundle();
        if (businessType != null) {
            bundle.putInt("scan_business_type", businessType);
        }
        // The bundle travels inside the intent under the key "bundle", not as top-level extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(ScanQRCodeActivity.class, intent).setup().get();
    }

    @Test
    public void returnsTextOrAsksServer() {
        Park.login("13911000301");
        ScanQRCodeActivity activity = scan(2);
        ((ZXingView) activity.findViewById(R.id.zxingview)).onDecoded("EV-PILE-0042");
        // No wait is needed here, so with type 2 the screen finishes inside the onDecoded call
        // itself.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("EV-PILE-0042", shadowOf(activity).getResultIntent().getStringExtra("scan_result"));

        // without a business type the server classifies the code; an unknown one is reported
        ScanQRCodeActivity other = scan(null);
        ((ZXingView) other.findViewById(R.id.zxingview)).onDecoded("NOT-A-PARK-CODE");
        // The server round trip is asynchronous, so the toast is polled for rather than read at
        // once.
        assertTrue(Park.waitFor(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(other.isFinishing());
    }
}
