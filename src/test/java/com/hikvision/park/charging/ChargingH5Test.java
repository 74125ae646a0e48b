/*
 * Opens ChargingH5Activity for a logged-in user, with a location given through system properties.
 * The test calls the page's JavaScript bridge directly: the getLocation method of the object
 * registered as "injectedObject" is invoked by reflection. The answer is read as the last
 * JavaScript the WebView evaluated. The second test first clears the cached fix, so its answer
 * must come from a fix obtained after the call.
 */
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
        WebView web = openPage("13511000311", "30.2741", "120.1551");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("mobile=13511000311"));

        // the page's script calls the bridge; the answer comes back into the page
        shadowOf(android.os.Looper.getMainLooper()).idle();
        callGetLocation(web);
        assertTrue(Park.waitFor(() -> "onLocateResult(0,30.2741,120.1551)".equals(shadowOf(web).getLastEvaluatedJavascript())));
    }

    @Test
    public void locationArrivingAfterTheCallIsAnswered() throws Exception {
        WebView web = openPage("13511000312", "30.2742", "120.1552");
        // no fix is cached yet when the page asks
        Field last = LocationHelper.class.getDeclaredField("lastLatLng");
        last.setAccessible(true);
        last.set(null, null);

        callGetLocation(web);
        Thread.sleep(100);
        assertTrue(Park.waitFor(() -> "onLocateResult(0,30.2742,120.1552)".equals(shadowOf(web).getLastEvaluatedJavascript())));
    }

    private static WebView openPage(String phone, String lat, String lng) {
        Park.login(phone);
        System.setProperty("park.location.lat", lat);
        System.setProperty("park.location.lng", lng);
        ChargingH5Activity activity = Robolectric.buildActivity(ChargingH5Activity.class).setup().get();
        return activity.findViewById(R.id.webview);
    }

    private static void callGetLocation(WebView web) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("injectedObject");
        // getDeclaredMethod with setAccessible reaches the method whatever its access modifier.
        Method getLocation = bridge.getClass().getDeclaredMethod("getLocation");
        getLocation.setAccessible(true);
        getLocation.invoke(bridge);
    }
}
