package com.hikvision.park.charging;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The charging page opens with the user's mobile number and answers the page's getLocation call. */
@RunWith(RobolectricTestRunner.class)
public class ChargingH5Test {

    @Test
    public void pageGetsMobileAndLocation() throws Exception {
        Park.login("13511000311");
        System.setProperty("park.location.lat", "30.2741");
        System.setProperty("park.location.lng", "120.1551");
        ChargingH5Activity activity = Robolectric.buildActivity(ChargingH5Activity.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("mobile=13511000311"));

        // the page's script calls the bridge; the answer comes back into the page
        Object bridge = shadowOf(web).getJavascriptInterface("injectedObject");
        Method getLocation = bridge.getClass().getDeclaredMethod("getLocation");
        getLocation.setAccessible(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        getLocation.invoke(bridge);
        assertTrue(Park.waitFor(() -> "onLocateResult(0,30.2741,120.1551)".equals(shadowOf(web).getLastEvaluatedJavascript())));
    }

    @Test
    public void locationArrivingAfterTheCallIsAnswered() throws Exception {
        Park.login("13511000312");
        System.setProperty("park.location.lat", "30.2742");
        System.setProperty("park.location.lng", "120.1552");
        ChargingH5Activity activity = Robolectric.buildActivity(ChargingH5Activity.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // no fix is cached yet when the page asks
        Field last = LocationHelper.class.getDeclaredField("lastLatLng");
        last.setAccessible(true);
        last.set(null, null);

        Object bridge = shadowOf(web).getJavascriptInterface("injectedObject");
        Method getLocation = bridge.getClass().getDeclaredMethod("getLocation");
        getLocation.setAccessible(true);
        getLocation.invoke(bridge);
        Thread.sleep(100);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), Park.waitFor(() -> "onLocateResult(0,30.2742,120.1552)".equals(shadowOf(web).getLastEvaluatedJavascript())));
    }
}
